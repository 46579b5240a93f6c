package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Represents the type of storage use for writing data
 */
internal enum class DataStorageType {
    /**
     * Storing the data into SharedPreferences
     */
    SHARED_PREFERENCES,
    /**
     * Storing the data into a file
     */
    FILE;
}
