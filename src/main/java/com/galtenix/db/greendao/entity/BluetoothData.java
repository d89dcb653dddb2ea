/*
 * Stores one known Bluetooth device per database row through greenDAO, which builds the table and
 * DAO from the @Entity annotation. The class only holds values and runs no logic. A row keeps the
 * name the device reports apart from an editable name, and callers must set the creation and
 * update stamps, since nothing here fills them.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class BluetoothData {

    /**
     * With autoincrement, a null id gets a key from the database on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String blueAddress; //设备地址
    private String blueNameNative; //设备本身名字
    private String blueNameModify; //设备名字
    private Long createDate;//年月日时分的数据的创建时间
    private Long updateDate;//年月日时分的数据的更新时间

    @Keep
    public BluetoothData(Long id, String blueAddress, String blueNameNative, String blueNameModify, Long createDate, Long updateDate) {
        this.id = id;
        this.blueAddress = blueAddress;
        this.blueNameNative = blueNameNative;
        this.blueNameModify = blueNameModify;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }

    @Keep
    public BluetoothData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBlueAddress() {
        return blueAddress;
    }

    public void setBlueAddress(String blueAddress) {
        this.blueAddress = blueAddress;
    }

    public String getBlueNameNative() {
        return blueNameNative;
    }

    public void setBlueNameNative(String blueNameNative) {
        this.blueNameNative = blueNameNative;
    }

    public String getBlueNameModify() {
        return blueNameModify;
    }

    public void setBlueNameModify(String blueNameModify) {
        this.blueNameModify = blueNameModify;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }
}
