package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import android.content.SharedPreferences
import com.linkedin.audiencenetwork.core.CoroutineContextType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Keep track of what data storage location the data is being stored in.
 */
internal class DirectorySharedPreferences(
    private val appContext: Context,
    @CoroutineContextType(CoroutineContextType.IO_COROUTINE_CONTEXT) private val ioCoroutineContext: CoroutineContext,
) {

    /**
     * This directory should only be interacted with through the functions in this class.
     */
    private var sharedPreferences: SharedPreferences = appContext.getSharedPreferences(
        DIRECTORY_SHARED_PREFERENCES_KEY,
        Context.MODE_PRIVATE,
    )

    /**
     * Get a reference to the SharedPreferences object being used to store directory information.
     *
     * @return The instance of SharedPreferences being used to store directory information.
     */
    suspend fun getDirectorySharedPreferences(): SharedPreferences {
        return withContext(ioCoroutineContext) {
            sharedPreferences
        }
    }

    /**
     * Put a record of the provided key and data storage type to the directory.
     *
     * @param key The key that the data is being stored for.
     * @param store The type of data storage that is used for storing data under the key.
     *
     * @return true if the data was persisted successfully, false otherwise (see [SharedPreferences.Editor.commit]).
     */
    suspend fun storeInDirectory(key: String, store: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            // commit() writes to disk synchronously and returns the result, which is why it runs
            // on the IO context; false means the record may not have been persisted.
            sharedPreferences.edit().putString(key, store.toString()).commit()
        }
    }

    /**
     * Check if the directory contains a record for the provided key.
     *
     * @param key The key used when getting info from the directory.
     *
     * @return True if the directory contains the key, false otherwise.
     */
    suspend fun containsInDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            sharedPreferences.contains(key)
        }
    }

    /**
     * Retrieve the [DataStorageType] that was used when storing the data under the provided key.
     *
     * @param key The key that the data is stored for.
     *
     * @return The [DataStorageType] that was used or null if the key wasn't in the directory.
     */
    suspend fun getFromDirectory(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) {
            if (containsInDirectory(key)) {
                // Records are written with store.toString(), which for this enum is the constant
                // name, so valueOf reverses it; renaming a constant makes older records throw
                // IllegalArgumentException here.
                sharedPreferences.getString(key, null)?.let { serializedValue ->
                    return@withContext DataStorageType.valueOf(serializedValue)
                }
            }
            // Reached when the key has no record or its stored value is null.
            return@withContext null

        }
    }

    /**
     * Clear out an existing directory record.
     *
     * @param key The key that should be removed from the directory.
     *
     * @return True if the removal was successful, false otherwise (see [SharedPreferences.Editor.commit]).
     */
    suspend fun removeFromDirectory(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // Removing an absent key is not an error; the result only reflects whether commit()
            // wrote successfully.
            sharedPreferences.edit().remove(key).commit()
        }
    }

    /**
     * Keep this preferences name unchanged; a different name would open an empty directory and
     * lose every existing record.
     */
    private companion object {
        /**
         * The name of the SharedPreferences that should be used to store the data storage type of keys.
         */
        private const val DIRECTORY_SHARED_PREFERENCES_KEY = "linkedinAudienceNetworkDirectorySharedPreferences"
    }

}
