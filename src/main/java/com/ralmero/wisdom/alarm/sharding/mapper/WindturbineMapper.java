/*
 * MyBatis mapper for wind turbine records. It returns all turbines, one turbine by primary key, or
 * the turbines matching a station and model.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 风机信息
 */
@Mapper
public interface WindturbineMapper extends BaseMapper<Windturbine> {
    List<Windturbine> selectWindturbines();
    Windturbine selectByPrimaryKey(String id);
    List<Windturbine> selectWindturbineByCondition(@Param("stationId")String stationId,@Param("modelId")String modelId);
}
