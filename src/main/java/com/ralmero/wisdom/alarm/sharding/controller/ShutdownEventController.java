/*
 * Shutdown event queries under /shutdown: a list for one station over a date range, and a count
 * for today. Each handler builds Date values with a "yyyy-MM-dd" SimpleDateFormat, calls
 * ShutdownEventService and wraps the result with AjaxResult.successData. Any exception, a
 * malformed date included, becomes a plain AjaxResult.error() with no detail.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.config.AjaxResult;
import com.ralmero.wisdom.alarm.sharding.entity.StopTypeCount;
import com.ralmero.wisdom.alarm.sharding.service.ShutdownEventService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 停机相关查询
 */
@RestController
@RequestMapping("/shutdown")
@CrossOrigin
public class ShutdownEventController {
    private static final Logger log = LoggerFactory.getLogger(ShutdownEventController.class);

    @Autowired
    private ShutdownEventService shutdownEventService;

    /**
     * 停机事件列表
     * @param stId
     * @param startDate
     * @param endDate
     * @return
     * @throws Exception
     */
    @CrossOrigin(origins = "*", maxAge = 3600)
    @GetMapping("/list")
    public AjaxResult getShutdownEventList(
            @RequestParam(value = "stId", required = true) String stId ,
            @RequestParam(value = "startDate", required = true) String startDate,
            @RequestParam(value = "endDate", required = true) String endDate) throws Exception {
        try {


            // SimpleDateFormat is not thread-safe, so a new one per call avoids sharing it across
            // requests. It parses in the default time zone, so each date means midnight at the
            // start of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date startdate = sdf.parse(startDate);
            Date edtend = sdf.parse(endDate);

           return AjaxResult.successData( shutdownEventService.queryShutdownEventList(stId , startdate , edtend ));
        }catch (Exception e) {
            // The exception is not logged, so a bad date and a service failure return the same
            // response.
            return AjaxResult.error();
        }
    }

    /**
     * 当天停机事件次数统计 ， 风电场代码传“” 或者“0”， 为所有风电场， 默认为当天日期
     * @return
     * @throws Exception
     */
    @CrossOrigin(origins = "*", maxAge = 3600)
    @GetMapping("/count/alltotal")
    public AjaxResult getTodayShutdownEventCount(@RequestParam(value = "stId", required = false) String stId) {
        try {
            // null or "0" (surrounding spaces ignored) becomes "", which the Javadoc describes as
            // all stations. Any other value is passed on untrimmed.
            if(null == stId || "0".equals(stId.trim()) ){
                stId = "";
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting now and parsing it back drops the time of day; for example, 15:30 today
            // becomes 00:00 today in the default time zone.
            Date currentDate = sdf.parse(sdf.format( new Date()));
            Map<String, StopTypeCount> map = shutdownEventService.queryShutdownEventCurrentDate(stId, currentDate);

            return AjaxResult.successData( map);

        }catch (Exception e) {
            return AjaxResult.error();
        }

    }
}
