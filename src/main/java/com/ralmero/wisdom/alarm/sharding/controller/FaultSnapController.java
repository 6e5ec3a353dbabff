/*
 * Exposes fault snapshot queries under /fault by handing each request to FaultSnapService and
 * returning its list as the response body. Both endpoints pass their parameters on as raw strings,
 * without parsing or validation. Any service exception is logged with its stack trace and rethrown
 * as HTTP 500 with a fixed reason, so the client never sees the cause.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;
import com.ralmero.wisdom.alarm.sharding.service.FaultSnapService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequestMapping("/fault")
@CrossOrigin
public class FaultSnapController {
    private static final Logger log = LoggerFactory.getLogger(FaultSnapController.class);

    @Autowired
    private FaultSnapService faultSnapService;

    /**
     * Every filter is optional, so an omitted one is forwarded as null. All ten values are
     * Strings, so the argument order in the service call must match the service signature; a swap
     * would still compile.
     */
    @GetMapping("/snap/list")
    public List<FaultSnap> queryAll(
            @RequestParam(value = "stationid", required = false) String stationId,
            @RequestParam(value = "windturbineid", required = false) String windturbineId,
            @RequestParam(value = "category1", required = false) String category1,
            @RequestParam(value = "category2", required = false) String category2,
            @RequestParam(value = "category3", required = false) String category3,
            @RequestParam(value = "rank", required = false) String rank,
            @RequestParam(value = "starttime", required = false) String startTime,
            @RequestParam(value = "endtime", required = false) String endTime,
            @RequestParam(value = "isopened", required = false) String isOpened,
            @RequestParam(value = "alerttext", required = false) String alertText) {
        try {
            return faultSnapService.queryAll(stationId, windturbineId, category1, category2, category3, rank, startTime, endTime, isOpened, alertText);
        } catch (Exception e) {
            log.error("查询失败: ", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * topnum is required, so Spring rejects a request without it before this method runs. The
     * value is not parsed here, so a non-numeric string only fails if the service fails on it, and
     * that failure surfaces as a 500.
     */
    @GetMapping("/snap/top")
    public List<FaultSnap> getTopNumFault(@RequestParam(value = "topnum", required = true) String topNum) {
        try {
            return faultSnapService.getTopNumFault(topNum);
        } catch (Exception e) {
            log.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }
}
