/*
 * Exposes the wind turbine list from WindturbineMapper, on top of the generic CRUD that the
 * MyBatis-Plus ServiceImpl base class supplies for Windturbine.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;
import com.ralmero.wisdom.alarm.sharding.mapper.WindturbineMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风机设备 服务类
 */
@Service
public class WindturbineService extends ServiceImpl<WindturbineMapper, Windturbine> {
	private static final Logger log = LoggerFactory.getLogger(WindturbineService.class);
	@Autowired
	private WindturbineMapper windturbineMapper;

	/**
	 * 查询风机清单
	 */
	public List<Windturbine> windturbineList() {
		// The mapper's result is returned as is, with no filtering or ordering here.
		return this.windturbineMapper.selectWindturbines();
	}

}
