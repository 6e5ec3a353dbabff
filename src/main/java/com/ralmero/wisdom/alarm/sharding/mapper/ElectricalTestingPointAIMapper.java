/*
 * MyBatis mapper without BaseMapper whose only method lists ElectricalTestingPointAI rows for a
 * station id bound as stationId.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.ralmero.wisdom.alarm.sharding.entity.ElectricalTestingPointAI;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ElectricalTestingPointAIMapper {
    List<ElectricalTestingPointAI> selectPointByStation(@Param("stationId") String stationId); ;//根据风电场id查询
}
