/*
 * Serializable MyBatis-Plus entity for rows of the MAINBROWNOUTS2 table, keyed by a String ID,
 * with Lombok's @Data generating accessors, equals, hashCode and toString. Start and stop moments
 * are java.util.Date values, and the numeric columns are primitive ints.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("MAINBROWNOUTS2")
public class MainBrownouts2 implements Serializable {

    /**
     * Because the field is named in upper case, Lombok generates getID and setID, so callers use
     * those names.
     */
    @TableId("ID")
    private String ID;

    @TableField("STOPTIME")
    private Date stoptime;

    @TableField("STARTTIME")
    private Date starttime;

    @TableField("STOPTYPEID")
    private String stoptypeid;

    @TableField("DESCRIPTION")
    private String description;

    /**
     * This int field and every other int column here default to 0 and cannot hold null.
     */
    @TableField("LIMITLOAD")
    private int limitload;

    @TableField("BROWNOUTSDIRECTIVE")
    private String brownoutsdirective;

    @TableField("WINDSPEED")
    private int windspeed;

    @TableField("THISLOAD")
    private int thisload;

    @TableField("WINDPOWERSTATIONID")
    private String windpowerstationid;

    @TableField("WPNAME")
    private String wpname;

    @TableField("LOSSPOWER")
    private int losspower;

    @TableField("STOPHOURS")
    private int stophours;

}
