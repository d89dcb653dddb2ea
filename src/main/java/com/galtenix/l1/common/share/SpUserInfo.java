/*
 * Keeps the user's account, device and print settings as key/value pairs in one private
 * shared-preferences file, with a static setter and getter per key. Every accessor goes through
 * getSpUserInfo, which opens the file on first use and caches it in a static field, so each later
 * call reuses that handle whatever Context it is given. Setters save with apply(), which updates
 * the in-memory values at once and writes to disk in the background. The one exception is the
 * bitmap debug name, which uses commit(). Getters return a fixed default for a key never written,
 * except two that fall back to a timestamp computed on each read.
 */
package com.galtenix.l1.common.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtenix.l1.common.utils.TimeUtils;

/**
 * All members are static, so the class is used without an instance, and every key lives in the
 * single file named by SP_FILE.
 */
public class SpUserInfo {
    private static final String SP_FILE = "l1UserInfo";
    /**
     * Null until the first accessor runs, then kept for the life of the process because the field
     * is static.
     */
    private static SharedPreferences mSpUseInfo;

    /**
     * Only the first caller's Context is used to open the file in MODE_PRIVATE, which keeps it
     * readable by this app alone. Android also returns one shared instance per file name within a
     * process, so every accessor sees the same values.
     */
    private static SharedPreferences getSpUserInfo(Context context) {
        if(mSpUseInfo == null)
            mSpUseInfo = context.getSharedPreferences(SP_FILE,Context.MODE_PRIVATE);
        return mSpUseInfo;
    }

    ///User name
    private static final String ACCOUNT_USERNAME = "accountUsername";
    /**
     * String keys with an empty-string default cannot tell "never saved" apart from "saved as
     * empty". The same applies to the password, paths, service info, debug names and units below.
     */
    public static void setUsername(Context context, String name){ getSpUserInfo(context).edit().putString(ACCOUNT_USERNAME,name).apply(); }
    public static String getUsername(Context context){return getSpUserInfo(context).getString(ACCOUNT_USERNAME,"");}

    ///Fb username
    private static final String ACCOUNT_USERNAME_FB = "accountUsernameFb";

    ///Password
    private static final String ACCOUNT_PASSWORD = "accountPassword";
    /**
     * The value is stored and returned exactly as given, with "" when nothing has been saved.
     */
    public static void setPassword(Context context, String password){ getSpUserInfo(context).edit().putString(ACCOUNT_PASSWORD,password).apply(); }
    public static String getPassword(Context context){return getSpUserInfo(context).getString(ACCOUNT_PASSWORD,"");}

    ///Bmp save path
    private static final String BITMAP_SAVE_PATH = "bitmapSavePath";
    public static void setSaveBitmapPath(Context context, String name){ getSpUserInfo(context).edit().putString(BITMAP_SAVE_PATH,name).apply(); }
    public static String getSaveBitmapPath(Context context){return getSpUserInfo(context).getString(BITMAP_SAVE_PATH,"");}

    ///First time print ( true/false )
    private static final String DEVICE_FIRST_PRINT = "deviceFirstPrint";
    /**
     * The boxed Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     * The getter returns false until a value is written.
     */
    public static void setFirstPrintTag(Context context, Boolean firstPrintTag){ getSpUserInfo(context).edit().putBoolean(DEVICE_FIRST_PRINT,firstPrintTag).apply(); }
    public static Boolean getFirstPrintTag(Context context){return getSpUserInfo(context).getBoolean(DEVICE_FIRST_PRINT,false);}

    ///Device type
    private static final String DEVICE_TYPE = "deviceType";
    public static void setDeviceType(Context context, String size){ getSpUserInfo(context).edit().putString(DEVICE_TYPE,size).apply(); }
    /**
     * A fresh install with nothing stored reports the device type "L1".
     */
    public static String getDeviceType(Context context){return getSpUserInfo(context).getString(DEVICE_TYPE,"L1");}

    ///Data Size
    private static final String DATA_SIZE = "dataSize";
    public static void setDataSize(Context context, String size){ getSpUserInfo(context).edit().putString(DATA_SIZE,size).apply(); }
    /**
     * The data size is kept as a string rather than a number, and it reads "0" until set.
     */
    public static String getDataSize(Context context){return getSpUserInfo(context).getString(DATA_SIZE,"0");}

    ///BMP mode
    private static final String USER_INFO_BMP_MODE = "bmpMode";
    public static void setBmpMode(Context context, String bmpModeSelect){ getSpUserInfo(context).edit().putString(USER_INFO_BMP_MODE,bmpModeSelect).apply(); }
    /**
     * The bitmap mode is also a string, with default "0".
     */
    public static String getBmpMode(Context context){return getSpUserInfo(context).getString(USER_INFO_BMP_MODE,"0");}

    ///BMP Print depth
    private static final String USER_INFO_BMP_PRINT_DEPTH = "depthValue";
    public static void setBmpPrintDepth(Context context, int depth){ getSpUserInfo(context).edit().putInt(USER_INFO_BMP_PRINT_DEPTH,depth).apply(); }
    /**
     * Print depth is a primitive int, so no null can reach putInt here. It reads 120 until set.
     */
    public static int getBmpPrintDepth(Context context){return getSpUserInfo(context).getInt(USER_INFO_BMP_PRINT_DEPTH,120);}

    ///BMP Print path
    private static final String USER_INFO_PRINT_BMP_PATH = "printBmpPath";
    public static void setPrintBmpPath(Context context, String printBmpPath){ getSpUserInfo(context).edit().putString(USER_INFO_PRINT_BMP_PATH ,printBmpPath).apply(); }
    public static String getPrintBmpPath(Context context){return getSpUserInfo(context).getString(USER_INFO_PRINT_BMP_PATH ,"");}

    ///Print laser power
    private static final String USER_INFO_PRINT_LASER = "printLaser";
    public static void setPrintLaser(Context context, String printLaser){ getSpUserInfo(context).edit().putString(USER_INFO_PRINT_LASER ,printLaser).apply(); }
    /**
     * Laser power is stored as a string with default "50", the same default the print speed uses
     * below.
     */
    public static String getPrintLaser(Context context){return getSpUserInfo(context).getString(USER_INFO_PRINT_LASER ,"50");}

    ///Print state display
    private static final String USER_INFO_PRINT_STATE_DISPLAY = "printStateDisplayN";
    public static void setPrintStateDisplay(Context context,String printStateDisplayN){ getSpUserInfo(context).edit().putString(USER_INFO_PRINT_STATE_DISPLAY ,printStateDisplayN).apply(); }
    /**
     * The default is a comma-separated string whose fields are blank, used until a real display
     * state is saved.
     */
    public static String getPrintStateDisplay(Context context){return getSpUserInfo(context).getString(USER_INFO_PRINT_STATE_DISPLAY ," , ,");}

    ///Print speed
    private static final String USER_INFO_PRINT_SPEED = "printSpeed";
    public static void setPrintSpeed(Context context, String printSpeed){ getSpUserInfo(context).edit().putString(USER_INFO_PRINT_SPEED ,printSpeed).apply(); }
    public static String getPrintSpeed(Context context){return getSpUserInfo(context).getString(USER_INFO_PRINT_SPEED ,"50");}

    ///Print data name
    private static final String USER_INFO_PRINT_DATA_NAME = "printDataName";
    public static void setPrintDataName(Context context, String printDataName){ getSpUserInfo(context).edit().putString(USER_INFO_PRINT_DATA_NAME ,printDataName).apply(); }
    /**
     * The print data name and the device store data name both default to eight zero characters.
     */
    public static String getPrintDataName(Context context){return getSpUserInfo(context).getString(USER_INFO_PRINT_DATA_NAME ,"00000000");}

    ///Device store data name
    private static final String DEVICE_STORE_DATA_NAME = "deviceStoreDataName";
    public static void setDeviceStoreDataName(Context context, String dataName){ getSpUserInfo(context).edit().putString(DEVICE_STORE_DATA_NAME ,dataName).apply(); }
    public static String getDeviceStoreDataName(Context context){return getSpUserInfo(context).getString(DEVICE_STORE_DATA_NAME ,"00000000");}

    ///Print start time
    private static final String USER_INFO_PRINT_START_TIME = "printTime";
    public static void setPrintStartTime(Context context, long time){ getSpUserInfo(context).edit().putLong(USER_INFO_PRINT_START_TIME ,time).apply(); }
    /**
     * When nothing is stored, the default is TimeUtils.getTimeStamp() evaluated during this call.
     * That default is not saved, so each read before the first write calls it again.
     */
    public static long getPrintStartTime(Context context){return getSpUserInfo(context).getLong(USER_INFO_PRINT_START_TIME ,TimeUtils.getTimeStamp());}

    ///Free mode
    private static final String FREE_MODE = "freeMode";
    public static void setFreeMode(Context context, Boolean freeMode){ getSpUserInfo(context).edit().putBoolean(FREE_MODE ,freeMode).apply(); }
    public static Boolean getFreeMode(Context context){return getSpUserInfo(context).getBoolean(FREE_MODE ,false);}

    ///Safe mode
    private static final String SAFE_MODE = "safeMode";
    public static void setSafeMode(Context context, Boolean safeMode){ getSpUserInfo(context).edit().putBoolean(SAFE_MODE ,safeMode).apply(); }
    public static Boolean getSafeMode(Context context){return getSpUserInfo(context).getBoolean(SAFE_MODE ,false);}

    ///Print times
    private static final String PRINT_TIMES = "printTimes";
    /**
     * The Integer argument is unboxed by putInt, so null throws. The getter boxes the stored int
     * and returns 1 when unset.
     */
    public static void setPrintTimes(Context context, Integer printTimes){ getSpUserInfo(context).edit().putInt(PRINT_TIMES,printTimes).apply(); }
    public static Integer getPrintTimes(Context context){return getSpUserInfo(context).getInt(PRINT_TIMES,1);}

    ///Engraving accuracy
    private static final String ENGRAVING_ACCURACY = "EngravingAccuracy";
    public static void setEngravingAccuracy(Context context, Integer engravingAccuracy){ getSpUserInfo(context).edit().putInt(ENGRAVING_ACCURACY,engravingAccuracy).apply(); }
    /**
     * Engraving accuracy reads 3 until a value is saved.
     */
    public static Integer getEngravingAccuracy(Context context){return getSpUserInfo(context).getInt(ENGRAVING_ACCURACY,3);}

    ///Print times by app
    private static final String PRINT_TIMES_BY_APP = "printTimesByApp";
    public static void setPrintTimesByApp(Context context, Integer printTimes){ getSpUserInfo(context).edit().putInt(PRINT_TIMES_BY_APP,printTimes).apply(); }
    /**
     * This counter is kept under its own key, apart from printTimes and printTimesByDevice, so the
     * three counts never overwrite one another. Each of them defaults to 1.
     */
    public static Integer getPrintTimesByApp(Context context){return getSpUserInfo(context).getInt(PRINT_TIMES_BY_APP,1);}

    ///Print times by device
    private static final String PRINT_TIMES_BY_DEVICE = "printTimesByDevice";
    /**
     * Unlike the other counters, this setter takes a primitive int while the getter still returns
     * a boxed Integer.
     */
    public static void setPrintTimesByDevice(Context context, int printTimes){ getSpUserInfo(context).edit().putInt(PRINT_TIMES_BY_DEVICE,printTimes).apply(); }
    public static Integer getPrintTimesByDevice(Context context){return getSpUserInfo(context).getInt(PRINT_TIMES_BY_DEVICE,1);}

    ///Print data type
    private static final String PRINT_DATA_TYPE = "printDataType";
    public static void setPrintDataType(Context context, Integer printDataTypeState){ getSpUserInfo(context).edit().putInt(PRINT_DATA_TYPE,printDataTypeState).apply(); }
    /**
     * The print data type is stored as an int state with default 1.
     */
    public static Integer getPrintDataType(Context context){return getSpUserInfo(context).getInt(PRINT_DATA_TYPE,1);}

    ///Operate data type
    private static final String OPERATE_DATA_TYPE_ = "operateDataType";
    /**
     * The value is saved under the key "operateDataType" and reads 1 until set.
     */
    public static void setOperateDataType(Context context, Integer deleteDataTypeState){ getSpUserInfo(context).edit().putInt(OPERATE_DATA_TYPE_,deleteDataTypeState).apply(); }
    public static Integer getOperateDataType(Context context){return getSpUserInfo(context).getInt(OPERATE_DATA_TYPE_,1);}

    ///BLE support
    private static final String BLE_SUPPORT = "bleSupport";
    public static void setBleSupport(Context context, Boolean bleSupport){ getSpUserInfo(context).edit().putBoolean(BLE_SUPPORT,bleSupport).apply(); }
    /**
     * BLE support defaults to true, so it reads as available until false is written explicitly.
     */
    public static Boolean getBleSupport(Context context){return getSpUserInfo(context).getBoolean(BLE_SUPPORT,true);}

    ///Device version software
    private static final String DEVICE_VERSION_SOFTWARE = "deviceVersionSoftware";
    public static void setDeviceVersionSoftware(Context context, Integer deviceVersionSoftware){ getSpUserInfo(context).edit().putInt(DEVICE_VERSION_SOFTWARE,deviceVersionSoftware).apply(); }
    /**
     * The software version is an int that reads 100 before any device has reported one.
     */
    public static Integer getDeviceVersionSoftware(Context context){return getSpUserInfo(context).getInt(DEVICE_VERSION_SOFTWARE,100);}

    ///Printing Positioning Data
    private static final String PRINT_POSITION_POWER = "printPositionPower";
    /**
     * Each of the three position keys stores an int position with its own default: 49 for power,
     * 59 for depth and 4 for material.
     */
    private static final String PRINT_POSITION_DEPTH = "printPositionDepth";
    private static final String PRINT_POSITION_MATERIAL = "printPositionMaterial";

    //laser power
    public static void setPrintPositionPower(Context context, int position){ getSpUserInfo(context).edit().putInt(PRINT_POSITION_POWER,position).apply(); }
    /**
     * This getter returns 49 when no laser power position has been saved.
     */
    public static int getPrintPositionPower(Context context){return getSpUserInfo(context).getInt(PRINT_POSITION_POWER,49);}

    //depth
    public static void setPrintPositionDepth(Context context, int position){ getSpUserInfo(context).edit().putInt(PRINT_POSITION_DEPTH,position).apply(); }
    /**
     * This getter returns 59 when no depth position has been saved.
     */
    public static int getPrintPositionDepth(Context context){return getSpUserInfo(context).getInt(PRINT_POSITION_DEPTH,59);}

    //material type
    public static void setPrintPositionMaterial(Context context, int position){ getSpUserInfo(context).edit().putInt(PRINT_POSITION_MATERIAL,position).apply(); }
    /**
     * This getter returns 4 when no material position has been saved.
     */
    public static int getPrintPositionMaterial(Context context){return getSpUserInfo(context).getInt(PRINT_POSITION_MATERIAL,4);}

    ///Device info by service
    private static final String DEVICE_INFO_BY_SERVICE = "deviceInfoByService";
    public static void setDeviceInfoByService(Context context, String deviceInfoByService){ getSpUserInfo(context).edit().putString(DEVICE_INFO_BY_SERVICE,deviceInfoByService).apply(); }
    /**
     * This getter returns "" until service device info has been stored.
     */
    public static String getDeviceInfoByService(Context context){return getSpUserInfo(context).getString(DEVICE_INFO_BY_SERVICE,"");}

    ///Debug Data Name Bmp
    private static final String DEBUG_DATANAME_BMP = "debugDataNameBmp";
    /**
     * commit() writes synchronously on the calling thread, so the value is on disk when the call
     * returns. Its boolean success result is ignored here.
     */
    public static void setDebugDataNameBmp(Context context, String dataName){ getSpUserInfo(context).edit().putString(DEBUG_DATANAME_BMP,dataName).commit(); }
    public static String getDebugDataNameBmp(Context context){return getSpUserInfo(context).getString(DEBUG_DATANAME_BMP,"");}

    ///G-code debug data name
    private static final String DEBUG_DATANAME_G_CODE = "debugDataNameGCode";
    public static void setDebugDataNameGcode(Context context, String dataName){ getSpUserInfo(context).edit().putString(DEBUG_DATANAME_G_CODE,dataName).apply(); }
    /**
     * The G-code debug name uses apply() like the rest of the file, so its disk write happens in
     * the background.
     */
    public static String getDebugDataNameGcode(Context context){return getSpUserInfo(context).getString(DEBUG_DATANAME_G_CODE,"");}

    ///Units type
    private static final String UNITS_TYPE = "unitsType";
    public static void setUnitsType(Context context, String unitsType){ getSpUserInfo(context).edit().putString(UNITS_TYPE,unitsType).apply(); }
    /**
     * The units type is a free string that reads "" until a unit is chosen.
     */
    public static String getUnitsType(Context context){return getSpUserInfo(context).getString(UNITS_TYPE,"");}

    ///Laser type
    private static final String LASER_TYPE = "LaserType";
    /**
     * The laser type is stored from a primitive int and read back boxed, with default 1.
     */
    public static void setLaserType(Context context, int laserType){ getSpUserInfo(context).edit().putInt(LASER_TYPE,laserType).apply(); }
    public static Integer getLaserType(Context context){return getSpUserInfo(context).getInt(LASER_TYPE,1);}

    ///Preview laser value
    private static final String PREVIEW_LASER_VALUE = "previewLaserValue";
    public static void setPreViewLaserValue(Context context, int previewLaserValue){ getSpUserInfo(context).edit().putInt(PREVIEW_LASER_VALUE,previewLaserValue).apply(); }
    /**
     * The preview laser value reads 10 when nothing has been stored.
     */
    public static int getPreViewLaserValue(Context context){return getSpUserInfo(context).getInt(PREVIEW_LASER_VALUE,10);}

    ///Guide page
    private static final String GUIDE_PAGE = "guidePage";
    public static void setGuidePage(Context context, Boolean guidePage){ getSpUserInfo(context).edit().putBoolean(GUIDE_PAGE,guidePage).apply(); }
    /**
     * The guide page flag reads false until set to true.
     */
    public static Boolean getGuidePage(Context context){return getSpUserInfo(context).getBoolean(GUIDE_PAGE,false);}

    ///Blue Connect Auto, True: Auto, False: Not auto ( manual )
    private static final String BLUE_CONNECT_AUTO = "blueConnectAuto";
    public static void setBlueConnectAuto(Context context, Boolean blueConnectAuto){ getSpUserInfo(context).edit().putBoolean(BLUE_CONNECT_AUTO,blueConnectAuto).apply(); }
    /**
     * Auto-connect defaults to true, so connection is treated as automatic until false is stored.
     */
    public static Boolean getBlueConnectAuto(Context context){return getSpUserInfo(context).getBoolean(BLUE_CONNECT_AUTO,true);}

    ///Trial time start
    private static final String TRIAL_TIME_START = "trialTimeStart";
    /**
     * The Long argument is unboxed by putLong, so passing null throws a NullPointerException.
     */
    public static void setTrialTimeStart(Context context, Long trialTimeStart){ getSpUserInfo(context).edit().putLong(TRIAL_TIME_START,trialTimeStart).apply(); }
    /**
     * This falls back to a timestamp computed on each read, as getPrintStartTime does, and nothing
     * is saved until the setter runs.
     */
    public static Long getTrialTimeStart(Context context){ return getSpUserInfo(context).getLong(TRIAL_TIME_START,TimeUtils.getTimeStamp());}

    ///Registration for free version
    private static final String REGISTRATION_FREE_VERSION = "RegistrationFreeVersion";
    public static void setRegistrationFreeVersion(Context context, Integer registrationFreeVersion){ getSpUserInfo(context).edit().putInt(REGISTRATION_FREE_VERSION,registrationFreeVersion).apply(); }
    /**
     * The free-version registration value reads 0 until one is stored.
     */
    public static Integer getRegistrationFreeVersion(Context context){ return getSpUserInfo(context).getInt(REGISTRATION_FREE_VERSION,0);}

    ///G-code tips
    private static final String G_CODE_TIPS = "gCodeTips";
    public static void setgCodeTips(Context context, Boolean gCodeTips){ getSpUserInfo(context).edit().putBoolean(G_CODE_TIPS,gCodeTips).apply(); }
    /**
     * The first G-code tips flag defaults to true until it is set false.
     */
    public static Boolean getgCodeTips(Context context){return getSpUserInfo(context).getBoolean(G_CODE_TIPS,true);}

    /**
     * The second tips flag has its own key, so it can be turned off independently of gCodeTips.
     */
    private static final String G_CODE_TIPS_2 = "gCodeTips2";
    public static void setgCodeTips2(Context context, Boolean gCodeTips){ getSpUserInfo(context).edit().putBoolean(G_CODE_TIPS_2,gCodeTips).apply(); }
    /**
     * This flag also reads true until false is written.
     */
    public static Boolean getgCodeTips2(Context context){return getSpUserInfo(context).getBoolean(G_CODE_TIPS_2,true);}
}
