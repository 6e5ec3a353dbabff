/*
 * Maps a fault mode row of DEVICEFAULTMODE for MyBatis-Plus. Each row has its own code and name,
 * and links to a device through deviceid and to a structure node through structurecode.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;

/**
 * 设备故障模式
 */
@Data
@TableName("DEVICEFAULTMODE")
public class DeviceFaultMode implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 雪花 ID，以字符串写入 JSON，避免 JavaScript 丢失精度
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @TableId(value = "ID")
    private Long id;

    /**
     * 故障模式编码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 设备编号
     */
    @TableField(value = "DEVICEID")
    private String deviceid;

    /**
     * 所属结构编码
     */
    @TableField(value = "STRUCTURECODE")
    private String structurecode;

    /**
     * 故障模式名称
     */
    @TableField(value = "NAME")
    private String name;
}
