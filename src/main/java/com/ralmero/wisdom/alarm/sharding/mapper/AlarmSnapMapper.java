/*
 * MyBatis mapper for AlarmSnap rows. queryAll and pageQueryAll share the same ten filters,
 * batchInsert and batchUpdate take whole lists, and the single-row lookups fetch one snap by
 * windturbineid or stationid plus alertvalue, or by testingpointkey.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmSnap;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AlarmSnapMapper extends BaseMapper<AlarmSnap> {

    /**
     * 查询
     *
     * @param stationid
     * @param windturbineid
     * @param category1
     * @param category2
     * @param rank
     * @param modelid
     * @param isopened
     * @param keyword
     * @return
     * @throws Exception
     */
    List<AlarmSnap> queryAll(@Param("stid") String stationid, @Param("wtid") String windturbineid,
                             @Param("category1") String category1, @Param("category2") String category2,
                             @Param("rank") String rank, @Param("modelid") String modelid,
                             @Param("isopened") Integer isopened, @Param("keyword") String keyword,
                             @Param("starttime") Date starttime, @Param("endtime") Date endtime) throws Exception;

    /**
     * Same filters and keys as queryAll, with the station and turbine ids passed as stid and wtid,
     * plus a MyBatis-Plus Page for paging.
     */
    IPage<AlarmSnap> pageQueryAll(Page page, @Param("stid") String stationid, @Param("wtid") String windturbineid,
                                  @Param("category1") String category1, @Param("category2") String category2,
                                  @Param("rank") String rank, @Param("modelid") String modelid,
                                  @Param("isopened") Integer isopened, @Param("keyword") String keyword,
                                  @Param("starttime") Date starttime, @Param("endtime") Date endtime) throws Exception;

    int batchInsert(List<AlarmSnap> list);

    void batchUpdate(List<AlarmSnap> list) ;

    /**
     * With a single-object result, MyBatis throws when more than one row matches and returns null
     * when none do; the two lookups below behave the same way.
     */
    AlarmSnap findByWindturbineIdAndAlertValue(@Param("windturbineid") String wtid, @Param("alertvalue") int alertvalue);

    AlarmSnap findByStationIdAndAlertValue(@Param("stationid") String stationid, @Param("alertvalue") int alertvalue);

    AlarmSnap findByTestingpointkey(@Param("testingpointkey") String testingpointkey);


    /**
     * topNum is bound in lowercase as topnum, the key the statement uses to limit rows.
     */
    List<AlarmSnap> getTopNumAlarm(@Param("category1") String category1, @Param("topnum") int topNum);

    List<AlarmSnap> getRecentAlarm(@Param("category1") String category1, @Param("lastupdatetime") Date lastupdatetime);
}
