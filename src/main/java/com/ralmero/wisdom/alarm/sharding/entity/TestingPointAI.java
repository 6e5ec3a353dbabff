/*
 * Maps a turbine analog measuring point row of TESTINGPOINTAI for MyBatis-Plus, tied to a station
 * and a turbine model by plain string ids.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 风机模拟量测点
 */
@Data
@TableName("TESTINGPOINTAI")
public class TestingPointAI implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID")
    private String id;

    /**
     * 测点名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 风电场编号（不带 _FDC/_GDC 后缀）
     */
    @TableField(value = "STATIONID")
    private String stationId;

    /**
     * 机型编号
     */
    @TableField(value = "MODELID")
    private String modelId;
}
