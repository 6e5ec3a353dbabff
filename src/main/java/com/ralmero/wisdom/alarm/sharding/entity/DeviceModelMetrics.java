/*
 * Serializable record pairing a device, device model and metric code with a uniform code and a
 * double multiplier; Lombok supplies accessors, equality and toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

@Data
@EqualsAndHashCode
@ToString
public class DeviceModelMetrics implements Serializable {
    private int id;
    private String deviceid;
    private String devicemodel;
    private String metriccode;
    private String uniformcode;
    private double multiplier;
}
