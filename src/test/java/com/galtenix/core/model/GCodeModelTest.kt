package com.galtenix.core.model

import android.os.Looper
import com.galtenix.core.bean.GCodeDataBean
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class GCodeModelTest {

    @Test
    fun fetchGCode_savesAnHttpGCodeToAFile() {
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // 9 is the byte length of "G1 X10 Y5".
        server.createContext("/a.gcode") { it.sendResponseHeaders(200, 9); it.responseBody.use { b -> b.write("G1 X10 Y5".toByteArray()) } }
        server.start()
        var bean: GCodeDataBean? = null
        GCodeModel().fetchGCode("http://127.0.0.1:${server.address.port}/a.gcode") { b, _ -> bean = b }
        // The HTTP result arrives later, so the loop polls for about 5 s and idles the main looper
        // each round in case the callback is posted there.
        for (i in 0..50) {
            if (bean != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        server.stop(0)
        // The saved file keeps the last segment of the URL path as its name.
        assertEquals("a.gcode", File(bean!!.filePath!!).name)
        assertEquals("G1 X10 Y5", File(bean!!.filePath!!).readText())
    }

    @Test
    fun fetchGCode_inlineTextAndFiles() {
        val model = GCodeModel()
        var bean: GCodeDataBean? = null
        model.fetchGCode("G1 X1 Y2") { b, _ -> bean = b }
        // The bean is read right after the call with no wait, so the callback for inline text must
        // have run before fetchGCode returns.
        val inline = File(bean!!.filePath!!)
        assertEquals("G1 X1 Y2", inline.readText())
        val source = File.createTempFile("copy", ".gcode").apply { writeText("G1 X3") }
        model.fetchGCode("file://" + source.absolutePath) { b, _ -> bean = b }
        assertEquals("G1 X3", File(bean!!.filePath!!).readText())
        //再次保存同名文件时覆盖, 不追加
        model.saveGCodeFile("c.gcode", "G1 X4")
        // The second save returns the file, and it holds the text only once.
        assertEquals("G1 X4", model.saveGCodeFile("c.gcode", "G1 X4").readText())
    }
}
