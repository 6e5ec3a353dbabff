/*
 * Maps one row of the FAULTSNAP table to an object for MyBatis-Plus, binding each field to the
 * column named in its annotation. Lombok's @Data supplies the accessors, equals, hashCode and
 * toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("FAULTSNAP")
public class FaultSnap implements Serializable {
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
     * alertValue, isOpened and alarmSnapId are primitives: on a new object they hold 0 rather than
     * null, so an unset value looks the same as a stored 0.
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

    @TableField(value = "ISOPENED")
    private int isOpened;

    @TableField(value = "LASTUPDATETIME")
    private Date lastUpdateTime;

    @TableField(value = "LASTUPDATEPERSON")
    private String lastUpdatePerson;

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

    @TableField(value = "ALARMSNAPID")
    private long alarmSnapId;

    /**
     * exist = false keeps dataInfo out of generated SQL, so it lives only in memory and is never
     * read from or written to FAULTSNAP.
     */
    @TableField(exist = false)
    private String dataInfo;

}
