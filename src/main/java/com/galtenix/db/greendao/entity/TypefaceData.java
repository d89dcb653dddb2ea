/*
 * Entity for one typeface choice: its name and style, whether it is in use, where it comes from,
 * its file path and name, and creation and update times. TypefaceDataDao builds these objects with
 * the nine-argument constructor, passing columns in field order. It refills existing objects
 * through the setters and writes the new row id back through setId after an insert.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class TypefaceData {

    /**
     * Null until the row is inserted; TypefaceDataDao treats a null id as not yet stored and
     * leaves SQLite to assign it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String typefaceName;
    private String typefaceStyle;
    /**
     * Primitive, so an object made with the no-argument constructor starts with isUse false, and
     * the column can never hold NULL.
     */
    private boolean isUse;
    private Integer dataFrom; //0: 系统自带 1: 文件夹中的字体
    private String filePath;
    private String fileName;
    private Long createTime;
    private Long updateTime;

    /**
     * TypefaceDataDao.readEntity depends on this parameter order matching the column order, so
     * reordering fields here must be mirrored there.
     */
    @Keep
    public TypefaceData(Long id, String typefaceName, String typefaceStyle, boolean isUse, Integer dataFrom, String filePath, String fileName, Long createTime, Long updateTime) {
        this.id = id;
        this.typefaceName = typefaceName;
        this.typefaceStyle = typefaceStyle;
        this.isUse = isUse;
        this.dataFrom = dataFrom;
        this.filePath = filePath;
        this.fileName = fileName;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Keep
    public TypefaceData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    public String getTypefaceStyle() {
        return typefaceStyle;
    }

    public void setTypefaceStyle(String typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }

    public boolean getIsUse() {
        return isUse;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public Integer getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(Integer dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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
