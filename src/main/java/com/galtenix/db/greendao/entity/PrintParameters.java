/*
 * Stores one set of print settings per database row through greenDAO. A row holds the key and
 * picture it applies to, the print type and data name, material, power, two speed values, bitmap
 * size and dimensions, a print count and the device address. The class only holds values; callers
 * fill it through the constructor or setters and save it through the generated DAO. No field has a
 * default, so a record made with the no-argument constructor is all null until set, including the
 * creation and update times, which callers must fill.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class PrintParameters {
    /**
     * Autoincrement key: a null id lets the database assign one on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String printKey;
    private String picName;
    private String picPath;
    /**
     * A boxed Integer with no default, so it may be null as well as one of the listed codes; code
     * that switches on it must handle null.
     */
    private Integer pintType;//1:-G code 2 ： 打印型号（三镭射） 3：打印图片
    private String pintDataName;
    private String printMaterial;
    private String printPower;
    /**
     * printSpeedUi and printSpeedDevice are two separate speed strings, one named for the
     * interface and one for the device; this class keeps them independent and never derives one
     * from the other.
     */
    private String printSpeedUi;
    private String printSpeedDevice;
    private String bitmapSize;
    private String bitmapWidth;
    private String bitmapHeight;
    /**
     * May be null on a fresh object rather than 0, so unboxing it for arithmetic without a check
     * throws NullPointerException.
     */
    private Integer times;//打印次数
    private String macAddress;
    private Long createTime;
    private Long updateTime;

    @Keep
    public PrintParameters(Long id, String printKey, String picName, String picPath, Integer pintType, String pintDataName, String printMaterial, String printPower, String printSpeedUi, String printSpeedDevice, String bitmapSize, String bitmapWidth, String bitmapHeight, Integer times, String macAddress, Long createTime, Long updateTime) {
        this.id = id;
        this.printKey = printKey;
        this.picName = picName;
        this.picPath = picPath;
        this.pintType = pintType;
        this.pintDataName = pintDataName;
        this.printMaterial = printMaterial;
        this.printPower = printPower;
        this.printSpeedUi = printSpeedUi;
        this.printSpeedDevice = printSpeedDevice;
        this.bitmapSize = bitmapSize;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.times = times;
        this.macAddress = macAddress;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null, including id, so an insert gets an autoincremented key.
     */
    @Keep
    public PrintParameters() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrintKey() {
        return printKey;
    }

    public void setPrintKey(String printKey) {
        this.printKey = printKey;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public Integer getPintType() {
        return pintType;
    }

    public void setPintType(Integer pintType) {
        this.pintType = pintType;
    }

    public String getPintDataName() {
        return pintDataName;
    }

    public void setPintDataName(String pintDataName) {
        this.pintDataName = pintDataName;
    }

    public String getPrintMaterial() {
        return printMaterial;
    }

    public void setPrintMaterial(String printMaterial) {
        this.printMaterial = printMaterial;
    }

    public String getPrintPower() {
        return printPower;
    }

    public void setPrintPower(String printPower) {
        this.printPower = printPower;
    }

    public String getPrintSpeedUi() {
        return printSpeedUi;
    }

    public void setPrintSpeedUi(String printSpeedUi) {
        this.printSpeedUi = printSpeedUi;
    }

    public String getPrintSpeedDevice() {
        return printSpeedDevice;
    }

    public void setPrintSpeedDevice(String printSpeedDevice) {
        this.printSpeedDevice = printSpeedDevice;
    }

    public String getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(String bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public String getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(String bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBitmapSize() {
        return bitmapSize;
    }

    public void setBitmapSize(String bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }
}
