/*
 * MyBatis mapper for DeviceMetrics: lookups by device id with a metric or structure code; select,
 * update and insert by id; and a paged query.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceMetrics;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceMetricsMapper extends BaseMapper<DeviceMetrics> {
    /**
     * The Java parameter code is bound as metricCode.
     */
    DeviceMetrics getDeviceMetricsByCode(@Param("deviceId") String deviceId,
                                         @Param("metricCode") String code);
    List<DeviceMetrics> getDeviceMetricsByDeviceId(@Param("deviceId") String deviceId);
    List<DeviceMetrics> getDeviceMetricsByStructureCode(@Param("deviceId") String deviceId,
                                                        @Param("structureCode") String structureCode);

    DeviceMetrics selectByMetricsId(@Param("id") long id);

    int updateByMetricsId( DeviceMetrics deviceMetrics);

    int insertByMetrics(DeviceMetrics deviceMetrics);

    IPage<DeviceMetrics> pageQueryAll(Page page, String productName, String code);

}
