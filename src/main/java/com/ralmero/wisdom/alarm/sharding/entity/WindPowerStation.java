/*
 * Maps a power station row of WINDPOWERSTATION. The Equipmentmodel list is marked exist = false,
 * so MyBatis-Plus neither selects nor writes it, and it stays null unless code sets it.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 电站信息
 */
@Data
@TableName("WINDPOWERSTATION")
public class WindPowerStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 电站编号，如 "SBQ_FDC"
     */
    @TableId(value = "ID")
    private String id;

    /**
     * 电站名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 机型列表，不是列
     */
    @TableField(exist = false)
    private List<Equipmentmodel> equipmentmodel;
}
