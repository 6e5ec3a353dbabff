/*
 * MyBatis mapper for wind turbine switch measurement points, adding a lookup by station and model
 * to the BaseMapper CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.TestingPointDI;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: 风机开关量测点
 */
@Mapper
public interface TestingPointDIMapper extends BaseMapper<TestingPointDI> {

    /**
     * Both filters are Strings, bound as station and modelId. This matches the module-point
     * mapper.
     */
    List<TestingPointDI> selectByStationAndModel(@Param("station") String station, @Param("modelId") String modelId);
}
