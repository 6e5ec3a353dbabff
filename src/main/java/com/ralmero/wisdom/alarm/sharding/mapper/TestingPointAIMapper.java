/*
 * MyBatis mapper for wind turbine module measurement points, adding a lookup by station and model
 * to the BaseMapper CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.TestingPointAI;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 风机模块测点
 */
@Mapper
public interface TestingPointAIMapper extends BaseMapper<TestingPointAI> {

    /**
     * Both filters are Strings, bound as station and modelId. The switch-point mapper declares the
     * same signature.
     */
    List<TestingPointAI> selectByStationAndModel(@Param("station") String station, @Param("modelId") String modelId);
}
