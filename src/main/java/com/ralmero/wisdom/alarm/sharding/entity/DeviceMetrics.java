/*
 * Serializable record of one metric's codes, names, units, category fields and description,
 * carrying a nested list of DeviceModelMetrics; Lombok generates accessors, and its equals,
 * hashCode and toString cover every field, the list included.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@EqualsAndHashCode
@ToString
public class DeviceMetrics implements Serializable {
    /**
     * Jackson writes the id as a JSON string, so clients that parse numbers as doubles keep every
     * digit of large values.
     */
    @JsonFormat(shape= JsonFormat.Shape.STRING)
    private long id;
    private String deviceid;
    private String structurecode;
    private String metriccode;
    private String name;
    private String enname;
    private String unitname;
    private String unitnamecn;
    private String categorydata;
    private String categorysci;
    private String categorysys;
    private String categoryres1;
    private String categoryres2;
    private String categoryres3;
    private String categoryres4;
    private String categoryres5;
    private String description;
    private List<DeviceModelMetrics> deviceModelMetrics;
}
