package com.linkedin.audiencenetwork.core.internal.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * Every write uses the synchronous commit(), which is acceptable because each call runs inside
 * ioCoroutineContext rather than on the caller's thread.
 */
@SuppressLint("ApplySharedPref")
class SharedPreferencesStorage(
    private val appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val gson: Gson
) {
    /**
     * Each moduleName gets its own preferences file, so clearAll only wipes this module's keys.
     */
    private val linkedinAudienceNetworkKeyValueStoreSharedPreferences =
        "linkedinAudienceNetworkKeyValueStoreSharedPreferencesFor" + moduleName
    /**
     * This is opened lazily on first access, which always happens inside
     * withContext(ioCoroutineContext), so the initial file load stays off the caller's thread.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        getMySharedPreferences()
    }

    private fun getMySharedPreferences(): SharedPreferences {
        return appContext.getSharedPreferences(
            linkedinAudienceNetworkKeyValueStoreSharedPreferences,
            Context.MODE_PRIVATE
        )
    }

    suspend fun clearAll() = withContext(ioCoroutineContext) {
        sharedPreferences.edit().clear().commit()
    }

    suspend fun contains(key: String) = withContext(ioCoroutineContext) {
        sharedPreferences.contains(key)
    }

    /**
     * Retrieves a value of type [T] based on the given [key] and [valueType].
     * Returns the value of type [T] associated with the key, or null if the key is not found or the type is unsupported.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            return@withContext when (valueType) {
                String::class -> sharedPreferences.getString(key, null)
                // All scalars are stored as strings, so they are parsed back here. "TRUE"
                // lowercases to true, while "yes" or "1" yields null.
                Boolean::class -> sharedPreferences.getString(key, null)?.lowercase()?.toBooleanStrictOrNull()
                Int::class -> sharedPreferences.getString(key, null)?.toIntOrNull()
                Long::class -> sharedPreferences.getString(key, null)?.toLongOrNull()
                Float::class -> sharedPreferences.getString(key, null)?.toFloatOrNull()
                JSONObject::class -> {
                    try {
                        sharedPreferences.getString(key, null)?.let { JSONObject(it) }
                    } catch (e: JSONException) {
                        // The stored text is read again only to log it, and the method then
                        // returns null.
                        logger.warn(TAG, { "Error parsing JSONObject: ${sharedPreferences.getString(key, null)}" }, e)
                        null
                    }
                }
                // This decodes what put wrote with Base64.DEFAULT. For example, 3 bytes become 4
                // characters plus a trailing line break, which decode accepts.
                ByteArray::class -> sharedPreferences.getString(key, null)?.let {
                    Base64.decode(it, Base64.DEFAULT) }
                // This returns the stored text as UTF-8 bytes, mirroring the readText() done in
                // put.
                InputStream::class -> sharedPreferences.getString(key, null)?.let { ByteArrayInputStream(it.encodeToByteArray()) }
                else -> {
                    logger.warn(TAG, { "Can't retrieve value for key: $key (with valueType: $valueType) as no matching type exists" })
                    null
                }
            } as T?
        }
    }

    /**
     * Retrieves a DataModel object of type [T] based on the given [key] and [valueType].
     * Returns the object associated with the key, or null if the key is not found.
     */
    suspend fun <T: DataModel> getDataModel(key: String, valueType: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            return@withContext sharedPreferences.getString(key, null)?.let {
                // Gson parse errors are not caught here and reach the caller.
                gson.fromJson(it, valueType.java)
            }
        }
    }


    /**
     * Retrieves a set of value of type [T] based on the given [key] and [elementClass].
     * Returns the Set of value of type [T] associated with the key, or null if the key is not found or the type is unsupported.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>? {
        return withContext(ioCoroutineContext) {
            when (elementClass) {
                // SharedPreferences hands back its own set instance, so callers should treat the
                // result as read-only.
                String::class -> sharedPreferences.getStringSet(key, null) as? Set<T>
                // Add more types as needed
                else -> {
                    logger.warn(TAG, { "Can't retrieve value for key: $key as no matching type exists"})
                    null
                }
            }
        }
    }

    /**
     * Puts a value of type [T] into SharedPreferences based on the given [key] and [value].
     * Doesn't modify the SharedPreferences if the type is unsupported.
     */
    suspend fun <T : Any> put(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            val committed = when (value) {
                is String -> sharedPreferences.edit().putString(key, value).commit()
                is Boolean -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Int -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Long -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is Float -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is JSONObject -> sharedPreferences.edit().putString(key, value.toString()).commit()
                is ByteArray -> sharedPreferences.edit().putString(key,
                    Base64.encodeToString(value, Base64.DEFAULT)).commit()
                is InputStream -> {
                    // The stream is rewound so that content already consumed is stored in full;
                    // the stream must support reset().
                    withContext(ioCoroutineContext) { value.reset()}
                    // use() closes the stream, so the caller cannot read it again afterwards.
                    val content = value.bufferedReader().use { it.readText() }
                    sharedPreferences.edit().putString(key, content).commit()
                }
                is DataModel -> {
                    sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
                }
                is Collection<*> -> {
                    // Collections are written as Gson JSON text, and get has no Collection branch,
                    // so they read back only as String.
                    sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
                }
                else -> {
                    logger.debug(TAG, {"Can't store value: $value (for key: $key) as no matching type exists" })
                    return@withContext false
                }
            }
            // A supported type reports what commit() returned.
            return@withContext committed
        }
    }

    /**
     * Puts a Set of type [T] into SharedPreferences based on the given [key] and [elementClass].
     * Doesn't modify the SharedPreferences if the type is unsupported.
     */
    suspend fun <T : Any> putSet(key: String, value: Set<T>, elementClass: KClass<T>): Boolean {
        return withContext(ioCoroutineContext) {
            when (elementClass) {
                String::class -> {
                    // Elements are stored through toString(), so the set becomes a set of strings.
                    return@withContext sharedPreferences.edit().putStringSet(key, value.map { it.toString() }.toSet()).commit()
                }
                else -> {
                    logger.debug(TAG, { "Can't store value: $value as no matching type exists" })
                    return@withContext false
                }
            }
        }
    }

    /**
     * Removes a value from SharedPreferences based on the given [key].
     */
    suspend fun remove(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // A missing key counts as a successful removal without opening an editor.
            if (sharedPreferences.contains(key)) {
                sharedPreferences.edit().remove(key).commit()
            } else {
                true
            }
        }
    }

    companion object {
        private const val TAG = "SharedPreferencesStorage"
    }
}
