/*
 * Maps one row of the FAULTHISTORY table through MyBatis-Plus, with each field bound to the
 * upper-case column named in its annotation; Lombok's @Data supplies the accessors, equals,
 * hashCode and toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description 故障历史表
 */

@Data
@TableName("FAULTHISTORY")
public class FaultHistory implements Serializable{

    /**
     * ID is the primary-key column that MyBatis-Plus uses for its by-id operations.
     */
    @TableId(value="ID")
    private Long id;

    @TableField(value="FAULTTIME")
    private Date faultTime;

    @TableField(value="OPERATOR")
    private String operator;

    @TableField(value="SNAPID")
    private Long snapId;

    @TableField(value="CONFIRMTYPE")
    private Integer confirmType;

    @TableField(value="CONFIRMTIME")
    private Date confirmTime;

    @TableField(value="CONFIRMPERSON")
    private String confirmPerson;

    /**
     * Unlike the wrapper-typed fields, messageType is a primitive int, so a new object holds 0
     * rather than null.
     */
    @TableField(value="MESSAGETYPE")
    private int messageType;

    @TableField(value="ALERTSNAPID")
    private Long alertSnapId;

    @TableField(value="ALERTTEXTLAST")
    private String alertTextLast;

}
