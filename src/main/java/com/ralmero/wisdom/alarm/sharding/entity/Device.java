/*
 * Maps a DEVICE row for MyBatis-Plus: a string ID with a device code and a name.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 设备字典
 */
@Data
@TableName("DEVICE")
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID")
    private String id;

    /**
     * 设备编码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 设备名称
     */
    @TableField(value = "NAME")
    private String name;
}
