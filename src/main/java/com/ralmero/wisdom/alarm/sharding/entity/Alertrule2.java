/*
 * Maps one custom alarm rule row of ALERTRULE2 for MyBatis-Plus, with a string key, an expression,
 * a rank, an enabled flag, a station and a model. The enabled flag and category are kept as
 * strings. userName is marked exist = false, so it travels with the object but is never selected
 * from or written to the table.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 自定义报警规则
 */
@Data
@TableName("ALERTRULE2")
public class Alertrule2 implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable while its fields
     * change compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 规则编号："ZX" + 3 位序号 + 场站 + 机型
     */
    @TableId(value = "ID")
    private String id;

    /**
     * 规则名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 规则描述
     */
    @TableField(value = "DESCRIPTION")
    private String description;

    /**
     * 规则表达式
     */
    @TableField(value = "EXPRESSION")
    private String expression;

    /**
     * 报警等级
     */
    @TableField(value = "RANK")
    private String rank;

    /**
     * 是否启用
     */
    @TableField(value = "ENABLED")
    private String enabled;

    /**
     * 场站
     */
    @TableField(value = "STATION")
    private String station;

    /**
     * 规则类别（"1" 表示机型规则，需要 modelId）
     */
    @TableField(value = "CATEGORY")
    private String category;

    /**
     * 机型编号
     */
    @TableField(value = "MODELID")
    private String modelId;

    /**
     * 相关部件
     */
    @TableField(value = "RELATEDPARTS")
    private String relatedParts;

    /**
     * eDNA值
     */
    @TableField(value = "EDNAVALUE")
    private String ednaValue;

    /**
     * 创建时间
     */
    @TableField(value = "CREATETIME")
    private Date createtime;

    /**
     * 用户名
     */
    @TableField(exist = false)
    private String userName;
}
