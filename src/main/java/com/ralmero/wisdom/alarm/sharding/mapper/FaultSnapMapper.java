/*
 * MyBatis mapper for fault snapshots, adding single-row, batch and filtered queries to the
 * BaseMapper CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 故障快照
 */
@Repository
@Mapper
public interface FaultSnapMapper extends BaseMapper<FaultSnap> {
    /**
     * alarmSnapId is a primitive long, so callers cannot pass null.
     */
    FaultSnap findByAlarmSnapId(@Param("alarmSnapId") long alarmSnapId);

    int batchInsert(List<FaultSnap> records);

    /**
     * Unlike batchInsert, it reports no row count.
     */
    void batchUpdate(List<FaultSnap> snapList);

    List<FaultSnap> queryMultiFaultSnap(@Param("ids") String[] ids) throws Exception;

    FaultSnap queryByTagId(@Param("tagId")String tagId);

    List<FaultSnap> queryByTimeAndStation(@Param("startTime")Date startTime,@Param("endTime") Date endTime,@Param("stationId") String stationId);

    List<FaultSnap> getTopNumFault(int topNum);
}
