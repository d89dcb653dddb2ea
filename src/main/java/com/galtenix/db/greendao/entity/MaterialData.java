/*
 * Plain greenDAO entity describing one material entry: a key, a name, a path, power and speed
 * values, a sort position, and creation and update times. It is keyed by a Long id that the
 * database assigns on insert while the id is null. The class has no logic of its own; each
 * accessor reads or writes one field.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class MaterialData {

    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String name;
    private String path;
    /**
     * Power and speed are kept as strings, so any numeric parsing or range check has to happen
     * where they are read.
     */
    private String power;
    private String speed;
    /**
     * A nullable Integer, so an entry may have no sort position at all; the class itself does no
     * ordering.
     */
    private Integer sort;
    private Long createTime;
    private Long updateTime;

    /**
     * Arguments follow field order. Five of them are Strings (key, name, path, power, speed), so
     * swapping two of those would still compile and silently store values in the wrong columns.
     */
    @Keep
    public MaterialData(Long id, String key, String name, String path, String power, String speed, Integer sort, Long createTime, Long updateTime) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.path = path;
        this.power = power;
        this.speed = speed;
        this.sort = sort;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Keep
    public MaterialData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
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
}
