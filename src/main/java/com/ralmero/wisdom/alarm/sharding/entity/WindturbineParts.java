/*
 * Maps a turbine part row of WINDTURBINEPARTS: a string ID with a part code and a display name.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 机组部件
 */
@Data
@TableName("WINDTURBINEPARTS")
public class WindturbineParts implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID")
    private String id;

    /**
     * 部件编码，如 "YYXT"
     */
    @TableField(value = "PARTCODE")
    private String partCode;

    /**
     * 部件名称，如 "液压系统"
     */
    @TableField(value = "NAME")
    private String name;
}
