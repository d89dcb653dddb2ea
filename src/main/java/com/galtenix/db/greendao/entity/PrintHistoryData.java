/*
 * Records one print job per database row through greenDAO. It holds what was printed (file names
 * and paths, bitmap size and dimensions), how it was printed (material, power, depth, resolution,
 * start position, flags) and which device ran it. The class is a plain value holder with no logic:
 * callers fill it through the setters or the long constructor and pass it to the generated DAO.
 * Several fields have defaults that only the no-argument constructor keeps; the full constructor
 * replaces each one with its argument, including null. Sizes and dimensions are stored as text, so
 * callers must parse them before doing arithmetic.
 */
package com.galtenix.db.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class PrintHistoryData {

    /**
     * Autoincrement key: leave it null on a new record so the database assigns the next id on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String fileName; //gcode or 定制型号文件或者json名字
    private String filePath; //gcode文件路径等打印的文件路径
    private String dataName; //打印列表名字
    private String printTime; //打印截至时间或者打印时间
    private String bitmapWidth; //打印的bitmap宽度
    private String bitmapHeight; //打印的bitmap高度
    private Long createDate;//年月日时分的数据的创建时间
    /**
     * Defaults to "1", so a record built with the no-argument constructor reads as type 1 until
     * the setter changes it.
     */
    private String fileType = "1";//3-G codeType,4-打印-定制型号 1-打印-扫描图片或拍摄图片,2-打印-图标图片
    private String macAddress;
    private Long updateDate;//年月日时分的数据的更新时间
    /**
     * Defaults to an empty string, so reading material, power or depth from a fresh record gives
     * "" and not null; the full constructor can still store null.
     */
    private String material ="";//材料
    private String uniqueName;// 上传图片到后台4张名字拼接
    private String bitmapSize;//尺寸 1680*1260
    private String power ="";//功率
    private String depth ="";//深度
    /**
     * A boxed Integer defaulting to 0, so a fresh record reads as type 0, but the field can still
     * hold null when set that way.
     */
    private Integer dataType =0;//数据类型:0-> 一维码 1->图片 3-> cad 图形 4-> cad查看
    private Boolean zFlag = false;//打印是否是2.5d
    /**
     * rFlag and sFlag default to 0, and this class gives their values no meaning; they are only
     * stored and returned.
     */
    private Integer rFlag =0;
    private Integer sFlag =0;
    /**
     * startX, startY, resolvingPower and deviceVersion are primitives, so they default to 0 and
     * can never be null, unlike the boxed fields around them.
     */
    private int startX;//扫描类型 开始打印的x
    private int startY;//扫描类型 开始打印的Y
    private float resolvingPower;  //机器显示dpi
    private String dataSizeShort;//尺寸
    private String dataSizeLong ;//没有图标图片的打印 dataShort是短边 dataSizeLong是长边 1680*1260
    private int deviceVersion; //30bit 双镭射  10bit 单镭射
    private String gCodeFilePath;//gcode文件路径
    private String selectResolvingPower;//当前选择的分辨率

    @Keep
    public PrintHistoryData(Long id, String fileName, String uniqueName, String bitmapSize, String dataSizeShort, String dataSizeLong, String fileType, Integer dataType, String material, String power, Boolean zFlag, Integer rFlag, Integer sFlag, String depth, String filePath, String gCodeFilePath, String dataName, String printTime, String bitmapWidth, String bitmapHeight, String macAddress, Long createDate, int startX, int startY, float resolvingPower, String selectResolvingPower, int deviceVersion, Long updateDate) {
        this.id = id;
        this.fileName = fileName;
        this.uniqueName = uniqueName;
        this.bitmapSize = bitmapSize;
        this.dataSizeShort = dataSizeShort;
        this.dataSizeLong = dataSizeLong;
        this.fileType = fileType;
        this.dataType = dataType;
        this.material = material;
        this.power = power;
        this.zFlag = zFlag;
        this.rFlag = rFlag;
        this.sFlag = sFlag;
        this.depth = depth;
        this.filePath = filePath;
        this.gCodeFilePath = gCodeFilePath;
        this.dataName = dataName;
        this.printTime = printTime;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.macAddress = macAddress;
        this.createDate = createDate;
        this.startX = startX;
        this.startY = startY;
        this.resolvingPower = resolvingPower;
        this.selectResolvingPower = selectResolvingPower;
        this.deviceVersion = deviceVersion;
        this.updateDate = updateDate;
    }


    /**
     * Leaves every field at its declared default: fileType "1"; empty material, power and depth;
     * dataType 0; zFlag false; rFlag and sFlag 0; primitive numbers 0; everything else null.
     */
    @Keep
    public PrintHistoryData() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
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

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getBitmapSize() {
        return bitmapSize;
    }

    public void setBitmapSize(String bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * The accessor names capitalise the single-letter prefix (getZFlag, setZFlag) while the field
     * is zFlag; keep this pairing when renaming.
     */
    public Boolean getZFlag() {
        return zFlag;
    }

    public void setZFlag(Boolean zFlag) {
        this.zFlag = zFlag;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public float getResolvingPower() {
        return resolvingPower;
    }

    public String getDataSizeShort() {
        return dataSizeShort;
    }

    public void setDataSizeShort(String dataSizeShort) {
        this.dataSizeShort = dataSizeShort;
    }

    public String getDataSizeLong() {
        return dataSizeLong;
    }

    public void setDataSizeLong(String dataSizeLong) {
        this.dataSizeLong = dataSizeLong;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setResolvingPower(float resolvingPower) {
        this.resolvingPower = resolvingPower;
    }

    /**
     * gCodeFilePath is stored apart from filePath, so one record can name both a print file and a
     * G-code file.
     */
    public String getGCodeFilePath() {
        return gCodeFilePath;
    }

    public void setGCodeFilePath(String gCodeFilePath) {
        this.gCodeFilePath = gCodeFilePath;
    }

    public Integer getRFlag() {
        return rFlag;
    }

    public void setRFlag(Integer rFlag) {
        this.rFlag = rFlag;
    }

    public Integer getSFlag() {
        return sFlag;
    }

    public void setSFlag(Integer sFlag) {
        this.sFlag = sFlag;
    }

    public String getSelectResolvingPower() {
        return selectResolvingPower;
    }

    public void setSelectResolvingPower(String selectResolvingPower) {
        this.selectResolvingPower = selectResolvingPower;
    }
}
