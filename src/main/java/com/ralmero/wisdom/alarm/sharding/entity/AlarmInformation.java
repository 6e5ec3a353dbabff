/*
 * Holds an alarm summary for one snapId: its text, a count and a times value, with Lombok
 * accessors.
 */
package com.ralmero.wisdom.alarm.sharding.entity;

import lombok.Data;

import java.io.Serializable;

/*
所有告警信息，未确认和已确认
 */
@Data
public class AlarmInformation implements Serializable {
	private Long snapId;
	private int sum;
	private String alarmtext;
	private Double times;
}
