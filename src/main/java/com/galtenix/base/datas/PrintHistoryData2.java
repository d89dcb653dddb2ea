package com.galtenix.base.datas;

/**
 * 历史雕刻记录(列表显示用), 由数据库 PrintHistoryData 逐项填充; 未填的字段为 null
 */
public class PrintHistoryData2 {
    public Long id;
    public String fileName;
    public String filePath;
    public String dataName;
    public float startX;
    public float startY;
    public float resolvingPower;
    public String selectResolvingPower;
    public Boolean zFlag;
    public Integer rFlag;
    public Integer sFlag;
    public String fileSize;
    public String gCodeFilePath;
    public String printTime;
    public String fileType;
    public Long createData;
    public String material;
    public String dataSize;
    public String power;
    public String depth;
    public Integer dataType;
    public int deviceVersion;
}
