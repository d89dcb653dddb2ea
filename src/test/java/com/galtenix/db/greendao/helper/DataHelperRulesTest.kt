/*
 * Opens the database through DbHelper.init before each test and checks the lookup rules of the
 * G-code path and print parameter helpers.
 */
package com.galtenix.db.greendao.helper

import org.robolectric.RuntimeEnvironment
import com.galtenix.base.common.DbCommonHelper
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.PrintParameters
import com.galtenix.l1.common.share.AppShareData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataHelperRulesTest {

    @Before
    fun setUp() {
        DbHelper.init(RuntimeEnvironment.getApplication())
    }

    /** Recording a G-code path keeps one row per device address: the newer path replaces the older. */
    @Test
    fun gcodePathIsDeletedThenInsertedByAddress() {
        // Both inserts take the device address and job name from AppShareData; only the path is
        // passed in.
        AppShareData.deviceAddress = "AA:BB:CC:00:11:22"
        AppShareData.printDataName = "job1"
        DbCommonHelper.insertGcodeDataIntoDb("/g/one.gcode")
        DbCommonHelper.insertGcodeDataIntoDb("/g/two.gcode")

        val helper = DbHelper.accountGcodeDataHelper
        // After two inserts under one address, exactly one row is left.
        assertEquals(1, helper.findAll().count { it.address == "AA:BB:CC:00:11:22" })
        assertEquals("/g/two.gcode", helper.findByAddress("AA:BB:CC:00:11:22")!!.filePath)
        // The row's dataName comes from printDataName as it was at insert time.
        assertEquals("job1", helper.findByFilePath("/g/two.gcode")!!.dataName)
        // The older path is gone from the table, not just hidden from lookup by address.
        assertNull(helper.findByFilePath("/g/one.gcode"))
    }

    /** Print parameters are found by the device address they were saved under, and only by it. */
    @Test
    fun printParametersAreFoundByAddress() {
        val helper = DbHelper.getPrintParametersHelper()
        helper.insert(PrintParameters().apply {
            macAddress = "11:22"
            printPower = "60"
            times = 3
            updateTime = 5L
        })
        // Lookup is by the exact macAddress string stored on insert.
        val found = helper.findByAddress("11:22")!!
        assertEquals("60", found.printPower)
        assertEquals(3, found.times)
        // An address never inserted gives null rather than an error.
        assertNull(helper.findByAddress("33:44"))
    }
}
