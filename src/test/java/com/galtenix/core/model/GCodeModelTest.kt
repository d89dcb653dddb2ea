package com.galtenix.core.model

import android.os.Looper
import com.galtenix.base.base.BaseHelper
import com.galtenix.core.bean.GCodeDataBean
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** Fetching a G-code file by its http url (get2Body through OkHttp, answered on the main thread). */
@RunWith(RobolectricTestRunner::class)
class GCodeModelTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun setUp() {
        BaseHelper.mContext = RuntimeEnvironment.getApplication()
        server.createContext("/files/star.gcode") { exchange ->
            val body = "G21\nG1 X10 Y10\n".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun fetch(model: GCodeModel, url: String): Pair<GCodeDataBean?, Throwable?> {
        var result: Pair<GCodeDataBean?, Throwable?>? = null
        model.fetchGCode(url) { bean, error -> result = bean to error }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun fetchGCode_savesTheDownloadedFileUnderItsName() {
        val model = GCodeModel()
        val url = "http://127.0.0.1:${server.address.port}/files/star.gcode?v=2"
        val (bean, error) = fetch(model, url)
        assertNull(error)
        val file = File(bean!!.filePath!!)
        assertEquals("star.gcode", file.name)
        assertEquals("G21\nG1 X10 Y10\n", file.readText())
        assertTrue(model.fetchCacheMap[url] === bean)
    }

    @Test
    fun fetchGCode_aFailedRequestGivesAnErrorAndCachesNothing() {
        val model = GCodeModel()
        val url = "http://127.0.0.1:${server.address.port}/files/missing.gcode"
        val (bean, error) = fetch(model, url)
        assertNull(bean)
        assertNotNull(error)
        assertTrue(model.fetchCacheMap.isEmpty())
    }
}
