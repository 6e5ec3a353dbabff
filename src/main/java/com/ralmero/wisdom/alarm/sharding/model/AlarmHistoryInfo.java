/*
 * Holds one alarm history row for MyBatis-Plus column mapping and Jackson JSON binding, with
 * station, project, line and turbine identifiers and names, alert categories, rank, text and
 * model. Each field is tied to an upper-case column name by an annotation and reached through a
 * plain getter and setter with no checks or conversion, so any value, including null, is stored as
 * given.
 */
package com.ralmero.wisdom.alarm.sharding.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;

import java.io.Serializable;
import java.util.Date;

/**
 * Jackson skips JSON properties with no matching member instead of failing, so payloads carrying
 * extra keys still bind; because five accessor pairs override those of AlarmHistory, code holding
 * this object as an AlarmHistory reads and writes the fields declared here.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmHistoryInfo extends AlarmHistory implements Serializable {
    /**
     * Fixed at zero; changing it makes instances written by Java serialization under the old value
     * fail to read back.
     */
    private static final long serialVersionUID = 0L;

    @TableId("ID")
    private Long id;
    @TableId("ALERTTIME")
    private Date  alertTime;
    /**
     * messageType, like alertValue below, is a primitive int, so a field never set reads as 0
     * rather than null and a stored 0 cannot be told apart from unset.
     */
    @TableId("MESSAGETYPE")
    private int messageType;
    @TableId("SNAPID")
    private Long snapId;
    @TableId("DATAINFO")
    private String dataInfo;

    @TableField("STATIONID")
    private String stationId;
    @TableField("PROJECTID")
    private String projectId;
    @TableField("LINEID")
    private String lineId;
    @TableField("WINDTURBINEID")
    private String windturbineId;
    @TableField("ALERTVALUE")
    private int alertValue;
    @TableField("CATEGORY1")
    private String category1;
    @TableField("CATEGORY2")
    private String category2;
    @TableField("CATEGORY3")
    private String category3;
    @TableField("RANK")
    private String rank;

    @TableField("LASTUPDATETIME")
    private Date lastUpdateTime;

    @TableField("STATIONNAME")
    private String stationName;
    @TableField("PROJECTNAME")
    private String projectName;
    @TableField("LINENAME")
    private String lineName;
    @TableField("WINDTURBINENAME")
    private String windturbineName;
    @TableField("ALERTTEXT")
    private String alertText;

    @TableField("MODELID")
    private String modelId;


    /**
     * Returns this class's own id field, so callers typed against AlarmHistory get this value too.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Date getAlertTime() {
        return alertTime;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    @Override
    public Long getSnapId() {
        return snapId;
    }

    @Override
    public String getDataInfo() {
        return dataInfo;
    }

    public String getStationId() {
        return stationId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getLineId() {
        return lineId;
    }


    public String getWindturbineId() {
        return windturbineId;
    }

    public int getAlertValue() {
        return alertValue;
    }

    public String getCategory1() {
        return category1;
    }

    public String getCategory2() {
        return category2;
    }

    public String getCategory3() {
        return category3;
    }

    public String getRank() {
        return rank;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getStationName() {
        return stationName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getLineName() {
        return lineName;
    }

    public String getWindturbineName() {
        return windturbineName;
    }

    public String getAlertText() {
        return alertText;
    }

    public String getModelId() {
        return modelId;
    }
    /**
     * Writes only this class's id field, which is the value getId above returns.
     */
    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setAlertTime(Date alertTime) {
        this.alertTime = alertTime;
    }

    @Override
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void setSnapId(Long snapId) {
        this.snapId = snapId;
    }

    @Override
    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    /**
     * The parameter is spelled lineid but sets lineId, the field mapped to column LINEID.
     */
    public void setLineId(String lineid) {
        this.lineId = lineid;
    }

    public void setWindturbineId(String windturbineId) {
        this.windturbineId = windturbineId;
    }

    public void setAlertValue(int alertValue) {
        this.alertValue = alertValue;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setWindturbineName(String windturbineName) {
        this.windturbineName = windturbineName;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

}
