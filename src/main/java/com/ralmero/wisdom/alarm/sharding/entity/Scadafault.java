/*
 * Maps one row of the SCADAFAULT table to a Java object through MyBatis-Plus, using column names
 * given explicitly per field. Lombok generates accessors, equals, hashCode and toString over every
 * field, so two instances with the same column values are equal.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

@Data
@EqualsAndHashCode
@ToString
@TableName("SCADAFAULT")
public class Scadafault implements Serializable {
    /**
     * ID is the primary key that MyBatis-Plus uses for its by-id lookups, updates and deletes. It
     * is a Long, so it may be null before the row is saved.
     */
    @TableId("ID")
    private Long id;
    @TableField("POINTKEY")
    private String pointKey;
    @TableField("DESCRIPTION")
    private String description;
    /**
     * The four category columns are independent strings, and nothing in this class enforces any
     * order or hierarchy between them.
     */
    @TableField("CATEGORY1")
    private String category1;
    @TableField("CATEGORY2")
    private String category2;
    @TableField("CATEGORY3")
    private String category3;
    @TableField("CATEGORY4")
    private String category4;
    /**
     * 场站Id
     */
    @TableField("STATIONID")
    private String stationId;
    @TableField("DEVICEID")
    private String deviceId;
    @TableField("RANK")
    private String rank;
    /**
     * 是否启用
     */
    @TableField("ENABLED")
    private int enabled;

}
