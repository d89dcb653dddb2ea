/*
 * Starts an AndServer web server on a free loopback port under Robolectric and calls it over real
 * HTTP with OkHttp. Multipart uploads to /uploadFile and /uploadFiles must store the exact bytes
 * in FileController's upload folder and answer with the stored path or paths. /body must echo a
 * plain-text body, and an upload whose field name is wrong must get 400. The server is shut down
 * in finally, even when an assertion fails.
 */
package com.angcyo.server.file

import com.yanzhenjie.andserver.AndServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FileControllerServerTest {

    private val client = OkHttpClient()
    private val bin = "application/octet-stream".toMediaType()

    /**
     * Makes a blocking call, closes the response, and returns the status code together with the
     * body text.
     */
    private fun post(port: Int, path: String, body: RequestBody) = client.newCall(
        Request.Builder().url("http://127.0.0.1:$port$path").post(body).build()
    ).execute().use { it.code to it.body!!.string() }

    private fun parts(name: String, vararg files: Pair<String, ByteArray>) = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .apply { files.forEach { addFormDataPart(name, it.first, it.second.toRequestBody(bin)) } }
        .build()

    /** AndServer started in the app's context finds the adapter through its asset: uploads land, text comes back. */
    @Test
    fun uploadsLandInTheUploadFolderAndTextComesBack() {
        // Binding port 0 picks a free port, which is released at once so that the server can bind
        // it.
        val port = ServerSocket(0).use { it.localPort }
        val server = AndServer.webServer(RuntimeEnvironment.getApplication())
            .inetAddress(InetAddress.getByName("127.0.0.1")).port(port).build()
        server.startup()
        try {
            val deadline = System.currentTimeMillis() + 10_000
            // Polls every 20 ms, for up to 10 seconds, until the server reports that it is
            // running.
            while (!server.isRunning && System.currentTimeMillis() < deadline) Thread.sleep(20)
            val folder = FileController().uploadFolder()
            // The bytes include 0 and -1, so the stored file must match as binary data, not as
            // text.
            val one = byteArrayOf(1, 2, 3, 0, -1)
            val (code, where) = post(port, "/uploadFile", parts("file", "one.bin" to one))
            assertEquals(200, code)
            assertEquals(File(folder, "one.bin").absolutePath, where)
            assertArrayEquals(one, File(where).readBytes())

            val a = "alpha".toByteArray()
            // These are 3,000 bytes from it.toByte(), which wraps, so index 128 becomes -128.
            val b = ByteArray(3000) { it.toByte() }
            val (code2, both) = post(port, "/uploadFiles", parts("files", "a.txt" to a, "b.bin" to b))
            assertEquals(200, code2)
            // The reply is the toString of a list of File objects, such as "[folder/a.txt,
            // folder/b.bin]".
            assertEquals("[${File(folder, "a.txt")}, ${File(folder, "b.bin")}]", both)
            assertArrayEquals(a, File(folder, "a.txt").readBytes())
            assertArrayEquals(b, File(folder, "b.bin").readBytes())

            assertEquals(200 to "hello engraver", post(port, "/body", "hello engraver".toRequestBody("text/plain".toMediaType())))
            // The field name "files" on the single-file endpoint must be rejected with 400.
            assertEquals(400, post(port, "/uploadFile", parts("files", "x.bin" to one)).first)
        } finally {
            server.shutdown()
        }
    }
}
