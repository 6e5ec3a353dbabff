/*
 * Maps one row of the WARNING2 table to a MyBatis-Plus entity: @TableId binds id to the ID key
 * column and each @TableField binds a property to its upper-case column. Lombok's @Data supplies
 * the accessors, equals, hashCode and toString, so the class holds no logic of its own. The
 * userName property is marked as not existing in the table, so it is carried on the object but
 * left out of generated SQL.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

/**
 * Because isleaf, sequenceNumber, ednaValue, display, standardTime and isreset are primitive int,
 * a new instance carries 0 for each of them rather than null, so a caller cannot tell an unset
 * value from a stored zero; the equals and hashCode generated here cover every field, userName
 * included.
 */
@Data
@TableName(value = "WARNING2")
public class Warning2 implements Serializable {
    /**
     * 主键
     * */
    @TableId(value = "ID")
    private String id;
    /**
     * 故障等级
     */
    @TableField(value = "LEVELID")
    private String levelId;
    /**
     * 故障编号
     */
    @TableField(value = "MANUFACTURERCODE")
    private String manufacturerCode;
    /**
     * 故障描述
     */
    @TableField(value = "ENGLISHTEXT")
    private String neglishText;
    /**
     * 故障描述
     */
    @TableField(value = "CHINESETEXT")
    private String chineseText;
    /**
     * 父级编号
     */
    @TableField(value = "PARENTID")
    private String parentId;
    /**
     * 最低节点
     */
    @TableField(value = "ISLEAF")
    private int isleaf;
    /**
     * 位序
     */
    @TableField(value = "SEQUENCENUMBER")
    private int sequenceNumber;
    /**
     * 特性
     */
    @TableField(value = "CHARACTERISTIC")
    private String characteristic;
    /**
     * 机型编号
     */
    @TableField(value = "MODELID")
    private String modelId;
    /**
     * 编码名称
     */
    @TableField(value = "CODENAME")
    private String codeName;

    /**
     * eDNA值
     */
    @TableField(value = "EDNAVALUE")
    private int ednaValue;

    /**
     * 应用显示
     */
    @TableField(value = "DISPLAY")
    private int display;

    /**
     * 故障分类
     */
    @TableField(value = "WARNINGCLASSIFYID")
    private String warningClassIfyId;

    /**
     * 故障维修时间
     */
    @TableField(value = "STANDARDTIME")
    private int standardTime;
    /**
     * 是否需要复位
     */
    @TableField(value = "ISRESET")
    private int isreset;
    /**
     * 故障分类ID
     */
    @TableField(value = "WARNINGTYPEID")
    private String warningTypeId;

    /**
     * 故障代码
     */
    @TableField(value = "FAULTCODE")
    private String faultCode;
    /**
     * 相关部件
     */
    @TableField(value = "RELATEDPARTS")
    private String relatedParts;
    /**
     * 用户名
     */
    @TableField(exist = false)
    private String userName;
}
