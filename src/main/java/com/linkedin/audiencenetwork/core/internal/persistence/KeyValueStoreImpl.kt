package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Implementation of the [KeyValueStore] interface.
 * Data is stored using two different types: [SharedPreferencesStorage] and [FileStorage].
 */
internal class KeyValueStoreImpl(
    private val sharedPreferencesStorage: SharedPreferencesStorage,
    private val fileStorage: FileStorage,
) : KeyValueStore {

    /**
     * Remove an entry from the storage location given by [storage].
     *
     * @param key The key of the entry that should be removed.
     * @param storage The [DataStorageType] corresponding to where the data is stored
     *
     * @return If the remove was successful. See [SharedPreferencesStorage]'s remove function and [FileStorage]'s remove function.
     */
    override suspend fun remove(
        key: String,
        storage: DataStorageType,
    ): Boolean {
        // Only the named store is touched, so passing the wrong type leaves the entry in place.
        // The when is exhaustive, so a new DataStorageType constant needs a branch here.
        return when (storage) {
            DataStorageType.FILE -> fileStorage.remove(key)
            DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
        }
    }
}
