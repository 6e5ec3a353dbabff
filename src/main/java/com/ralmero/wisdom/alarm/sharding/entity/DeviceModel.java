/*
 * Maps a DEVICEMODEL row for MyBatis-Plus: a model code and name tied to a device by deviceid.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 设备模型
 */
@Data
@TableName("DEVICEMODEL")
public class DeviceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the string keys of Device and Datadictionary, this is a primitive int, so an unset id
     * reads 0, not null.
     */
    @TableId(value = "ID")
    private int id;

    /**
     * 模型编码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 设备编号
     */
    @TableField(value = "DEVICEID")
    private String deviceid;

    /**
     * 模型名称
     */
    @TableField(value = "NAME")
    private String name;
}
