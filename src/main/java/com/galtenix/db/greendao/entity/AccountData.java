/*
 * Plain greenDAO entity holding one device address and its last update time. Its Long id is
 * assigned by the database on insert while it is null.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class AccountData {

    @Id(autoincrement = true)
    private Long id;
    private String address; //设备地址
    private Long updateTime;

    /**
     * Arguments follow field order (id, address, updateTime); pass a null id for a record that is
     * not yet stored.
     */
    @Keep
    public AccountData(Long id, String address, Long updateTime) {
        this.id = id;
        this.address = address;
        this.updateTime = updateTime;
    }

    @Keep
    public AccountData() {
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
