/*
 * MyBatis mapper for DeviceStructure nodes, each found within a device by deviceId plus nodeCode.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.DeviceStructure;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceStructureMapper extends BaseMapper<DeviceStructure> {

    /**
     * Returns one node or null; MyBatis throws if more than one row matches.
     */
    DeviceStructure getDeviceStructureByCode(
            @Param("deviceId") String deviceId,
            @Param("nodeCode") String nodeCode);

    List<DeviceStructure> getAllDeviceStructure();

    List<DeviceStructure> getDeviceStructureByDeviceId(@Param("deviceId") String deviceId);
    /**
     * Uses the same two keys as getDeviceStructureByCode but returns a list.
     */
    List<DeviceStructure> getDeviceStructureChildNode(@Param("deviceId") String deviceId,
                                                           @Param("nodeCode") String nodeCode);

}
