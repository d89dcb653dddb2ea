/*
 * Builds the list of CarvingParameters rows that the print settings offer for the connected
 * device. Each row holds a material label, a power, deep and speed value, a dpi label and a mode.
 * getDeviceParma picks one device table through DeviceVersionUtil checks. Each init function sets
 * the object-level dpi fields, adds its rows through getP with labels from the getM functions, and
 * hands the full list to getDeviceParmaTmp. That function keeps only the rows matching
 * AppShareData.selectResolvingPower and AppShareData.carvingType, then appends one getM0 row.
 * Those shared values should be set before calling, because they decide what is returned.
 */
package com.galtenix.l1.hiprint.main.ui

import android.content.Context
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.bean.CarvingParameters

/**
 * 打印参数的设置
 */
object PrintParameterObject {

    //振镜的类型 黑白  斗动 振镜 平面
    private const val heiBai = 1
    /**
     * The four constants are the mode numbers stored in every table row, 1 to 4. getDeviceParmaTmp
     * compares both carvingType and each row's mode against these same numbers. Its douDong branch
     * also accepts the bare number 5. A new mode therefore needs rows built with it here and a
     * matching branch in that filter; otherwise its rows fall into no branch that selects them.
     */
    private const val douDong = 2
    private const val gCode = 3
    private const val zuoBiao = 4

    //分辨率的设置
    private var dpi1 = "1K"
    /**
     * dpi1 to dpi4 are object-level state shared by all init functions. Each function reassigns
     * only the fields it uses, before adding any rows. A value left by an earlier call stays in a
     * field that a later table does not reassign, for example dpi4 = "8K" after the L4 table, but
     * no shown table reads a field it did not just set. The labels are later compared to
     * selectResolvingPower by exact string equality.
     */
    private var dpi2 = "1K"
    private var dpi3 = "1K"
    private var dpi4 = "1K"

    /**
     * Checks the device predicates in a fixed order and returns the filtered list of the first
     * table that matches. Order matters where checks could overlap: isL3DeviceTest is tried before
     * isL3Device, so a device for which both hold gets the test table. L1Z and L1ZPro share one
     * table, as do isL2DeviceN and isL2DeviceHk. A device matching none of the checks falls
     * through to the L2 table. Each call builds a new ArrayList from scratch.
     */
    fun getDeviceParma(cxt: Context): ArrayList<CarvingParameters> {
        return if (DeviceVersionUtil.isL1Device()) {
            initDeviceL1Parma(cxt)
        } else if (DeviceVersionUtil.isL1ProDevice()) {
            initDeviceL1ProParma(cxt)
        } else if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) {
            initDeviceL1zParma(cxt)
        } else if (DeviceVersionUtil.isL2DeviceN() || DeviceVersionUtil.isL2DeviceHk()) {
            initDeviceL2Parma(cxt)
        } else if (DeviceVersionUtil.isL3DeviceTest()) {
            initDeviceL3Parma(cxt)
        } else if (DeviceVersionUtil.isL3Device()) {
            initDeviceL3dParma(cxt)
        } else if (DeviceVersionUtil.isL4Device()) {
            initDeviceL4Parma(cxt)
        } else if (DeviceVersionUtil.isC1Device()) {
            initDeviceC1Parma(cxt)
        } else
            initDeviceL2Parma(cxt)
    }

    // 打印参数
    private fun initDeviceL4Parma(cxt: Context): ArrayList<CarvingParameters> {
        // Has ten materials with ten rows each, 100 rows in total. Each material has four heiBai
        // and four douDong rows, one per label 1K, 2K, 4K and 8K, plus one gCode and one zuoBiao
        // row that exist only at 1K. Worked case: carvingType gCode with selectResolvingPower "2K"
        // finds no table row, so only the getM0 row is returned. This table never writes
        // selectResolvingPower, so the label chosen elsewhere decides the filtering.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        // All four labels are assigned before any row is built, because getP reads the field's
        // value at the moment of the call. Moving an assignment below the rows would stamp those
        // rows with whatever label the previous table left in the field.
        dpi1 = "1K"
        dpi2 = "2K"
        dpi3 = "4K"
        dpi4 = "8K"
        // The arguments are material label, power, deep, speed, dpi label and mode, passed by
        // position. Power, deep and speed are all Int, so swapping two of them still compiles;
        // keep the order when editing a row. For getM11 the 1K heiBai row uses power 60, while its
        // 2K, 4K and 8K heiBai rows below use 40.
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 40, 5, 95, dpi2, heiBai))
        mP.add(getP(getM11(cxt), 40, 2, 98, dpi3, heiBai))
        // In this table every material's 8K rows repeat its 4K numbers in both heiBai and douDong.
        // Selecting "8K" therefore returns the same power, deep and speed as "4K"; only the dpi
        // label differs.
        mP.add(getP(getM11(cxt), 40, 2, 98, dpi4, heiBai))

        // The douDong rows for getM11 keep power 60 at every label, unlike its heiBai rows above.
        // Only deep and speed change across labels: 30/70, 10/90, 5/95, 5/95.
        mP.add(getP(getM11(cxt), 60, 30, 70, dpi1, douDong))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi2, douDong))
        mP.add(getP(getM11(cxt), 60, 5, 95, dpi3, douDong))
        mP.add(getP(getM11(cxt), 60, 5, 95, dpi4, douDong))

        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, gCode))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, zuoBiao))

        // getM19 rows start at power 100, but its 4K and 8K heiBai rows drop to 40. A material's
        // power is therefore not constant across labels, even within one mode.
        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi2, heiBai))
        mP.add(getP(getM19(cxt), 40, 1, 99, dpi3, heiBai))
        mP.add(getP(getM19(cxt), 40, 1, 99, dpi4, heiBai))

        mP.add(getP(getM19(cxt), 100, 20, 80, dpi1, douDong))
        mP.add(getP(getM19(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi3, douDong))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi4, douDong))

        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM7(cxt), 40, 1, 99, dpi3, heiBai))
        mP.add(getP(getM7(cxt), 40, 1, 99, dpi4, heiBai))

        mP.add(getP(getM7(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM7(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM7(cxt), 100, 1, 99, dpi3, douDong))
        mP.add(getP(getM7(cxt), 100, 1, 99, dpi4, douDong))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM17(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, heiBai))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi4, heiBai))

        mP.add(getP(getM17(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM17(cxt), 100, 5, 95, dpi2, douDong))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, douDong))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi4, douDong))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM15(cxt), 100, 1, 99, dpi3, heiBai))
        mP.add(getP(getM15(cxt), 100, 1, 99, dpi4, heiBai))

        mP.add(getP(getM15(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi2, douDong))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi3, douDong))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi4, douDong))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM21(cxt), 100, 20, 80, dpi2, heiBai))
        mP.add(getP(getM21(cxt), 100, 5, 95, dpi3, heiBai))
        mP.add(getP(getM21(cxt), 100, 5, 95, dpi4, heiBai))

        // For getM21 the 1K and 2K douDong rows use deep 100 and speed 1, the extreme ends of the
        // values used in this table. Picking either of those labels gives the same numbers for
        // this material in douDong mode.
        mP.add(getP(getM21(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM21(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM21(cxt), 100, 60, 40, dpi3, douDong))
        mP.add(getP(getM21(cxt), 100, 60, 40, dpi4, douDong))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi2, heiBai))
        mP.add(getP(getM22(cxt), 100, 1, 99, dpi3, heiBai))
        mP.add(getP(getM22(cxt), 100, 1, 99, dpi4, heiBai))

        mP.add(getP(getM22(cxt), 100, 60, 30, dpi1, douDong))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi3, douDong))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi4, douDong))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, zuoBiao))

        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM23(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM23(cxt), 100, 1, 99, dpi3, heiBai))
        mP.add(getP(getM23(cxt), 100, 1, 99, dpi4, heiBai))

        mP.add(getP(getM23(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM23(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM23(cxt), 100, 20, 80, dpi3, douDong))
        mP.add(getP(getM23(cxt), 100, 20, 80, dpi4, douDong))
        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, zuoBiao))
        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM24(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM24(cxt), 100, 1, 99, dpi3, heiBai))
        mP.add(getP(getM24(cxt), 100, 1, 99, dpi4, heiBai))

        mP.add(getP(getM24(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM24(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM24(cxt), 100, 15, 85, dpi3, douDong))
        mP.add(getP(getM24(cxt), 100, 15, 85, dpi4, douDong))
        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 100, 15, 85, dpi2, heiBai))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, heiBai))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi4, heiBai))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, douDong))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi4, douDong))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, zuoBiao))

        // Passes the whole 100-row list to the filter. The list built here is discarded
        // afterwards; only the filtered copy reaches the caller.
        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL1Parma(cxt: Context): ArrayList<CarvingParameters> {

        // A single-label table: twelve materials, getM1 to getM12, with four rows each, one per
        // mode, all at "1K". That makes 48 rows. Every mode has exactly one row per material, and
        // unknown carvingType values fall back to mode 1. So the result is always twelve table
        // rows plus the getM0 row, 13 in all, once the label is "1K".
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"
        // Unlike the multi-label tables, this one forces selectResolvingPower to "1K" before
        // filtering, overwriting any label picked earlier. Without this line, a stored "2K" left
        // from another setting would match none of these rows. The list would then contain only
        // the getM0 row.
        AppShareData.selectResolvingPower = dpi1
        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM1(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, zuoBiao))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM2(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM3(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 100, 10, 90, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 20, 80, dpi1, zuoBiao))
        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, heiBai))
        mP.add(getP(getM4(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, gCode))
        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, zuoBiao))
        mP.add(getP(getM5(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM5(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM5(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM5(cxt), 100, 70, 30, dpi1, zuoBiao))
        // getM6 uses power 5, deep 1 and speed 99 in all four modes. Worked case: carvingType
        // douDong keeps this row as the getM6 entry among the 13 returned rows.
        mP.add(getP(getM6(cxt), 5, 1, 99, dpi1, heiBai))
        mP.add(getP(getM6(cxt), 5, 1, 99, dpi1, douDong))
        mP.add(getP(getM6(cxt), 5, 1, 99, dpi1, gCode))
        mP.add(getP(getM6(cxt), 5, 1, 99, dpi1, zuoBiao))
        mP.add(getP(getM7(cxt), 20, 5, 95, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 20, 5, 95, dpi1, douDong))
        mP.add(getP(getM7(cxt), 20, 5, 95, dpi1, gCode))
        mP.add(getP(getM7(cxt), 20, 5, 95, dpi1, zuoBiao))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM8(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM9(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM9(cxt), 100, 5, 95, dpi1, douDong))
        mP.add(getP(getM9(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM9(cxt), 100, 10, 90, dpi1, zuoBiao))
        mP.add(getP(getM10(cxt), 50, 5, 95, dpi1, heiBai))
        mP.add(getP(getM10(cxt), 50, 1, 99, dpi1, douDong))
        mP.add(getP(getM10(cxt), 50, 5, 95, dpi1, gCode))
        mP.add(getP(getM10(cxt), 50, 5, 95, dpi1, zuoBiao))
        mP.add(getP(getM11(cxt), 5, 5, 95, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 5, 5, 95, dpi1, douDong))
        mP.add(getP(getM11(cxt), 5, 5, 95, dpi1, gCode))
        mP.add(getP(getM11(cxt), 5, 5, 95, dpi1, zuoBiao))
        // getM12 uses deep 100 and speed 1 for heiBai, gCode and zuoBiao. Its douDong row differs
        // with 50/50, so the mode changes this material's numbers.
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, heiBai))
        mP.add(getP(getM12(cxt), 100, 50, 50, dpi1, douDong))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, gCode))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, zuoBiao))

        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL1ProParma(cxt: Context): ArrayList<CarvingParameters> {

        // Has the same shape as the L1 table: twelve materials times four modes at "1K", 48 rows.
        // It also pins selectResolvingPower to "1K". Within each material the four rows repeat
        // identical power, deep and speed values. The chosen carvingType therefore changes only
        // the mode stored in the returned rows, not their numbers.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"
        AppShareData.selectResolvingPower = dpi1

        mP.add(getP(getM1(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM1(cxt), 100, 70, 30, dpi1, douDong))
        mP.add(getP(getM1(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM1(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, douDong))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM2(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM3(cxt), 70, 90, 10, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 70, 90, 10, dpi1, douDong))
        mP.add(getP(getM3(cxt), 70, 90, 10, dpi1, gCode))
        mP.add(getP(getM3(cxt), 70, 90, 10, dpi1, zuoBiao))
        mP.add(getP(getM4(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM4(cxt), 100, 70, 30, dpi1, douDong))
        mP.add(getP(getM4(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM4(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, heiBai))
        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, gCode))
        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, zuoBiao))
        mP.add(getP(getM6(cxt), 20, 1, 99, dpi1, heiBai))
        mP.add(getP(getM6(cxt), 20, 1, 99, dpi1, douDong))
        mP.add(getP(getM6(cxt), 20, 1, 99, dpi1, gCode))
        mP.add(getP(getM6(cxt), 20, 1, 99, dpi1, zuoBiao))
        mP.add(getP(getM7(cxt), 30, 30, 70, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 30, 30, 70, dpi1, douDong))
        mP.add(getP(getM7(cxt), 30, 30, 70, dpi1, gCode))
        mP.add(getP(getM7(cxt), 30, 30, 70, dpi1, zuoBiao))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, heiBai))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, douDong))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, gCode))
        mP.add(getP(getM8(cxt), 100, 70, 30, dpi1, zuoBiao))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, heiBai))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, douDong))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, zuoBiao))
        mP.add(getP(getM10(cxt), 60, 5, 95, dpi1, heiBai))
        mP.add(getP(getM10(cxt), 60, 5, 95, dpi1, douDong))
        mP.add(getP(getM10(cxt), 60, 5, 95, dpi1, gCode))
        mP.add(getP(getM10(cxt), 60, 5, 95, dpi1, zuoBiao))
        // getM11 uses power 5 here with deep 75 and speed 25. Its L1 counterpart uses power 5 with
        // 5/95, so the two tables differ in deep and speed rather than power for this material.
        mP.add(getP(getM11(cxt), 5, 75, 25, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 5, 75, 25, dpi1, douDong))
        mP.add(getP(getM11(cxt), 5, 75, 25, dpi1, gCode))
        mP.add(getP(getM11(cxt), 5, 75, 25, dpi1, zuoBiao))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, heiBai))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, gCode))
        mP.add(getP(getM12(cxt), 100, 100, 1, dpi1, zuoBiao))
        // Twelve rows match for any carvingType, one per material, so the result holds 13 rows
        // including getM0.
        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL1zParma(cxt: Context): ArrayList<CarvingParameters> {

        // Twelve materials with three labels, 1K, 1.3K and 2K. Each material has three heiBai and
        // three douDong rows, plus gCode and zuoBiao rows only at 1K: eight rows per material, 96
        // in total. This table does not set selectResolvingPower. Worked case: label "1.3K" with
        // carvingType gCode leaves only the getM0 row. Label "1.3K" with heiBai leaves twelve rows
        // plus getM0.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"
        // The text "1.3K" must be exactly what selectResolvingPower holds, because the filter
        // compares strings, not numbers. "1.30K" or "1.3k" would select nothing.
        dpi2 = "1.3K"
        dpi3 = "2K"

        // For getM1 heiBai, deep falls as the label rises: 50, 30, 15 for 1K, 1.3K, 2K. The speed
        // argument rises to 50, 70, 85, so deep plus speed is 100 in these three rows.
        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM1(cxt), 100, 30, 70, dpi2, heiBai))
        mP.add(getP(getM1(cxt), 100, 15, 85, dpi3, heiBai))

        mP.add(getP(getM1(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM1(cxt), 100, 65, 35, dpi2, douDong))
        mP.add(getP(getM1(cxt), 100, 30, 70, dpi3, douDong))

        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM1(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM2(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM2(cxt), 100, 30, 70, dpi2, heiBai))
        mP.add(getP(getM2(cxt), 100, 15, 85, dpi3, heiBai))

        mP.add(getP(getM2(cxt), 100, 90, 10, dpi1, douDong))
        mP.add(getP(getM2(cxt), 100, 75, 25, dpi2, douDong))
        mP.add(getP(getM2(cxt), 100, 45, 55, dpi3, douDong))

        mP.add(getP(getM2(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM2(cxt), 100, 50, 50, dpi1, zuoBiao))

        // getM3 heiBai and gCode rows use power 70, while its douDong rows use 100. The mode alone
        // can therefore change the power returned for the same material and label.
        mP.add(getP(getM3(cxt), 70, 70, 30, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 70, 50, 50, dpi2, heiBai))
        mP.add(getP(getM3(cxt), 70, 30, 70, dpi3, heiBai))

        mP.add(getP(getM3(cxt), 100, 90, 10, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM3(cxt), 100, 30, 70, dpi3, douDong))

        mP.add(getP(getM3(cxt), 70, 70, 30, dpi1, gCode))
        mP.add(getP(getM3(cxt), 70, 70, 30, dpi1, zuoBiao))

        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, heiBai))
        mP.add(getP(getM4(cxt), 100, 60, 40, dpi2, heiBai))
        mP.add(getP(getM4(cxt), 100, 30, 70, dpi3, heiBai))

        mP.add(getP(getM4(cxt), 70, 80, 20, dpi1, douDong))
        mP.add(getP(getM4(cxt), 70, 50, 50, dpi2, douDong))
        mP.add(getP(getM4(cxt), 60, 40, 60, dpi3, douDong))

        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, gCode))
        mP.add(getP(getM4(cxt), 100, 80, 20, dpi1, zuoBiao))

        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, heiBai))
        mP.add(getP(getM5(cxt), 100, 60, 40, dpi2, heiBai))
        mP.add(getP(getM5(cxt), 100, 30, 70, dpi3, heiBai))

        mP.add(getP(getM5(cxt), 100, 90, 10, dpi1, douDong))
        mP.add(getP(getM5(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM5(cxt), 100, 40, 60, dpi3, douDong))

        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, gCode))
        mP.add(getP(getM5(cxt), 100, 80, 20, dpi1, zuoBiao))

        mP.add(getP(getM6(cxt), 40, 60, 40, dpi1, heiBai))
        mP.add(getP(getM6(cxt), 40, 50, 50, dpi2, heiBai))
        mP.add(getP(getM6(cxt), 40, 40, 60, dpi3, heiBai))

        mP.add(getP(getM6(cxt), 50, 70, 30, dpi1, douDong))
        mP.add(getP(getM6(cxt), 50, 50, 50, dpi2, douDong))
        mP.add(getP(getM6(cxt), 50, 30, 70, dpi3, douDong))

        mP.add(getP(getM6(cxt), 40, 60, 40, dpi1, gCode))
        mP.add(getP(getM6(cxt), 40, 60, 40, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 50, 60, 40, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 50, 50, 50, dpi2, heiBai))
        mP.add(getP(getM7(cxt), 50, 40, 60, dpi3, heiBai))

        mP.add(getP(getM7(cxt), 60, 70, 30, dpi1, douDong))
        mP.add(getP(getM7(cxt), 60, 50, 50, dpi2, douDong))
        mP.add(getP(getM7(cxt), 60, 30, 70, dpi3, douDong))

        mP.add(getP(getM7(cxt), 50, 60, 40, dpi1, gCode))
        mP.add(getP(getM7(cxt), 50, 60, 40, dpi1, zuoBiao))

        mP.add(getP(getM8(cxt), 90, 70, 30, dpi1, heiBai))
        mP.add(getP(getM8(cxt), 90, 50, 50, dpi2, heiBai))
        mP.add(getP(getM8(cxt), 90, 30, 70, dpi3, heiBai))

        // getM8 douDong rows use deep 100 and speed 1 at all three labels. Changing the label does
        // not change this material's numbers in douDong mode.
        mP.add(getP(getM8(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM8(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM8(cxt), 100, 100, 1, dpi3, douDong))

        mP.add(getP(getM8(cxt), 90, 70, 30, dpi1, gCode))
        mP.add(getP(getM8(cxt), 90, 70, 30, dpi1, zuoBiao))

        mP.add(getP(getM9(cxt), 80, 20, 80, dpi1, heiBai))
        mP.add(getP(getM9(cxt), 80, 15, 85, dpi2, heiBai))
        mP.add(getP(getM9(cxt), 70, 10, 90, dpi3, heiBai))

        mP.add(getP(getM9(cxt), 80, 45, 55, dpi1, douDong))
        mP.add(getP(getM9(cxt), 80, 35, 65, dpi2, douDong))
        mP.add(getP(getM9(cxt), 80, 20, 80, dpi3, douDong))

        mP.add(getP(getM9(cxt), 80, 20, 80, dpi1, gCode))
        mP.add(getP(getM9(cxt), 80, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM10(cxt), 80, 80, 10, dpi1, heiBai))
        mP.add(getP(getM10(cxt), 80, 50, 50, dpi2, heiBai))
        mP.add(getP(getM10(cxt), 80, 40, 60, dpi3, heiBai))

        mP.add(getP(getM10(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM10(cxt), 90, 90, 10, dpi2, douDong))
        mP.add(getP(getM10(cxt), 90, 60, 40, dpi3, douDong))

        mP.add(getP(getM10(cxt), 80, 80, 10, dpi1, gCode))
        mP.add(getP(getM10(cxt), 80, 80, 10, dpi1, zuoBiao))

        mP.add(getP(getM11(cxt), 50, 10, 90, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 60, 5, 95, dpi2, heiBai))
        mP.add(getP(getM11(cxt), 60, 3, 97, dpi3, heiBai))

        mP.add(getP(getM11(cxt), 60, 20, 80, dpi1, douDong))
        mP.add(getP(getM11(cxt), 60, 15, 85, dpi2, douDong))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi3, douDong))

        mP.add(getP(getM11(cxt), 50, 10, 90, dpi1, gCode))
        mP.add(getP(getM11(cxt), 50, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM12(cxt), 100, 90, 10, dpi1, heiBai))
        mP.add(getP(getM12(cxt), 100, 80, 20, dpi2, heiBai))
        mP.add(getP(getM12(cxt), 100, 60, 40, dpi3, heiBai))

        mP.add(getP(getM12(cxt), 100, 90, 10, dpi1, douDong))
        mP.add(getP(getM12(cxt), 100, 90, 10, dpi2, douDong))
        mP.add(getP(getM12(cxt), 100, 80, 20, dpi3, douDong))

        mP.add(getP(getM12(cxt), 100, 90, 10, dpi1, gCode))
        mP.add(getP(getM12(cxt), 100, 90, 10, dpi1, zuoBiao))
        // Returns twelve table rows plus getM0 when the label is one of the three and the type is
        // heiBai or douDong. For gCode or zuoBiao this holds only when the label is "1K".
        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL2Parma(cxt: Context): ArrayList<CarvingParameters> {

        // The largest table: eighteen materials, getM1 to getM18. Each has three heiBai and three
        // douDong rows at 1K, 1.3K and 2K, plus gCode and zuoBiao rows at 1K, 144 rows in total.
        // It also serves any device that no check in getDeviceParma recognises. Worked case:
        // carvingType douDong with label "1.3K" keeps one douDong row per material, 18 rows.
        // getDeviceParmaTmp then appends getM0, giving 19.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"
        dpi2 = "1.3K"
        dpi3 = "2K"
        // For getM1 the heiBai deep value goes 3, 2, 1 across the three labels, with power at 100,
        // 90, 100. Some materials lower the power instead as the label rises: getM6 goes 100, 80,
        // 50 and getM8 goes 70, 45, 25.
        mP.add(getP(getM1(cxt), 100, 3, 97, dpi1, heiBai))
        mP.add(getP(getM1(cxt), 90, 2, 98, dpi2, heiBai))
        mP.add(getP(getM1(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM1(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM1(cxt), 100, 15, 85, dpi2, douDong))
        mP.add(getP(getM1(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM1(cxt), 100, 3, 97, dpi1, gCode))
        mP.add(getP(getM1(cxt), 100, 3, 97, dpi1, zuoBiao))

        mP.add(getP(getM2(cxt), 100, 3, 97, dpi1, heiBai))
        mP.add(getP(getM2(cxt), 90, 2, 98, dpi2, heiBai))
        mP.add(getP(getM2(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM2(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM2(cxt), 100, 15, 85, dpi2, douDong))
        mP.add(getP(getM2(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM2(cxt), 100, 3, 97, dpi1, gCode))
        mP.add(getP(getM2(cxt), 100, 3, 97, dpi1, zuoBiao))

        mP.add(getP(getM3(cxt), 100, 3, 97, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 90, 2, 98, dpi2, heiBai))
        mP.add(getP(getM3(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM3(cxt), 30, 5, 95, dpi1, douDong))
        mP.add(getP(getM3(cxt), 30, 5, 95, dpi2, douDong))
        mP.add(getP(getM3(cxt), 30, 5, 95, dpi3, douDong))

        mP.add(getP(getM3(cxt), 100, 3, 97, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 3, 97, dpi1, zuoBiao))

        mP.add(getP(getM4(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM4(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM4(cxt), 100, 3, 97, dpi3, heiBai))

        mP.add(getP(getM4(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM4(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM4(cxt), 100, 20, 80, dpi3, douDong))

        mP.add(getP(getM4(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM4(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM5(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM5(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM5(cxt), 100, 3, 97, dpi3, heiBai))

        mP.add(getP(getM5(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM5(cxt), 100, 20, 80, dpi2, douDong))
        mP.add(getP(getM5(cxt), 100, 10, 90, dpi3, douDong))

        mP.add(getP(getM5(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM5(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM6(cxt), 100, 1, 99, dpi1, heiBai))
        mP.add(getP(getM6(cxt), 80, 1, 99, dpi2, heiBai))
        mP.add(getP(getM6(cxt), 50, 1, 99, dpi3, heiBai))

        // getM6 douDong rows use power 30 at every label, while its heiBai rows start at 100. A
        // douDong selection for this material always returns the lower power.
        mP.add(getP(getM6(cxt), 30, 1, 99, dpi1, douDong))
        mP.add(getP(getM6(cxt), 30, 1, 99, dpi2, douDong))
        mP.add(getP(getM6(cxt), 30, 1, 99, dpi3, douDong))

        mP.add(getP(getM6(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM6(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 100, 2, 98, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 100, 2, 98, dpi2, heiBai))
        mP.add(getP(getM7(cxt), 50, 2, 98, dpi3, heiBai))

        mP.add(getP(getM7(cxt), 100, 5, 98, dpi1, douDong))
        mP.add(getP(getM7(cxt), 100, 5, 95, dpi2, douDong))
        mP.add(getP(getM7(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM7(cxt), 100, 2, 98, dpi1, gCode))
        mP.add(getP(getM7(cxt), 100, 2, 98, dpi1, zuoBiao))

        mP.add(getP(getM8(cxt), 70, 2, 98, dpi1, heiBai))
        mP.add(getP(getM8(cxt), 45, 2, 98, dpi2, heiBai))
        mP.add(getP(getM8(cxt), 25, 2, 98, dpi3, heiBai))

        mP.add(getP(getM8(cxt), 100, 15, 85, dpi1, douDong))
        mP.add(getP(getM8(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM8(cxt), 80, 1, 99, dpi3, douDong))

        mP.add(getP(getM8(cxt), 100, 15, 85, dpi1, gCode))
        mP.add(getP(getM8(cxt), 100, 15, 85, dpi1, zuoBiao))

        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, heiBai))
        mP.add(getP(getM9(cxt), 80, 1, 99, dpi2, heiBai))
        mP.add(getP(getM9(cxt), 40, 1, 99, dpi3, heiBai))

        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, douDong))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi2, douDong))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM10(cxt), 100, 2, 98, dpi1, heiBai))
        mP.add(getP(getM10(cxt), 80, 2, 98, dpi2, heiBai))
        mP.add(getP(getM10(cxt), 40, 2, 98, dpi3, heiBai))

        mP.add(getP(getM10(cxt), 90, 20, 80, dpi1, douDong))
        mP.add(getP(getM10(cxt), 70, 15, 50, dpi2, douDong))
        mP.add(getP(getM10(cxt), 70, 10, 90, dpi3, douDong))

        mP.add(getP(getM10(cxt), 100, 2, 98, dpi1, gCode))
        mP.add(getP(getM10(cxt), 100, 2, 98, dpi1, zuoBiao))

        mP.add(getP(getM11(cxt), 50, 1, 99, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 40, 1, 99, dpi2, heiBai))
        mP.add(getP(getM11(cxt), 20, 1, 99, dpi3, heiBai))

        mP.add(getP(getM11(cxt), 100, 1, 99, dpi1, douDong))
        mP.add(getP(getM11(cxt), 100, 1, 99, dpi2, douDong))
        mP.add(getP(getM11(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM11(cxt), 50, 1, 99, dpi1, gCode))
        mP.add(getP(getM11(cxt), 50, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM12(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM12(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM12(cxt), 100, 3, 95, dpi3, heiBai))

        mP.add(getP(getM12(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM12(cxt), 100, 80, 20, dpi2, douDong))
        mP.add(getP(getM12(cxt), 100, 80, 20, dpi3, douDong))

        mP.add(getP(getM12(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM12(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM13(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM13(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM13(cxt), 100, 3, 97, dpi3, heiBai))

        mP.add(getP(getM13(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM13(cxt), 100, 80, 20, dpi2, douDong))
        mP.add(getP(getM13(cxt), 100, 50, 50, dpi3, douDong))

        mP.add(getP(getM13(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM13(cxt), 100, 10, 90, dpi1, zuoBiao))

        // getM14 uses deep 100 and speed 1 in every row except the 2K heiBai row, which is 50/50.
        // For getM18 below, all eight rows share power 100, deep 100 and speed 1. Its returned
        // numbers therefore do not depend on the label or the mode.
        mP.add(getP(getM14(cxt), 100, 100, 1, dpi1, heiBai))
        mP.add(getP(getM14(cxt), 100, 100, 1, dpi2, heiBai))
        mP.add(getP(getM14(cxt), 100, 50, 50, dpi3, heiBai))

        mP.add(getP(getM14(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM14(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM14(cxt), 100, 100, 1, dpi3, douDong))

        mP.add(getP(getM14(cxt), 100, 100, 1, dpi1, gCode))
        mP.add(getP(getM14(cxt), 100, 100, 1, dpi1, zuoBiao))

        mP.add(getP(getM15(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM15(cxt), 100, 10, 90, dpi2, heiBai))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM15(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM15(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM15(cxt), 100, 10, 90, dpi3, douDong))

        mP.add(getP(getM15(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM15(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM16(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM16(cxt), 100, 10, 90, dpi2, heiBai))
        mP.add(getP(getM16(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM16(cxt), 100, 50, 50, dpi1, douDong))
        mP.add(getP(getM16(cxt), 100, 50, 50, dpi2, douDong))
        mP.add(getP(getM16(cxt), 100, 50, 50, dpi3, douDong))

        mP.add(getP(getM16(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM16(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM17(cxt), 70, 1, 99, dpi1, heiBai))
        mP.add(getP(getM17(cxt), 70, 1, 99, dpi2, heiBai))
        mP.add(getP(getM17(cxt), 50, 1, 99, dpi3, heiBai))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, douDong))
        mP.add(getP(getM17(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM17(cxt), 100, 10, 90, dpi3, douDong))

        mP.add(getP(getM17(cxt), 70, 1, 99, dpi1, gCode))
        mP.add(getP(getM17(cxt), 70, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM18(cxt), 100, 100, 1, dpi1, heiBai))
        mP.add(getP(getM18(cxt), 100, 100, 1, dpi2, heiBai))
        mP.add(getP(getM18(cxt), 100, 100, 1, dpi3, heiBai))

        mP.add(getP(getM18(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM18(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM18(cxt), 100, 100, 1, dpi3, douDong))

        mP.add(getP(getM18(cxt), 100, 100, 1, dpi1, gCode))
        mP.add(getP(getM18(cxt), 100, 100, 1, dpi1, zuoBiao))

        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL3Parma(cxt: Context): ArrayList<CarvingParameters> {

        // Ten materials in a fixed order, starting with getM11 and getM19 rather than in numeric
        // order, with labels 1K, 2K and 4K. Each has three heiBai rows, three douDong rows, and
        // one gCode and one zuoBiao row at 1K, 80 rows in total. The filter keeps table order, so
        // results follow this material order. A label such as "1.3K" left from an L1z or L2
        // setting matches nothing here, leaving only the getM0 row.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"
        dpi2 = "2K"
        dpi3 = "4K"

        // These rows carry the same numbers as the first three labels of the L4 table, which adds
        // "8K" rows on top. A value changed here is not reflected there, and the reverse also
        // holds.
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 40, 5, 95, dpi2, heiBai))
        mP.add(getP(getM11(cxt), 40, 2, 98, dpi3, heiBai))

        mP.add(getP(getM11(cxt), 60, 30, 70, dpi1, douDong))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi2, douDong))
        mP.add(getP(getM11(cxt), 60, 5, 95, dpi3, douDong))

        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, gCode))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi2, heiBai))
        mP.add(getP(getM19(cxt), 40, 1, 99, dpi3, heiBai))

        mP.add(getP(getM19(cxt), 100, 20, 80, dpi1, douDong))
        mP.add(getP(getM19(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM7(cxt), 40, 1, 99, dpi3, heiBai))

        mP.add(getP(getM7(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM7(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM7(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM17(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM17(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM17(cxt), 100, 5, 95, dpi2, douDong))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM15(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM15(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi2, douDong))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM21(cxt), 100, 20, 80, dpi2, heiBai))
        mP.add(getP(getM21(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM21(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM21(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM21(cxt), 100, 60, 40, dpi3, douDong))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi2, heiBai))
        mP.add(getP(getM22(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM22(cxt), 100, 60, 30, dpi1, douDong))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi3, douDong))

        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, zuoBiao))

        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM23(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM23(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM23(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM23(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM23(cxt), 100, 20, 80, dpi3, douDong))

        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, zuoBiao))

        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM24(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM24(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM24(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM24(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM24(cxt), 100, 15, 85, dpi3, douDong))

        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 100, 15, 85, dpi2, heiBai))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, zuoBiao))

        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceL3dParma(cxt: Context): ArrayList<CarvingParameters> {

        // The rows are the same as in the L3 test table.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        // Builds its own list and assigns its own labels, even though the rows are the same. A
        // value edited in this function leaves the L3 test table unchanged, so both must be edited
        // to keep them equal.
        dpi1 = "1K"
        dpi2 = "2K"
        dpi3 = "4K"

        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 40, 5, 95, dpi2, heiBai))
        mP.add(getP(getM11(cxt), 40, 2, 98, dpi3, heiBai))

        mP.add(getP(getM11(cxt), 60, 30, 70, dpi1, douDong))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi2, douDong))
        mP.add(getP(getM11(cxt), 60, 5, 95, dpi3, douDong))

        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, gCode))
        mP.add(getP(getM11(cxt), 60, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi2, heiBai))
        mP.add(getP(getM19(cxt), 40, 1, 99, dpi3, heiBai))

        mP.add(getP(getM19(cxt), 100, 20, 80, dpi1, douDong))
        mP.add(getP(getM19(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM19(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM19(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM7(cxt), 40, 1, 99, dpi3, heiBai))

        mP.add(getP(getM7(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM7(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM7(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, gCode))
        mP.add(getP(getM7(cxt), 100, 5, 95, dpi1, zuoBiao))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, heiBai))
        mP.add(getP(getM17(cxt), 100, 3, 97, dpi2, heiBai))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM17(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM17(cxt), 100, 5, 95, dpi2, douDong))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi3, douDong))

        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM17(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM15(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM15(cxt), 100, 40, 60, dpi1, douDong))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi2, douDong))
        mP.add(getP(getM15(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM15(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, heiBai))
        mP.add(getP(getM21(cxt), 100, 20, 80, dpi2, heiBai))
        mP.add(getP(getM21(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM21(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM21(cxt), 100, 100, 1, dpi2, douDong))
        mP.add(getP(getM21(cxt), 100, 60, 40, dpi3, douDong))

        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM21(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi2, heiBai))
        mP.add(getP(getM22(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM22(cxt), 100, 60, 30, dpi1, douDong))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM22(cxt), 100, 10, 90, dpi3, douDong))

        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM22(cxt), 100, 30, 70, dpi1, zuoBiao))

        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM23(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM23(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM23(cxt), 100, 100, 1, dpi1, douDong))
        mP.add(getP(getM23(cxt), 100, 60, 40, dpi2, douDong))
        mP.add(getP(getM23(cxt), 100, 20, 80, dpi3, douDong))

        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM23(cxt), 100, 30, 70, dpi1, zuoBiao))

        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, heiBai))
        mP.add(getP(getM24(cxt), 100, 5, 95, dpi2, heiBai))
        mP.add(getP(getM24(cxt), 100, 1, 99, dpi3, heiBai))

        mP.add(getP(getM24(cxt), 100, 80, 20, dpi1, douDong))
        mP.add(getP(getM24(cxt), 100, 30, 70, dpi2, douDong))
        mP.add(getP(getM24(cxt), 100, 15, 85, dpi3, douDong))

        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, gCode))
        mP.add(getP(getM24(cxt), 100, 20, 80, dpi1, zuoBiao))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 100, 15, 85, dpi2, heiBai))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, heiBai))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 10, 90, dpi2, douDong))
        mP.add(getP(getM3(cxt), 100, 5, 95, dpi3, douDong))

        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 30, 70, dpi1, zuoBiao))

        return getDeviceParmaTmp(cxt, mP)
    }

    // 打印参数
    private fun initDeviceC1Parma(cxt: Context): ArrayList<CarvingParameters> {

        // A single-label table at "1K" with sixteen materials, getM1 to getM11 and getM13 to
        // getM17, with four rows each, one per mode: 64 rows. getM12 has no rows here. Unlike the
        // L1 and L1Pro tables, it does not write selectResolvingPower. If the stored label is
        // anything other than "1K", every row is dropped and only the getM0 row is returned.
        val mP: ArrayList<CarvingParameters> = arrayListOf()
        dpi1 = "1K"

        mP.add(getP(getM1(cxt), 60, 5, 95, dpi1, heiBai))
        mP.add(getP(getM1(cxt), 70, 2, 98, dpi1, douDong))
        mP.add(getP(getM1(cxt), 100, 3, 97, dpi1, gCode))
        mP.add(getP(getM1(cxt), 100, 3, 97, dpi1, zuoBiao))

        mP.add(getP(getM2(cxt), 60, 5, 95, dpi1, heiBai))
        mP.add(getP(getM2(cxt), 70, 2, 98, dpi1, douDong))
        mP.add(getP(getM2(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM2(cxt), 100, 1, 99, dpi1, zuoBiao))

        // getM3 douDong uses power 5 and deep 5, the lowest power in this table. Its gCode and
        // zuoBiao rows use power 100.
        mP.add(getP(getM3(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM3(cxt), 5, 5, 95, dpi1, douDong))
        mP.add(getP(getM3(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM3(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM4(cxt), 60, 40, 60, dpi1, heiBai))
        mP.add(getP(getM4(cxt), 40, 30, 70, dpi1, douDong))
        mP.add(getP(getM4(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM4(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM5(cxt), 50, 20, 80, dpi1, heiBai))
        mP.add(getP(getM5(cxt), 50, 15, 85, dpi1, douDong))
        mP.add(getP(getM5(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM5(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM6(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM6(cxt), 10, 1, 99, dpi1, douDong))

        mP.add(getP(getM6(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM6(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM7(cxt), 10, 1, 99, dpi1, heiBai))
        mP.add(getP(getM7(cxt), 10, 1, 99, dpi1, douDong))

        mP.add(getP(getM7(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM7(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM8(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM8(cxt), 30, 2, 98, dpi1, douDong))

        mP.add(getP(getM8(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM8(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM9(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM9(cxt), 30, 1, 99, dpi1, douDong))

        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM9(cxt), 100, 1, 99, dpi1, zuoBiao))

        // getM10 douDong uses power 50 with 10/90, while its heiBai row uses power 30 with 1/99.
        // The two modes differ in every number for this material.
        mP.add(getP(getM10(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM10(cxt), 50, 10, 90, dpi1, douDong))

        mP.add(getP(getM10(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM10(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM11(cxt), 10, 1, 99, dpi1, heiBai))
        mP.add(getP(getM11(cxt), 10, 1, 99, dpi1, douDong))

        mP.add(getP(getM11(cxt), 30, 1, 99, dpi1, gCode))
        mP.add(getP(getM11(cxt), 30, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM13(cxt), 30, 5, 95, dpi1, heiBai))
        mP.add(getP(getM13(cxt), 30, 5, 95, dpi1, douDong))

        mP.add(getP(getM13(cxt), 100, 10, 90, dpi1, gCode))
        mP.add(getP(getM13(cxt), 100, 10, 90, dpi1, zuoBiao))

        mP.add(getP(getM14(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM14(cxt), 30, 1, 99, dpi1, douDong))

        mP.add(getP(getM14(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM14(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM15(cxt), 100, 1, 99, dpi1, heiBai))
        mP.add(getP(getM15(cxt), 30, 1, 99, dpi1, douDong))

        mP.add(getP(getM15(cxt), 100, 50, 50, dpi1, gCode))
        mP.add(getP(getM15(cxt), 100, 50, 50, dpi1, zuoBiao))

        mP.add(getP(getM16(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM16(cxt), 30, 1, 99, dpi1, douDong))

        mP.add(getP(getM16(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM16(cxt), 100, 1, 99, dpi1, zuoBiao))

        mP.add(getP(getM17(cxt), 30, 1, 99, dpi1, heiBai))
        mP.add(getP(getM17(cxt), 30, 1, 99, dpi1, douDong))

        mP.add(getP(getM17(cxt), 100, 1, 99, dpi1, gCode))
        mP.add(getP(getM17(cxt), 100, 1, 99, dpi1, zuoBiao))

        // Sixteen rows match for any carvingType once the label is "1K", so the result holds 17
        // rows including getM0.
        return getDeviceParmaTmp(cxt, mP)
    }

    /**
     * Filters a device table down to the rows the current selection can use, then appends a getM0
     * row. A row is kept only when its dpi equals the stored label exactly and its mode fits
     * AppShareData.carvingType. Rows are checked one by one in table order, so the output keeps
     * the table's order. The input list is only read, never changed. Because the getM0 row is
     * added after the loop, the result is never empty, even when no table row matches.
     */
    private fun getDeviceParmaTmp(
        cxt: Context,
        mP: ArrayList<CarvingParameters>
    ): java.util.ArrayList<CarvingParameters> {
        // An empty stored label is replaced with "1K" and written back to AppShareData, so later
        // readers see "1K" too. A non-empty label is kept as it is, even one that appears in no
        // row of the current table; in that case only the getM0 row is returned.
        if (AppShareData.selectResolvingPower.length == 0) {
            AppShareData.selectResolvingPower = "1K"
        }
        val dpi = AppShareData.selectResolvingPower
        // printCount is read once, before the loop. It is used only as the mode of the appended
        // getM0 row and plays no part in choosing table rows.
        val printCount = SpUserInfo.getOperateDataType(cxt).toInt()

        val mP2: ArrayList<CarvingParameters> = arrayListOf()
        for (p in mP) {
            // carvingType is read again for every row, though nothing in the loop changes it. Its
            // value is matched against the constants 1 to 4 and the extra number 5.
            when (AppShareData.carvingType) {
                heiBai -> {
                    // The literal 1 here is the same number as the heiBai constant. Rows built
                    // with heiBai are the ones this branch keeps.
                    if (p.dpi == dpi && p.mode == 1) {
                        mP2.add(p)
                    }
                }

                // 类型 5 与抖动共用同一组参数
                douDong, 5 -> {
                    // carvingType douDong or 5 both accept rows of mode 2 or 5. The tables in this
                    // object only build rows with modes 1 to 4. So for both type values the
                    // returned table rows are the douDong rows at the stored label.
                    if (p.dpi == dpi && (p.mode == 2 || p.mode == 5)) {
                        mP2.add(p)
                    }
                }

                gCode -> {
                    // gCode rows exist only at "1K" in every table here. With any other label this
                    // branch keeps nothing, and the result is the getM0 row alone.
                    if (p.dpi == dpi && p.mode == 3) {
                        mP2.add(p)
                    }
                }

                zuoBiao -> {
                    if (p.dpi == dpi && p.mode == 4) {
                        mP2.add(p)
                    }
                }

                else -> {
                    // Any carvingType outside 1 to 5, including 0 or a negative number, falls back
                    // to the mode-1 rows. An unrecognised type therefore returns the same list as
                    // heiBai.
                    if (p.dpi == dpi && p.mode == 1) {
                        mP2.add(p)
                    }
                }
            }
        }
        val M0 = getM0(cxt)
        // The appended row is built from getM0 with power 100, deep 5, speed 95, the current label
        // and printCount as its mode, whatever the device. Worked case: on an L2 device with
        // carvingType gCode and label "2K", no table row matches, and this single row is the whole
        // result.
        mP2.add(getP(M0, 100, 5, 95, dpi, printCount))

        // Logging only. The two entries record the label, the device version, the carvingType and
        // the list sizes before and after filtering, for example 144 and 19 for the L2 douDong
        // "1.3K" case. The second size already includes the getM0 row.
        LogUtil.i(
            "dpi:" + dpi + " --AppShareData.deviceVersion:" + AppShareData.deviceVersion + " ",
            "PrintParameterObject"
        )
        LogUtil.i(
            "mP.size:" + mP.size + " --mP2.size:" + mP2.size + " " +
                    "--dpi:" + dpi + " --AppShareData.carvingType:" + AppShareData.carvingType,
            "PrintParameterObject"
        )
        return mP2
    }

    /**
     * Builds one row. The arguments pass straight through to the CarvingParameters constructor in
     * the same order: material label, mPower, mDeep, mSpeed, dpi label and mode. The mode given
     * here is what getDeviceParmaTmp later compares with carvingType, and the dpi is what it
     * compares with the stored label.
     */
    private fun getP(
        mM: String,
        mPower: Int,
        mDeep: Int,
        mSpeed: Int,
        dpi: String,
        mode: Int
    ): CarvingParameters {
        return CarvingParameters(mM, mPower, mDeep, mSpeed, dpi, mode)
    }

    /**
     * Gives the label for the extra row that getDeviceParmaTmp appends to every result. No device
     * table builds rows with it.
     */
    private fun getM0(context: Context): String {
        return context.getString(R.string.material_data_0)
    }

    /**
     * getM1 to getM24 each resolve one material_data string resource through Context.getString.
     * The labels therefore follow the resources for the context's current configuration, such as
     * its locale. They are looked up again on every call, once per row. Rows store the resolved
     * text, not the resource id.
     */
    private fun getM1(context: Context): String {
        return context.getString(R.string.material_data_1)
    }

    private fun getM2(context: Context): String {
        return context.getString(R.string.material_data_2)
    }

    private fun getM3(context: Context): String {
        return context.getString(R.string.material_data_3)
    }

    private fun getM4(context: Context): String {
        return context.getString(R.string.material_data_4)
    }

    private fun getM5(context: Context): String {
        return context.getString(R.string.material_data_5)
    }

    private fun getM6(context: Context): String {
        return context.getString(R.string.material_data_6)
    }

    private fun getM7(context: Context): String {
        return context.getString(R.string.material_data_7)
    }

    private fun getM8(context: Context): String {
        return context.getString(R.string.material_data_8)
    }

    private fun getM9(context: Context): String {
        return context.getString(R.string.material_data_9)
    }

    private fun getM10(context: Context): String {
        return context.getString(R.string.material_data_10)
    }

    private fun getM11(context: Context): String {
        return context.getString(R.string.material_data_11)
    }

    /**
     * getM12 is used by the L1, L1Pro, L1z and L2 tables, but not by C1, L3 or L4.
     */
    private fun getM12(context: Context): String {
        return context.getString(R.string.material_data_12)
    }

    /**
     * getM13 appears only in the L2 and C1 tables.
     */
    private fun getM13(context: Context): String {
        return context.getString(R.string.material_data_13)
    }

    private fun getM14(context: Context): String {
        return context.getString(R.string.material_data_14)
    }

    private fun getM15(context: Context): String {
        return context.getString(R.string.material_data_15)
    }

    private fun getM16(context: Context): String {
        return context.getString(R.string.material_data_16)
    }

    private fun getM17(context: Context): String {
        return context.getString(R.string.material_data_17)
    }

    /**
     * getM18 appears only in the L2 table, where all eight of its rows share the same numbers.
     */
    private fun getM18(context: Context): String {
        return context.getString(R.string.material_data_18)
    }

    /**
     * getM19 and getM21 to getM24 are used only by the L3 test, L3 and L4 tables.
     */
    private fun getM19(context: Context): String {
        return context.getString(R.string.material_data_19)
    }

    private fun getM20(context: Context): String {
        return context.getString(R.string.material_data_20)
    }

    private fun getM21(context: Context): String {
        return context.getString(R.string.material_data_21)
    }

    private fun getM22(context: Context): String {
        return context.getString(R.string.material_data_22)
    }

    private fun getM23(context: Context): String {
        return context.getString(R.string.material_data_23)
    }

    private fun getM24(context: Context): String {
        return context.getString(R.string.material_data_24)
    }
}
