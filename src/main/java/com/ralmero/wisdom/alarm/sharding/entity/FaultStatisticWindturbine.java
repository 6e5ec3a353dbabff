/*
 * Maps one row of the FAULTSTATISTICWINDTURBINE table to an object for MyBatis-Plus, binding each
 * field to its named column, with Lombok's @Data supplying accessors, equals, hashCode and
 * toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("FAULTSTATISTICWINDTURBINE")
public class FaultStatisticWindturbine implements Serializable {
    @TableId(value = "ID")
    private Long id;

    @TableField(value = "EDNAVALUE")
    private String ednavalue;

    @TableField(value = "WARNINGTYPE")
    private String warningtype;

    /**
     * YEAR and MONTH are held as strings, so any sorting or comparison on them is textual, where
     * "10" sorts before "9".
     */
    @TableField(value = "YEAR")
    private String year;

    @TableField(value = "MONTH")
    private String month;

    @TableField(value = "WINDTURBINEID")
    private String windturbineid;

    @TableField(value = "WINDPOWERSTATIONID")
    private String windpowerstationid;

    /**
     * The six statistic fields from here on are primitive doubles, so an unset value reads 0.0 and
     * can never be null.
     */
    @TableField(value = "MONTHWARNINGNUM")
    private double monthwarningnum;

    @TableField(value = "MONTHWARNINGTIME")
    private double monthwarningtime;

    @TableField(value = "MONTHONMONTHNUM")
    private double monthonmonthnum;

    @TableField(value = "MONTHONMONTHTIME")
    private double monthonmonthtime;

    @TableField(value = "YEAROVERYEARNUM")
    private double yearoveryearnum;

    @TableField(value = "YEAROVERYEARTIME")
    private double yearoveryeartime;
}
