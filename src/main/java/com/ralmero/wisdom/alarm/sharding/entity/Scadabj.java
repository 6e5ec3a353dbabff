/*
 * Maps a SCADA alarm setting row of SCADABJ for MyBatis-Plus: a measuring point key with its
 * description, category, station, rank, enabled flag and alarm type. The snowflake Long ID goes to
 * JSON as a string. userName is marked exist = false, so it is never selected from or written to
 * the table.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;

/**
 * SCADA报警设置
 */
@Data
@TableName("SCADABJ")
public class Scadabj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 雪花 ID，以字符串写入 JSON，避免 JavaScript 丢失精度
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @TableId(value = "ID")
    private Long id;

    /**
     * 测点
     */
    @TableField(value = "POINTKEY")
    private String pointKey;

    /**
     * 描述
     */
    @TableField(value = "DESCRIPTION")
    private String description;

    @TableField(value = "CATEGORY1")
    private String category1;

    /**
     * 场站Id
     */
    @TableField(value = "STATIONID")
    private String stationId;

    /**
     * 报警等级
     */
    @TableField(value = "RANK")
    private String rank;

    /**
     * 是否启用；-1 表示未提供
     */
    @TableField(value = "ENABLED")
    private int enabled = -1;

    /**
     * 报警类型；-1 表示未提供
     */
    @TableField(value = "ALARMTYPE")
    private int alarmType = -1;

    /**
     * 用户名
     */
    @TableField(exist = false)
    private String userName;
}
