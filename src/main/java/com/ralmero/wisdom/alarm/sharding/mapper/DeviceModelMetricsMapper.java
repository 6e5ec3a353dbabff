package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModelMetrics;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceModelMetricsMapper extends BaseMapper<DeviceModelMetrics> {
    /**
     * The name says byId, but the query binds a metric code under "metriccode".
     */
    List<DeviceModelMetrics> getDeviceModelMetricsById(@Param("metriccode")String code);

    List<DeviceModelMetrics> getAll();

    DeviceModelMetrics selectModelMetricsById(@Param("id") long id);

    /**
     * Custom update and insert, separate from the inherited BaseMapper methods.
     */
    int updateModelMetricsById(DeviceModelMetrics deviceModelMetrics);

    int insertModelMetrics(DeviceModelMetrics deviceModelMetrics);

}
