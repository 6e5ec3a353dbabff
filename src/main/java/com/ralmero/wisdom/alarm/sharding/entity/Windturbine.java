/*
 * Maps a wind turbine row of WINDTURBINE: a string ID with a name and the ids of its wind farm,
 * project, line and model.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 风机信息
 */
@Data
@TableName("WINDTURBINE")
public class Windturbine implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The related ids are plain strings, so no station, project, line or model object is loaded
     * with the turbine.
     */
    @TableId(value = "ID")
    private String id;

    /**
     * 风机名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 风电场编号
     */
    @TableField(value = "WINDPOWERSTATIONID")
    private String windpowerstationid;

    /**
     * 项目编号
     */
    @TableField(value = "PROJECTID")
    private String projectid;

    /**
     * 线路编号
     */
    @TableField(value = "LINEID")
    private String lineid;

    /**
     * 机型编号
     */
    @TableField(value = "MODELID")
    private String modelid;
}
