package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * (DeviceFaultModeMetrics)实体类
 */
@Data
public class DeviceFaultModeMetrics implements Serializable {

    // 表Id
    private long id;

    // 设备Id
    private String deviceid;

    // 故障模式
    private String faultmode;

    // 指标的编码
    private String metriccode;

    // 指标的下限
    private double lowerlimit;

    // 指标的上限
    private double upperlimit;


}
