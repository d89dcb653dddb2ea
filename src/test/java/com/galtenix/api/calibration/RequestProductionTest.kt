/*
 * Adds two calibration records to the StubServer and checks that a paged query for one Bluetooth
 * address returns only that device's record, with code 200. It then downloads the record's
 * tableDataFile, whose text must match the table registered for that device.
 */
package com.galtenix.api.calibration

import com.galtenix.api.AwaitListener
import com.galtenix.api.calibration.data.CalibrationQuery
import com.galtenix.api.update.RequestUpdate
import com.galtenix.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class RequestProductionTest {

    private val server = StubServer.start()

    /** The device's calibration record is found by its address and its table file downloads. */
    @Test
    fun calibrationQueryFindsTableOfDeviceAndItDownloads() {
        // This record has a different address, so the query must leave it out.
        server.addCalibration("0C:1D:00:00:00:01", "other", "[{\"x\":9,\"y\":9}]")
        server.addCalibration("0C:1D:00:00:00:02", "mine", "[{\"x\":1,\"y\":2}]")
        val query = AwaitListener()
        RequestProduction.requestCalibrationQueryData(
                hashMapOf("pageNo" to "1", "pageSize" to "10", "blueAddress" to "0C:1D:00:00:00:02"), query)
        val bean = query.await().success as CalibrationQuery
        assertEquals(200, bean.code)
        assertEquals(1, bean.data.records.size)

        val table = AwaitListener()
        RequestUpdate.requestDownloadFile(HashMap(), bean.data.records[0].tableDataFile, table)
        assertEquals("[{\"x\":1,\"y\":2}]", (table.await().success as InputStream).readBytes().toString(Charsets.UTF_8))
    }
}
