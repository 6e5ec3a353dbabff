/*
 * Plain serializable record of one fault warning, with every field kept as a String, including
 * times and values. Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class FaultWarning implements Serializable {

    private String id;
    private String snapid;
    private String stationid;
    private String windturbineid;
    private String windturbinename;
    private String lastupdatetime;
    private String ednavalue;
    private String alerttime;
    private String warningtypeid;
}
