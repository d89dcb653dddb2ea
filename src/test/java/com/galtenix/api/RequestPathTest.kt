/*
 * Runs update requests against a local StubServer under Robolectric and waits for the callbacks
 * through AwaitListener. The first test checks that requestDeviceVersion signs the map with
 * MD5Sign, removes the key before sending and parses the reply into ApplyUpdateBean. It also
 * checks that the returned path downloads the same bytes. The second test checks that a missing
 * file ends in onFailure with an IOException.
 */
package com.galtenix.api

import com.galtenix.api.update.RequestUpdate
import com.galtenix.api.update.data.ApplyUpdateBean
import com.galtenix.api.util.MD5Sign
import com.galtenix.stubserver.StubServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class RequestPathTest {

    private val server = StubServer.start()

    /** Update check: signed with the key, key not sent, reply parsed into the bean; then its file downloads. */
    @Test
    fun updateQueryIsSignedParsedAndItsFileDownloads() {
        val apk = ByteArray(5000) { it.toByte() }
        server.addUpdate("path-test.apk", "7", 7, "fixes", apk)
        server.setSignKey("k-1")
        try {
            val map = hashMapOf("name" to "path-test.apk", "key" to "k-1")
            // The expected sign is computed before the call, while the map still holds the key, so
            // it can be compared with the sign the request writes back into the map.
            val expectedSign = MD5Sign.getSignByMap(map)
            val query = AwaitListener()
            RequestUpdate.requestDeviceVersion(map, query)
            val bean = query.await().success as ApplyUpdateBean
            assertEquals(expectedSign, map["sign"])
            assertFalse(map.containsKey("key"))
            assertEquals(10, bean.code)
            assertEquals("7", bean.data.version)

            val download = AwaitListener()
            RequestUpdate.requestDownloadData(HashMap(), bean.data.path, download)
            assertArrayEquals(apk, (download.await().success as InputStream).readBytes())
        } finally {
            // Resets the sign key even when an assertion above fails.
            server.setSignKey(null)
        }
    }

    /** A request the server cannot answer reaches onFailure, not onSuccess. */
    @Test
    fun failedRequestReachesOnFailure() {
        val missing = AwaitListener()
        // No file is registered at this path, so the request must end in onFailure.
        RequestUpdate.requestDownloadData(HashMap(), "no/such/file.bin", missing)
        missing.await()
        assertEquals(null, missing.success)
        assertTrue(missing.failure is IOException)
    }
}
