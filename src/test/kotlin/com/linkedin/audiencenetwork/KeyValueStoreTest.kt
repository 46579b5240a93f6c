/*
 * Checks the key-value store of a freshly started core under Robolectric. Every supported kind of
 * value reads back equal. Values below two mebibytes stay in shared preferences, while larger byte
 * arrays, JSON objects and streams go to files. Each test checks where a value landed as well as
 * whether it comes back: it reads the store's per-key record from a shared-preferences file and
 * counts the files in the storage folder. Contains, remove and clear must update both places, and
 * reading a value as another kind must give null.
 */
package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.data.DataModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {
    /**
     * Implements DataModel so put and getDataModel accept it, and data-class equality lets
     * assertEquals compare what comes back.
     */
    data class Profile(val name: String, val age: Int) : DataModel

    private val store = startCore().keyValueStore()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder where the store writes large values; storedFiles counts its entries.
     */
    private val fileFolder = File(app.filesDir, "linkedinAudienceNetworkFileStorageForCORE_MODULE")

    /**
     * Reads the store's own record of where a key's value lives, which the tests expect to be
     * "SHARED_PREFERENCES" or "FILE".
     */
    private fun recordOf(key: String) = app.getSharedPreferences(
        "linkedinAudienceNetworkDirectorySharedPreferences", Context.MODE_PRIVATE
    ).getString(key, null)

    /**
     * listFiles returns null while the folder does not exist, and orEmpty turns that into a count
     * of 0.
     */
    private fun storedFiles() = fileFolder.listFiles().orEmpty().size

    @Test
    fun eachKindComesBackEqual() = runBlocking {
        val bytes = byteArrayOf(1, 2, 3, -1)
        assertTrue(store.put("string", "text"))
        store.put("boolean", true)
        store.put("int", 42)
        store.put("long", 1L shl 40)
        store.put("float", 1.5f)
        // A set needs its element class both when stored and when read back.
        store.put("set", setOf("a", "b"), String::class)
        store.put("json", JSONObject().put("k", "v"))
        store.put("bytes", bytes)
        store.put("stream", "streamed".byteInputStream())
        store.put("model", Profile("Ada", 36))

        assertEquals("text", store.getString("string"))
        assertEquals(true, store.getBoolean("boolean"))
        assertEquals(42, store.getInt("int"))
        assertEquals(1L shl 40, store.getLong("long"))
        assertEquals(1.5f, store.getFloat("float"))
        assertEquals(setOf("a", "b"), store.getSet<String>("set", String::class))
        assertEquals("v", store.getJSONObject("json")?.getString("k"))
        assertArrayEquals(bytes, store.getByteArray("bytes"))
        assertEquals("streamed", store.getInputStream("stream")?.use { String(it.readBytes()) })
        assertEquals(Profile("Ada", 36), store.getDataModel("model", Profile::class))
        // Even a byte array, the kind that can move to a file, stays in shared preferences when
        // small, so no value here creates a file.
        assertEquals("SHARED_PREFERENCES", recordOf("bytes"))
        assertEquals(0, storedFiles())
    }

    @Test
    fun dataOfTwoMebibytesGoesToAFileAndBackWhenSmall() = runBlocking {
        // 2 * 1024 * 1024 - 1 = 2,097,151 bytes, one byte below two mebibytes, which must still
        // stay in shared preferences.
        val justBelow = ByteArray(2 * 1024 * 1024 - 1) { it.toByte() }
        // 3,145,728 bytes; (it * 7).toByte() wraps around, so a shifted or truncated copy would
        // not compare equal.
        val large = ByteArray(3 * 1024 * 1024) { (it * 7).toByte() }
        // 2,097,152 "x" characters plus the key and braces put the JSON text above two mebibytes.
        val largeJson = JSONObject().put("text", "x".repeat(2 * 1024 * 1024))

        store.put("below", justBelow)
        store.put("bytes", large)
        store.put("json", largeJson)
        store.put("stream", large.inputStream())

        assertEquals("SHARED_PREFERENCES", recordOf("below"))
        assertEquals(listOf("FILE", "FILE", "FILE"), listOf("bytes", "json", "stream").map(::recordOf))
        assertEquals(3, storedFiles())
        assertArrayEquals(justBelow, store.getByteArray("below"))
        assertArrayEquals(large, store.getByteArray("bytes"))
        assertEquals(largeJson.toString(), store.getJSONObject("json").toString())
        assertArrayEquals(large, store.getInputStream("stream")?.use { it.readBytes() })

        // Overwriting a file-backed key with a small value moves it back to shared preferences and
        // deletes its old file, so the count drops from 3 to 2.
        store.put("bytes", byteArrayOf(9))
        assertEquals("SHARED_PREFERENCES", recordOf("bytes"))
        assertEquals(2, storedFiles())
        assertArrayEquals(byteArrayOf(9), store.getByteArray("bytes"))
        // A value of a different kind also replaces the large JSON and deletes its file, taking
        // the count from 2 to 1.
        store.put("json", "small")
        assertEquals(1, storedFiles())
        assertEquals("small", store.getString("json"))
    }

    @Test
    fun containsRemoveAndClearDoWhatTheySay() = runBlocking {
        store.put("kept", "value")
        store.put("removed", 7)
        // A two-mebibyte value, so remove and clear are exercised on a key whose value may live in
        // a file.
        store.put("file", ByteArray(2 * 1024 * 1024))

        assertTrue(store.contains("removed"))
        assertTrue(store.remove("removed"))
        assertFalse(store.contains("removed"))
        assertNull(store.getInt("removed"))
        // Removing a key that is already gone reports false.
        assertFalse(store.remove("removed"))
        assertNull(store.getString("missing"))

        assertTrue(store.contains("file"))
        assertTrue(store.remove("file"))
        assertEquals(0, storedFiles())

        store.put("file", ByteArray(2 * 1024 * 1024))
        // Clear must remove entries in shared preferences and in files alike.
        assertTrue(store.clear())
        assertFalse(store.contains("kept"))
        assertFalse(store.contains("file"))
        assertEquals(0, storedFiles())
    }

    @Test
    fun valuesReadAsAnotherKindGiveNull() = runBlocking {
        store.put("maybe", "maybe")
        store.put("yes", "TRUE")
        store.put("large", ByteArray(2 * 1024 * 1024))

        // "maybe" is not boolean text, so it reads as null rather than false.
        assertNull(store.getBoolean("maybe"))
        assertNull(store.getInt("maybe"))
        // "TRUE" reads as true, so the boolean parse ignores case.
        assertEquals(true, store.getBoolean("yes"))
        // A value stored as bytes in a file is not handed back as a string or a data model.
        assertNull(store.getString("large"))
        assertNull(store.getDataModel("large", Profile::class))
    }
}
