package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implementation of the [KeyValueStore] interface.
 * Data is stored using two different types: [SharedPreferencesStorage] and [FileStorage].
 */
internal class KeyValueStoreImpl(
    appContext: Context,
    moduleName: String,
    @ModuleType(ModuleType.CORE_MODULE) private val logger: Logger,
    @CoroutineContextType(CoroutineContextType.IO_COROUTINE_CONTEXT) private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val mutex: Mutex,
    gson: Gson
) : KeyValueStore {
    internal val fileStorage = FileStorage(
        appContext,
        moduleName,
        logger,
        ioCoroutineContext,
        liUncaughtExceptionHandler
    )
    internal val sharedPreferencesStorage = SharedPreferencesStorage(
        appContext,
        moduleName,
        logger,
        ioCoroutineContext,
        liUncaughtExceptionHandler,
        gson
    )
    /**
     * Records which store holds each key; every read and remove checks it first, so a value
     * missing from it cannot be read.
     */
    private val directorySharedPreferences = DirectorySharedPreferences(appContext, ioCoroutineContext)

    /**
     * Initialization runs in the background under the shared mutex, so the constructor returns
     * before the file store is loaded; callers that need loaded files must hold the same mutex.
     */
    init {
        CoroutineScope(ioCoroutineContext).launch {
            mutex.withLock { initializeStores() }
        }
    }

    /**
     * Is [data] considered large enough that a file should be used for storage
     *
     * @param data [Object] to store
     * @return true if the size of [data] in whole megabytes ([BytesInMb]) is greater than one, false otherwise
     */
    private fun <T> dataIsLarge(data: T): Boolean {
        // Only JSON objects, byte arrays and streams are measured; every other type counts as one
        // byte and so always goes to shared preferences.
        val byteSize = when (data) {
            is JSONObject -> data.toString().toByteArray().size
            is ByteArray -> data.size
            is InputStream -> data.use { it.readBytes().size }
            else -> 1
        }

        // Integer division drops the remainder, so anything under 2 MiB stays in shared
        // preferences: 2,097,151 bytes gives 1 (not large), while 2,097,152 bytes gives 2 (large).
        return byteSize / BytesInMb > 1
    }

    /**
     * Reads the value referred to by [key] from shared preferences
     *
     * @param key Key to retrieve the value
     * @param valueType [KClass] of the value
     * @return the value if it exists, null otherwise
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> getFromSharedPreferencesStorage(key: String, valueType: KClass<*>): T? {
        return withContext(ioCoroutineContext) { sharedPreferencesStorage.get(key, valueType) as T? }
    }

    /**
     * Reads the set referred to by [key] from shared preferences
     *
     * @param key Key to retrieve the set
     * @param elementClass [KClass] of the elements in the set
     * @return the set if it exists, null otherwise
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> getSetFromSharedPreferencesStorage(key: String, elementClass: KClass<*>): Set<T>? {
        return withContext(ioCoroutineContext) { sharedPreferencesStorage.getSet(key, elementClass) as Set<T>? }
    }

    /**
     * Get the [DataStorageType] associated with [key] if it exists
     *
     * @param key Key to check storage information for
     * @return the [DataStorageType] if the [key] exists and is in storage, null otherwise
     */
    private suspend fun getStorageInformation(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) { directorySharedPreferences.getFromDirectory(key) }
    }

    /**
     * Loads and initializes all of the stores managed by this class
     */
    private suspend fun initializeStores() {
        return withContext(ioCoroutineContext) { fileStorage.initializeAll() }
    }

    /**
     * Attempts to store the [data] referred to by [key] in a file
     *
     * @param key Key to store and retrieve the [data]
     * @param data Data to write to a file
     * @return true if the [data] was stored in a file, false otherwise
     */
    private suspend fun <T> putInFile(key: String, data: T): Boolean {
        return withContext(ioCoroutineContext) {
            // Clears any earlier value for the key from whichever store held it, so a key lives in
            // at most one store; the result is ignored because a key that was never stored is not
            // an error.
            remove(key)

            if (fileStorage.put(key, data)) {
                // The directory entry is written only after the data is stored, so a failed write
                // leaves no entry pointing at missing data.
                return@withContext storeInDirectory(key, DataStorageType.FILE)
            }

            return@withContext false
        }
    }

    /**
     * Attempts to store the [value] referred to by [key] in shared preferences
     *
     * @param key Key to store and retrieve the [value]
     * @param value Value to write to shared preferences
     * @return true if the [value] was stored in shared preferences, false otherwise
     */
    private suspend fun <T : Any> putInSharedPreferencesStorage(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            // Clears any earlier value, possibly a file, before writing, so a key never ends up in
            // both stores.
            remove(key)

            if (sharedPreferencesStorage.put(key, value)) {
                return@withContext storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }

            return@withContext false
        }
    }

    /**
     * Attempts to store the [value] referred to by [key] in shared preferences
     *
     * @param key Key to store and retrieve the [value]
     * @param value Value to write to shared preferences
     * @param elementClass [KClass] of the elements in the set
     * @return true if the [value] was stored in shared preferences, false otherwise
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> putSetInSharedPreferencesStorage(key: String, value: Set<T>, elementClass: KClass<*>): Boolean {
        return withContext(ioCoroutineContext) {
            // Clears any earlier value before writing, so the set never sits beside a stale entry
            // in the other store.
            remove(key)

            if (sharedPreferencesStorage.putSet(key, value as Set<Any>, elementClass as KClass<Any>)) {
                return@withContext storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }

            return@withContext false
        }
    }

    /**
     * Store information about the store in the [directorySharedPreferences]
     *
     * @param key Key to store and retrieve the value
     * @param dataStorageType Type of store
     * @return true if the information was stored in [directorySharedPreferences], false otherwise
     */
    private suspend fun storeInDirectory(key: String, dataStorageType: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            if (directorySharedPreferences.storeInDirectory(key, dataStorageType)) {
                return@withContext true
            }

            // If the directory entry cannot be written, the value just stored is removed again so
            // no data is left without an entry.
            return@withContext remove(key, dataStorageType)
        }
    }

    override suspend fun clear(): Boolean {
        return withContext(ioCoroutineContext) {
            // Shared preferences are cleared first; if that fails the files are left untouched.
            if (!sharedPreferencesStorage.clearAll()) {
                return@withContext false
            }

            return@withContext fileStorage.clearAll()
        }
    }

    override suspend fun contains(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext false

            // Both the directory and the store itself must hold the key for it to count as
            // present.
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.contains(key)
                DataStorageType.FILE -> fileStorage.contains(key)
            }
        }
    }

    override suspend fun getBoolean(key: String): Boolean? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            // Booleans are only ever written to shared preferences, so a key recorded as a file
            // yields null.
            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage<Boolean>(key, Boolean::class)
                else -> null
            }
        }
    }

    override suspend fun getByteArray(key: String): ByteArray? {
        return withContext(ioCoroutineContext) {
            when (getStorageInformation(key) ?: return@withContext null) {
                DataStorageType.SHARED_PREFERENCES ->
                    getFromSharedPreferencesStorage<ByteArray>(key, ByteArray::class)
                // Only JSON objects, byte arrays and streams can be recorded as files, and only
                // these getters read from the file store.
                DataStorageType.FILE -> fileStorage.get(key, ByteArray::class) as ByteArray?
            }
        }
    }

    override suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            return@withContext when (storageType) {
                // Data models are always written to shared preferences, so a key recorded as a
                // file yields null.
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.getDataModel(key, modelClass)
                else -> null
            }
        }
    }

    override suspend fun getFloat(key: String): Float? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage<Float>(key, Float::class)
                else -> null
            }
        }
    }

    override suspend fun getInputStream(key: String): InputStream? {
        return withContext(ioCoroutineContext) {
            when (getStorageInformation(key) ?: return@withContext null) {
                DataStorageType.SHARED_PREFERENCES ->
                    getFromSharedPreferencesStorage<InputStream>(key, InputStream::class)
                DataStorageType.FILE -> fileStorage.get(key, InputStream::class) as InputStream?
            }
        }
    }

    override suspend fun getInt(key: String): Int? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage<Int>(key, Int::class)
                else -> null
            }
        }
    }

    override suspend fun getJSONObject(key: String): JSONObject? {
        return withContext(ioCoroutineContext) {
            when (getStorageInformation(key) ?: return@withContext null) {
                DataStorageType.SHARED_PREFERENCES ->
                    getFromSharedPreferencesStorage<JSONObject>(key, JSONObject::class)
                DataStorageType.FILE -> fileStorage.get(key, JSONObject::class) as JSONObject?
            }
        }
    }

    override suspend fun getLong(key: String): Long? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage<Long>(key, Long::class)
                else -> null
            }
        }
    }

    override suspend fun <T> getSet(key: String, elementClass: KClass<*>): Set<T>? {
        return withContext(ioCoroutineContext) {
            val storageType = getStorageInformation(key)
                ?: return@withContext null

            return@withContext when (storageType) {
                DataStorageType.SHARED_PREFERENCES -> getSetFromSharedPreferencesStorage<T>(key, elementClass)
                else -> null
            }
        }
    }

    override suspend fun getString(key: String): String? {
        return withContext(ioCoroutineContext) {
            // Strings are always written to shared preferences, so a key recorded as a file yields
            // null.
            when (getStorageInformation(key) ?: return@withContext null) {
                DataStorageType.SHARED_PREFERENCES ->
                    getFromSharedPreferencesStorage<String>(key, String::class)
                else -> null
            }
        }
    }

    override suspend fun put(key: String, value: String): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, value) }
    }

    override suspend fun remove(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // Looking up the storage type first is needed because the directory entry is removed
            // before the data and the type cannot be read after that.
            val storageType = getStorageInformation(key)
                ?: return@withContext false

            if (!directorySharedPreferences.containsInDirectory(key)) {
                return@withContext false
            }

            // The directory entry goes first so a later read finds no entry even if deleting the
            // data fails.
            return@withContext if (directorySharedPreferences.removeFromDirectory(key)) {
                remove(key, storageType)
            } else {
                false
            }
        }
    }

    /**
     * Remove an entry from the storage location given by [storage].
     *
     * @param key The key of the entry that should be removed.
     * @param storage The [DataStorageType] corresponding to where the data is stored
     *
     * @return If the remove was successful. See [SharedPreferencesStorage]'s remove function and [FileStorage]'s remove function.
     */
    private suspend fun remove(key: String, storage: DataStorageType): Boolean {
        // Removes the data only; the directory entry is not touched here.
        // Only the named store is touched, so passing the wrong type leaves the entry in place.
        // The when is exhaustive, so a new DataStorageType constant needs a branch here.
        return withContext(ioCoroutineContext) {
            when (storage) {
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
                DataStorageType.FILE -> fileStorage.remove(key)
            }
        }
    }

    override suspend fun put(key: String, value: Boolean): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, value) }
    }

    override suspend fun put(key: String, value: Int): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, value) }
    }

    override suspend fun put(key: String, value: Long): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, value) }
    }

    override suspend fun put(key: String, value: Float): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, value) }
    }

    override suspend fun <T> put(key: String, value: Set<T>, elementClass: KClass<*>): Boolean {
        return withContext(ioCoroutineContext) { putSetInSharedPreferencesStorage(key, value, elementClass) }
    }

    /**
     * The JSON size is measured from its UTF-8 string form, so a document of 2 MiB or more is
     * stored as a file.
     */
    override suspend fun put(key: String, data: JSONObject): Boolean {
        return withContext(ioCoroutineContext) {
            if (dataIsLarge(data)) {
                putInFile(key, data)
            } else {
                putInSharedPreferencesStorage(key, data)
            }
        }
    }

    override suspend fun put(key: String, data: ByteArray): Boolean {
        return withContext(ioCoroutineContext) {
            if (dataIsLarge(data)) {
                putInFile(key, data)
            } else {
                putInSharedPreferencesStorage(key, data)
            }
        }
    }

    override suspend fun put(key: String, stream: InputStream): Boolean {
        return withContext(ioCoroutineContext) {
            // Measuring the size consumes the stream, so it is read once and stored from memory
            val bytes = stream.use { it.readBytes() }
            // A fresh stream over the buffered bytes is stored, since the caller's stream is
            // already consumed and closed.
            val buffered: InputStream = bytes.inputStream()
            // The byte array is measured rather than the stream, so the buffered stream stays
            // unread for storage.
            if (dataIsLarge(bytes)) {
                putInFile(key, buffered)
            } else {
                putInSharedPreferencesStorage(key, buffered)
            }
        }
    }

    override suspend fun put(key: String, model: DataModel): Boolean {
        return withContext(ioCoroutineContext) { putInSharedPreferencesStorage(key, model) }
    }

    companion object {
        /**
         * 1,048,576 bytes; used with integer division in dataIsLarge.
         */
        private const val BytesInMb = 1024 * 1024
    }
}
