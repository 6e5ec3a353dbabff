/*
 * Serializable entity for one alarm knowledge entry, with consequence, reason, investigation and
 * dispose text whose columns MyBatis-Plus maps by explicit upper-case names.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;

@Data
public class AlertKnowledge implements Serializable {

    @TableId( "ID" )
    private long id;

    /**
     * The field name differs from its column, so this mapping to NAME is required.
     */
    @TableField( "NAME" )
    private String alertName;

    @TableField( "CONSEQUENCE" )
    private String consequence;
    @TableField( "REASON" )
    private String reason;

    @TableField( "INVESTIGATION" )
    private String investigation;

    @TableField( "DISPOSE" )
    private String dispose;
    
    
   


}
