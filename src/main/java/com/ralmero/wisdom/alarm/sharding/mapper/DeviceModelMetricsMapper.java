/*
 * MyBatis mapper for DeviceModelMetrics rows, adding lookups by metric code and by id, a full
 * list, and update and insert by id.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceModelMetrics;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceModelMetricsMapper extends BaseMapper<DeviceModelMetrics> {
    /**
     * The Java parameter code is bound as metriccode, lowercase unlike the metricCode key in
     * DeviceMetricsMapper.
     */
    List<DeviceModelMetrics> getDeviceModelMetricsByMetricCode(@Param("metriccode")String code);

    List<DeviceModelMetrics> getAll();

    DeviceModelMetrics selectModelMetricsById(@Param("id") long id);

    int updateModelMetricsById(DeviceModelMetrics deviceModelMetrics);

    int insertModelMetrics(DeviceModelMetrics deviceModelMetrics);

}
