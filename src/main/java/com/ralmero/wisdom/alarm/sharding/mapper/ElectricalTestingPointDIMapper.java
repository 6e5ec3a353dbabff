/*
 * MyBatis mapper without BaseMapper whose only method lists ElectricalTestingPointDI rows for a
 * station id bound as stationId.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.ralmero.wisdom.alarm.sharding.entity.ElectricalTestingPointDI;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ElectricalTestingPointDIMapper {
    List<ElectricalTestingPointDI> selectPointByStation(@Param("stationId") String  stationId);
}
