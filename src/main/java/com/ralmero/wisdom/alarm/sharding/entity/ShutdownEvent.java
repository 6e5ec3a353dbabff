/*
 * Maps one row of the SHUTDOWNEVENT table through MyBatis-Plus. Each field holds one stop record:
 * station and turbine ids, stop and start times, duration, lost power, handling and status fields,
 * and several rate values. Lombok generates accessors, equals, hashCode and toString over all
 * fields, and the class does no validation or computation of its own.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@Data
@EqualsAndHashCode
@ToString
@TableName("SHUTDOWNEVENT")
public class ShutdownEvent implements Serializable {
 /**
  * The primary key here is a String, unlike the Long key of the SCADAFAULT entity.
  */
 @TableId("ID")
    private String id;

 @TableField("WINDPOWERSTATIONID")
    private String windPowerStationId;

 @TableField("WINDTURBINEID")
    private String windturbineId;

 @TableField("STOPTIME")
    private Date stopTime;

 @TableField("STARTTIME")
    private Date startTime;

 /**
  * Nothing here derives stopHours from stopTime and startTime, so the two can disagree. Being an
  * int, it holds whole hours only.
  */
 @TableField("STOPHOURS")
    private int stopHours;

 /**
  * Like the other int columns, this starts at 0 and cannot hold null, so a missing value reads as
  * 0.
  */
 @TableField("LOSSPOWER")
    private int losspower;

 @TableField("STOPTYPEID")
    private String stoptypeId;

 @TableField("SHANDLE")
    private int shandle;

 @TableField("WARNINGID")
    private String warningId;

 @TableField("PROJECTID")
    private String projectId;

 @TableField("HANDLEWAY")
    private String handleway;

 @TableField("FAULTVIEW")
    private String faultView;

 @TableField("STATUSCODE")
    private int statusCode;

 @TableField("MAINID")
    private String mainId;

 /**
  * These rate columns are stored as Strings, so parsing them into numbers is left to the caller.
  */
 @TableField("RESETRATE")
    private String resetrate;

 @TableField("STATERATE")
    private String staterate;

 @TableField("FAILRATE")
    private String failrate;

 @TableField("WARNINGRECORDSID")
    private int warningrecordsId;

 @TableField("TASKSTATUS")
    private String taskStatus;

 /**
  * PREFLIGHT is mapped as a plain String with no set of allowed values checked here.
  */
 @TableField("PREFLIGHT")
    private String preflight;



}
