/*
 * Maps a shutdown event type row of STOPTYPE. Types form a hierarchy in which parentid holds the
 * id of the parent type.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * 停机事件类型
 */
@Data
@TableName("STOPTYPE")
public class StopType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 类型编号，如 "gzbmq"
     */
    @TableId(value = "ID")
    private String id;

    /**
     * 类型名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 父级类型编号，如 "gz"
     */
    @TableField(value = "PARENTID")
    private String parentid;
}
