/*
 * Looks up one wind power station by id and returns whatever WindPowerStationMapper's
 * getStationByid gives.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.entity.WindPowerStation;
import com.ralmero.wisdom.alarm.sharding.mapper.WindPowerStationMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WindpowerstationService {

	@Autowired
	private WindPowerStationMapper windPowerStationMapper;
	
	public WindPowerStation getWindPowerStation(String id) {
		return windPowerStationMapper.getStationByid(id);
	}
	 
}
