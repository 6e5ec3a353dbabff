/*
 * Maps one row of the ALARMHISTORY table, with ID as primary key and each field bound to the
 * upper-case column named in its annotation. Lombok @Data generates the accessors.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 历史表
 *
 */
@Data
@TableName("ALARMHISTORY")
public class AlarmHistory implements Serializable {
    @TableId(value = "ID")
    private Long id;
    @TableField("ALERTTIME")
    private Date alertTime;
    /**
     * This field is a primitive int, so it reads as 0 rather than null when unset.
     */
    @TableField("MESSAGETYPE")
    private int messageType;
    @TableField("SNAPID")
    private Long snapId;
    @TableField("DATAINFO")
    private String dataInfo;
    @TableField("ALERTTEXTLAST")
    private String alertTextLast;
}
