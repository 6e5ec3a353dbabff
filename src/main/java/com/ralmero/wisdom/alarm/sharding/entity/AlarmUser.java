/*
 * MyBatis-Plus entity mapped to the ALARM_USER table, holding login name, password, display name,
 * enabled flag and identity. Jackson writes the numeric id as a JSON string, and newPassWord is
 * excluded from table mapping, so it is never read from or written to a column.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;

/**
 * (AlarmUser)实体类
 */
@Data
@TableName("ALARM_USER")
public class AlarmUser implements Serializable {

    // 用户表Id
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @TableId( "ID" )
    private long Id;

    // 用户名称
    @TableField( "USERNAME" )
    private String userName;

    // 用户密码
    @TableField( "PASSWORD" )
    private String passWord;

    // 用于修改密码时填写新密码
    @TableField(exist = false)
    private String newPassWord;

    // 用户中文名称
    @TableField( "CHINESENAME" )
    private String chineseName;

    // 是否启用登录
    @TableField( "ENABLED" )
    private int enabled;

    // 用户的身份
    @TableField( "IDENTITY" )
    private String identity;


    /**
     * Returns the primitive id as a decimal string, e.g. 42 becomes "42", and is exposed as an
     * extra ids bean property.
     */
    public String getIds(){

        return  Id+"";
    }

}
