/*
 * Plain greenDAO entity for one stored record: a device address, a data name, a file path and an
 * update time. It is keyed by a Long id that the database assigns on insert while the id is null.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class GcodeData {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Address, name and path are free strings; nothing here validates them or checks that a file
     * exists at filePath.
     */
    private String address;
    private String dataName;
    private String filePath;
    private Long updateTime;

    /**
     * Arguments follow field order, and four of the five are reference types that accept null, so
     * a record can be built with only some values known.
     */
    @Keep
    public GcodeData(Long id, String address, String dataName, String filePath, Long updateTime) {
        this.id = id;
        this.address = address;
        this.dataName = dataName;
        this.filePath = filePath;
        this.updateTime = updateTime;
    }

    @Keep
    public GcodeData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
