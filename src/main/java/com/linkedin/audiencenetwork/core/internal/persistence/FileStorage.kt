/*
 * Keeps one file per key. put() turns a supported value into bytes and writes it, get() reads the
 * file back as the requested type, and contains(), remove() and clearAll() work on the same hashed
 * names. Every public call runs on the IO coroutine context, and all of them share the lazily
 * built directory.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Stores JSON objects, byte arrays and streams as files in a folder of the app's files dir named
 * after the module. Each file is named by the SHA-256 of its key, so any key gives a valid name.
 */
internal class FileStorage(
    private val appContext: Context,
    moduleName: String,
    private val logger: Logger,
    private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) {
    private val directory by lazy {
        File(appContext.filesDir, "linkedinAudienceNetworkFileStorageFor$moduleName").apply { mkdirs() }
    }

    private fun fileFor(key: String): File {
        // The 32-byte digest becomes 64 lowercase hex characters, two per byte: byte 10 gives "0a"
        // and byte -1 gives "ff".
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
        return File(directory, digest.joinToString("") { "%02x".format(it) })
    }

    /**
     * Creates the module's folder, so that later writes find it.
     */
    suspend fun initializeAll() = withContext(ioCoroutineContext) { directory.isDirectory }

    suspend fun <T> put(key: String, data: T): Boolean = withContext(ioCoroutineContext) {
        // An InputStream is read to its end and closed by use(), even when the read throws.
        val bytes = when (data) {
            is JSONObject -> data.toString().toByteArray()
            is ByteArray -> data
            is InputStream -> data.use { it.readBytes() }
            else -> {
                logger.debug(TAG) { "Can't store a file for key: $key as no matching type exists" }
                return@withContext false
            }
        }
        // Only IOException is caught; the write replaces whatever the file held before.
        try {
            fileFor(key).writeBytes(bytes)
            true
        } catch (e: IOException) {
            logger.error(TAG, { "Failed to write the file for key: $key" }, e)
            false
        }
    }

    suspend fun get(key: String, valueType: KClass<*>): Any? = withContext(ioCoroutineContext) {
        val file = fileFor(key)
        // A missing key, or a directory at that path, gives null before any read.
        if (!file.isFile) return@withContext null
        when (valueType) {
            JSONObject::class -> JSONObject(file.readText())
            ByteArray::class -> file.readBytes()
            InputStream::class -> file.inputStream()
            else -> null
        }
    }

    suspend fun contains(key: String) = withContext(ioCoroutineContext) { fileFor(key).isFile }

    /**
     * A missing file counts as removed.
     */
    suspend fun remove(key: String) = withContext(ioCoroutineContext) {
        // delete() runs only when the file exists, and a failed deletion returns its false result.
        fileFor(key).let { !it.exists() || it.delete() }
    }

    suspend fun clearAll() = withContext(ioCoroutineContext) {
        // A null listing counts as empty and gives true; all() stops at the first file that fails
        // to delete.
        directory.listFiles().orEmpty().all { it.delete() }
    }

    private companion object {
        private const val TAG = "FileStorage"
    }
}
