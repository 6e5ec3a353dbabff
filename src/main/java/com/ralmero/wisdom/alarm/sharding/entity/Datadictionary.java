/*
 * Maps a DATADICTIONARY row for MyBatis-Plus: a string ID with a code and a display name.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 数据字典
 */
@Data
@TableName("DATADICTIONARY")
public class Datadictionary implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID")
    private String id;

    /**
     * 字典编码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 字典名称
     */
    @TableField(value = "NAME")
    private String name;
}
