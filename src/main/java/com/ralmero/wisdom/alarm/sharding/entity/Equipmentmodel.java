/*
 * MyBatis-Plus entity mapped column by column to the EQUIPMENTMODEL table, keyed by ID; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
@TableName(value = "EQUIPMENTMODEL")
public class Equipmentmodel {
    @TableId(value = "ID")
    private String id;
    @TableField(value = "CODE")
    private String code;
    @TableField(value = "NAME")
    private String name;
    /**
     * The annotation binds the DESCRIPTION column to this field, whose name differs, and Lombok's
     * accessors follow the field name.
     */
    @TableField(value = "DESCRIPTION")
    private String desciripition;
    /**
     * Primitive long fields hold 0 until set, so an unset value and a stored zero look the same.
     */
    @TableField(value = "POWERPRODUCTION" )
    private long powerproduction;
    @TableField(value = "CUTINWINDSPEED")
    private long cutinwindspeed;
    @TableField(value = "RATEDWINDSPEED")
    private long ratedwindspeed;
    /**
     * Held as a String, while the cut-in and rated wind speeds map to long.
     */
    @TableField(value = "CUTOUTWINDSPEED")
    private String cutoutwindspeed;
    @TableField(value = "WINDTURBINEMANUFACTURERID")
    private String windturbinemanufacturerid;
    @TableField(value = "PHOTO")
    private String photo;
    @TableField(value = "UNIT")
    private String unit;
    @TableField(value = "SWEPTAREA")
    private long sweptarea;
    @TableField(value = "EQUIPMENTCATEGORY")
    private long equipmentcategory;
}
