/*
 * Maps one ALARMCOUNT row for MyBatis-Plus, holding one snapshot's alarm count and accumulated
 * minutes for one day, keyed by ID.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 告警日统计：每个自定义告警快照每天一行（告警次数与累计时长）
 */
@Data
@TableName("ALARMCOUNT")
public class AlarmCount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a Long and may be null before insert; count and time are primitives, so a new object
     * starts both at 0.
     */
    @TableId(value = "ID")
    private Long id;

    /**
     * 统计日期（当天零点）
     */
    @TableField(value = "ALARMDATE")
    private Date alarmDate;

    /**
     * 对应告警快照 ID
     */
    @TableField(value = "SNAPID")
    private Long snapId;

    /**
     * 当天告警次数
     */
    @TableField(value = "COUNT")
    private int count;

    /**
     * 当天告警累计时长（分钟）
     */
    @TableField(value = "TIME")
    private double time;
}
