package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.FaultHistory;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@Mapper
public interface FaultHistoryMapper extends BaseMapper<FaultHistory> {

    void batchInsert(List<FaultHistory> faultHistories);
    FaultHistory queryFaultHistoryById(@Param("historyid") Long historyid) throws Exception;
    /**
     * Clears faults within the given time range.
     */
    void faultClear(@Param("startTime") Date startTime, @Param("endTime") Date endTime) throws Exception;
    /**
     * The snap id is bound as "faultSnapId" and the alarm snap id as "alarmSnapId"; the XML must
     * match both names exactly.
     */
    void batchConfirm(@Param("faultSnapId") Long snapId, @Param("confirmType") int confirmType,
                      @Param("userName") String userName, @Param("alarmSnapId") Long alarmsnapid) throws Exception;

    /**
     * Returns the number of updated rows, so 0 means no row matched the id.
     */
    int updateHistoryById(FaultHistory faultHistory) throws  Exception ;

}
