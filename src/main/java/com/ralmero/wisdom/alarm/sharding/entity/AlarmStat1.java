/*
 * Serializable data holder carrying an alarm text with its count, time and related parts; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class AlarmStat1 implements Serializable {
   private Long snapId;
   private String stationId;
   private String windturbineId;
   private String alertText;
   private int count;
   private double time;
   private String relateParts;
   private String relatePartsText;





}
