/*
 * Callers reach this store through the component's keyValueStore(), and every call suspends. A
 * read must ask for the type that was written, as the example does with put("visits", 3) and then
 * getInt("visits").
 */
package com.linkedin.audiencenetwork.core.persistence

import com.linkedin.audiencenetwork.core.data.DataModel
import java.io.InputStream
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * A typed key-value store. Each put returns whether the value was stored; each get returns null
 * when the key holds no value of that type.
 */
interface KeyValueStore {
    suspend fun clear(): Boolean

    suspend fun contains(key: String): Boolean

    suspend fun remove(key: String): Boolean

    /**
     * The nullable result keeps an absent key apart from a stored false.
     */
    suspend fun getBoolean(key: String): Boolean?

    suspend fun getByteArray(key: String): ByteArray?

    suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T?

    suspend fun getFloat(key: String): Float?

    suspend fun getInputStream(key: String): InputStream?

    suspend fun getInt(key: String): Int?

    suspend fun getJSONObject(key: String): JSONObject?

    suspend fun getLong(key: String): Long?

    suspend fun <T> getSet(key: String, elementClass: KClass<*>): Set<T>?

    suspend fun getString(key: String): String?

    suspend fun put(key: String, value: String): Boolean

    suspend fun put(key: String, value: Boolean): Boolean

    suspend fun put(key: String, value: Int): Boolean

    suspend fun put(key: String, value: Long): Boolean

    suspend fun put(key: String, value: Float): Boolean

    /**
     * elementClass travels with the set because T is erased at run time. The example writes a
     * String set with String::class and reads it back with the same class.
     */
    suspend fun <T> put(key: String, value: Set<T>, elementClass: KClass<*>): Boolean

    suspend fun put(key: String, data: JSONObject): Boolean

    suspend fun put(key: String, data: ByteArray): Boolean

    suspend fun put(key: String, stream: InputStream): Boolean

    suspend fun put(key: String, model: DataModel): Boolean
}
