/*
 * Maps a node of the device structure tree in DEVICESTRUCTURE. The nodes of one device share
 * deviceid, and each node holds its parent's code in parentcode, so the tree is rebuilt by
 * matching parentcode to code. The id is a primitive long, so an unset node has id 0, which JSON
 * still shows as a string.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;

/**
 * 设备结构树节点
 */
@Data
@TableName("DEVICESTRUCTURE")
public class DeviceStructure implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 雪花 ID，以字符串写入 JSON，避免 JavaScript 丢失精度
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @TableId(value = "ID")
    private long id;

    /**
     * 设备编号
     */
    @TableField(value = "DEVICEID")
    private String deviceid;

    /**
     * 节点编码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 父节点编码（根节点为 "0"）
     */
    @TableField(value = "PARENTCODE")
    private String parentcode;

    /**
     * 节点名称
     */
    @TableField(value = "NAME")
    private String name;
}
