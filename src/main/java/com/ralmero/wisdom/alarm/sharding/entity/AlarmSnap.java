/*
 * Maps one row of the ALARMSNAP table to an object through MyBatis-Plus, with ID as the primary
 * key and each field bound to its upper-case column by annotation. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, so the class holds no logic of its own. The row
 * carries identifiers and names for station, project, line and wind turbine, together with alert,
 * category, confirmation and close details.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 告警快照
 * </p>
 */
@Data
@TableName("ALARMSNAP")
public class AlarmSnap implements Serializable {

    /**
     * As a Long, the key stays null until assigned, unlike the primitive int columns.
     */
    @TableId(value = "ID")
    private Long id;

    @TableField(value = "STATIONID")
    private String stationId;

    @TableField(value = "PROJECTID")
    private String projectId;

    @TableField(value = "LINEID")
    private String lineId;

    @TableField(value = "WINDTURBINEID")
    private String windturbineId;

    /**
     * Primitive int cannot be null, so an unset value reads as 0.
     */
    @TableField(value = "ALERTVALUE")
    private int alertValue;

    @TableField(value = "CATEGORY1")
    private String category1;

    @TableField(value = "CATEGORY2")
    private String category2;

    @TableField(value = "CATEGORY3")
    private String category3;

    @TableField(value = "RANK")
    private String rank;

    /**
     * Also a primitive int, so an unset flag is 0 rather than null.
     */
    @TableField(value = "ISOPENED")
    private int isOpened;

    @TableField(value = "LASTUPDATETIME")
    private Date lastUpdateTime;

    /**
     * The name columns repeat the station, project, line and turbine ids above as text, so one row
     * holds both.
     */
    @TableField(value = "STATIONNAME")
    private String stationName;

    @TableField(value = "PROJECTNAME")
    private String projectName;

    @TableField(value = "LINENAME")
    private String lineName;

    @TableField(value = "WINDTURBINENAME")
    private String windturbineName;

    @TableField(value = "ALERTTEXT")
    private String alertText;

    @TableField(value = "MODELID")
    private String modelId;

    @TableField(value = "TESTINGPOINTKEY")
    private String testingpointKey;

    @TableField(value = "DATAINFO")
    private String dataInfo;

    /**
     * Confirmation state is an int like isOpened and also defaults to 0.
     */
    @TableField(value = "ISCONFIRMED")
    private int isconfirmed;

    @TableField(value = "CONFIRMTIME")
    private Date confirmtime;

    @TableField(value = "LASTUPDATEPERSON")
    private String lastUpdatePerson;

    @TableField(value = "IFIXPICTURE")
    private String ifixpicture;

    @TableField(value = "IFIXTAG")
    private String ifixtag;

    /**
     * Close time and person pair like confirmtime and confirmPerson, and either may be null.
     */
    @TableField(value = "LASTCLOSETIME")
    private Date lastCloseTime;

    @TableField(value = "LASTCLOSEPERSON")
    private String lastClosePerson;

    @TableField(value = "CONFIRMPERSON")
    private String confirmPerson;
}
