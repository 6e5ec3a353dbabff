/*
 * Serializable MyBatis-Plus entity mapped to the FEATURE_STAT table, with each field bound to its
 * upper-case column by annotation. Lombok's @Data supplies the accessors that the mapper uses to
 * read and fill rows.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("FEATURE_STAT")
public class FeatureStat implements Serializable {

    @TableId("ID")
    private Long id;

    @TableField("WTID")
    private String wtId;

    @TableField("STATIONID")
    private String stationId;

    @TableField("STATDATE")
    private Date statDate;

    /**
     * The counters are primitive ints, so they read 0 on a new instance until set and cannot hold
     * null.
     */
    @TableField("TOTAL")
    private int total;

    @TableField("TOTALSECONDS")
    private int totalSeconds;

    @TableField("AVGSECONDS")
    private int avgSeconds;

    @TableField("MAXSECONDS")
    private int maxSeconds;

    @TableField("MINSECONDS")
    private int minSeconds;

    @TableField("TYPECODE")
    private String typeCode;

    @TableField("TYPENAME")
    private String typeName;

}
