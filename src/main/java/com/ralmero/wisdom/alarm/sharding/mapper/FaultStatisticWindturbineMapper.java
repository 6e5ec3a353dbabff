package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.FaultStatisticWindturbine;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 风电机组报警统计
 */
@Repository
@Mapper
public interface FaultStatisticWindturbineMapper extends BaseMapper<FaultStatisticWindturbine> {

    /**
     * @Description: 根据年、月、报警类型,风机，电站对故障统计数据进行查询
     * @param [year, month, warningtype, windid, stid]
     * @return java.util.List<com.ralmero.wisdom.alarm.sharding.entity.FaultStatisticWindturbine>
     */
    List<FaultStatisticWindturbine> selectFaultStatisticWindturbineByyearandmonth(@Param("year") String year, @Param("month") String month,
                                                                                  @Param("warningtype") String warningtype,@Param("windturbineId") String windid, @Param("stationid") String stid);
}
