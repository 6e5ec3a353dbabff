/*
 * Serves alarm history under /alarm: one record by id, a filtered paged query offered twice, and
 * today's alarm counts. The two paged endpoints build the same page and pass the same optional
 * filters to AlarmHistoryService.pageQueryAll. page2 puts the result or a failure into an
 * AjaxResult, while page returns the bare page and turns a failure into HTTP 500. The count
 * endpoint reads the service's cached map first and counts directly only when that map is absent.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.config.AjaxResult;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmSnap;
import com.ralmero.wisdom.alarm.sharding.model.AlarmHistoryInfo;
import com.ralmero.wisdom.alarm.sharding.service.AlarmHistoryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * <p>
 *  前端控制器
 * </p>
 */
@RestController
@RequestMapping("/alarm")
@CrossOrigin
public class AlarmHistoryController {

    /**
     * Used by the endpoints that catch failures, to log each one with its stack trace before
     * replying.
     */
    private static final Logger log = LoggerFactory.getLogger(AlarmHistoryController.class);

    @Autowired
    private AlarmHistoryService alarmHistoryService;

    /**
     * 通过historyId获取单个AlarmHistory对象
     * */
    @GetMapping("/history/{historyId}")
    public AlarmHistory queryById(@PathVariable("historyId") Long historyId){
        // There is no try block here, so a service exception goes to Spring's default error
        // handling rather than to the logger.
        return alarmHistoryService.queryById(historyId);
    }

    /**
     * 带分页条件查询，结果封装在AjaxResult中返回
     */
    @GetMapping("/history/page2")
    public AjaxResult queryByPage2(@RequestParam("pagenum") Integer pageNum,
                                          @RequestParam("pagesize") Integer pageSize,
                                          @RequestParam(value="stationid", required=false) String stId,
                                          @RequestParam(value="windturbineid", required=false) String wtId,
                                          @RequestParam(value="category1", required=false) String category1,
                                          @RequestParam(value="category2", required=false) String category2,
                                          @RequestParam(value="rank", required=false) String rank,
                                          @RequestParam(value="modelid", required=false) String modelId,
                                          @RequestParam(value="snapid", required=false) Long snapId,
                                          @RequestParam(value="messagetype", required=false) Integer messageType,
                                          @RequestParam(value="keyword", required=false) String keyWord,
                                          @RequestParam(value="starttime", required=false) String startTime,
                                          @RequestParam(value="endtime", required=false) String endTime){
        // MyBatis-Plus pages count from 1, so pagenum=2 with pagesize=20 asks for rows 21 to 40.
        // Both parameters are required, so Spring rejects a request lacking either one before this
        // runs.
        Page<AlarmSnap> page = new Page<>(pageNum, pageSize);
        try {
            // Filters absent from the request arrive as null; how each one narrows the query is up
            // to the service.
            IPage<AlarmHistoryInfo> pages = alarmHistoryService.pageQueryAll(page, stId,wtId, category1, category2, rank,modelId,snapId,messageType,keyWord,startTime,endTime);
            // On success the page, with its records and totals, becomes the data of a success
            // result.
            return AjaxResult.successData(pages);
        } catch (Exception e) {
            // The client gets only a generic error result; the cause stays in the log.
            log.error("操作失败", e);
            return AjaxResult.error();
        }
    }

    /**
     * 带分页条件查询，直接返回分页对象
     */
    @GetMapping("/history/page")
    public IPage<AlarmHistoryInfo> queryByPage(@RequestParam("pagenum") Integer pageNum,
                                                @RequestParam("pagesize") Integer pageSize,
                                                @RequestParam(value="stationid", required=false) String stId,
                                                @RequestParam(value="windturbineid", required=false) String wtId,
                                                @RequestParam(value="category1", required=false) String category1,
                                                @RequestParam(value="category2", required=false) String category2,
                                                @RequestParam(value="rank", required=false) String rank,
                                                @RequestParam(value="modelid", required=false) String modelId,
                                                @RequestParam(value="snapid", required=false) Long snapId,
                                                @RequestParam(value="messagetype", required=false) Integer messageType,
                                                @RequestParam(value="keyword", required=false) String keyWord,
                                                @RequestParam(value="starttime", required=false) String startTime,
                                                @RequestParam(value="endtime", required=false) String endTime){
        // This endpoint does the same query as page2 but returns the bare page, or an error status,
        // without the AjaxResult wrapper.
        Page<AlarmSnap> page = new Page<>(pageNum, pageSize);
        try {
            return alarmHistoryService.pageQueryAll(page, stId,wtId, category1, category2, rank,modelId,snapId,messageType,keyWord,startTime,endTime);
        } catch (Exception e) {
            log.error("操作失败", e);
            // The caught exception is kept as the cause of the 500 status error.
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }
    /**
     * 根据时间范围返回总数
     */
    @GetMapping("/count/todaycount")
    public AjaxResult getTodayCount(@RequestParam(value="stId", required=false) String stId) {
        // Both the cache read and the direct count sit inside the try, so a failure in either one
        // gives the error result.
        try {
            Map<String,String> map = alarmHistoryService.getListmap();  //缓存无数据时直接统计
            // A non-null map from the cache is returned even when empty; only null triggers the
            // direct count.
            if (null == map){
                map = alarmHistoryService.getTodayCount();
            }
            // Both branches reply through the same successData call, so the client cannot tell
            // cached counts from fresh ones.
            return AjaxResult.successData(AjaxResult.SUCCESS, map);//总数
        } catch (Exception e) {
            // On an error the stack trace is logged and an error result returned.
            log.error("操作失败", e);
            return AjaxResult.error();
        }
    }
}
