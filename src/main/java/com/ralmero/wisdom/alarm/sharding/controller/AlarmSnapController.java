/*
 * Serves alarm snapshots under /alarm: lookup by id or by station, turbine or testing point,
 * filtered lists with and without paging, single and batch writes, a top-N query and a list of
 * recent alarms after a given time. Each endpoint hands its parameters to AlarmSnapService. The
 * list, page, write and top-N endpoints log a failure and answer HTTP 500. The id, single, test
 * and recent endpoints let exceptions pass to Spring unchanged. getTopNumAlarm logs through the
 * slf4j log, and the other catching endpoints log through the log4j logger.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmSnap;
import com.ralmero.wisdom.alarm.sharding.service.AlarmSnapService;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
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
public class AlarmSnapController {

    private static final Logger log = LoggerFactory.getLogger(AlarmSnapController.class);
	org.apache.logging.log4j.Logger logger = LogManager.getLogger(AlarmSnapController.class);
    @Autowired
    private AlarmSnapService alarmSnapService;

    @GetMapping("/snap/test")
    public void test(){
        // Runs the service's testSave; the reply has no body.
        alarmSnapService.testSave();
    }

    /**
    * 通过snapId获取单个AlarmSnap对象
    * */
    @GetMapping("/snap/{snapId}")
    public AlarmSnap queryById(@PathVariable("snapId") Long snapId){
       // There is no try block, so a service exception reaches Spring's default error handling.
       return alarmSnapService.queryById(snapId);
    }

	/**
	 * 根据电站ID/风机ID/告警值查询对应的告警快照表记录（单个）
	 */
	@GetMapping("/snap/single")
	public AlarmSnap querySingle(@RequestParam(value = "stationid", required = false) String stId,
			@RequestParam(value = "windturbineid", required = false) String wtId,
			@RequestParam(value = "alertvalue", required = false) Integer alertValue,
			@RequestParam(value = "testingpointkey", required = false) String testingpointkey) {

		// The checks run in order and the first match wins. With stationid=S1, windturbineid=W1
		// and alertvalue=5, only the station lookup runs and W1 is ignored. Blank or
		// whitespace-only ids count as absent.
		if (stId != null && !stId.trim().isEmpty() && alertValue != null) {
			return alarmSnapService.findByStationIdAndAlertValue(stId, alertValue);
		}
		if (wtId != null && !wtId.trim().isEmpty() && alertValue != null) {
			return alarmSnapService.findByWindturbineIdAndAlertValue(wtId, alertValue);
		}
		// This is reached when alertvalue is missing or both ids are blank; the key is then used
		// on its own.
		if (testingpointkey != null && !testingpointkey.trim().isEmpty()) {
			return alarmSnapService.findByTestingpointkey(testingpointkey);
		}
		// With no usable combination the method returns null, which Spring sends as an empty body.
		return null;
	}

    /**
     * 不带分页条件查询
     * */
    @GetMapping("/snap")
    public List<AlarmSnap> queryAll(@RequestParam(value="stationid", required=false) String stId,
                                      @RequestParam(value="windturbineid", required=false) String wtId,
                                      @RequestParam(value="category1", required=false) String category1,
                                      @RequestParam(value="category2", required=false) String category2,
                                      @RequestParam(value="rank", required=false) String rank,
                                      @RequestParam(value="modelid", required=false) String modelId,
                                      @RequestParam(value="isopened", required=false) Integer  isOpened,
                                      @RequestParam(value="keyword", required=false) String keyWord,
                                      @RequestParam(value="starttime", required=false) String startTime,
                                      @RequestParam(value="endtime", required=false) String endTime){
        try {
            // Unlike the page endpoint, this list has no paging. isopened is passed through as
            // given, or as null when left out.
            return alarmSnapService.queryAll(stId,wtId, category1, category2, rank,modelId,isOpened,keyWord,startTime,endTime);
        } catch (Exception e) {
			// A failed query answers an error status, not an empty body.
			logger.error("操作失败", e); 
			throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * 带分页条件查询
     * */
    @GetMapping("/snap/page")
    public IPage<AlarmSnap> queryByPage(@RequestParam("pagenum") Integer pageNum, 
    									@RequestParam("pagesize") Integer pageSize,
                                		@RequestParam(value="stationid", required=false) String stId,
                                		@RequestParam(value="windturbineid", required=false) String wtId,
                                		@RequestParam(value="category1", required=false) String category1,
                                		@RequestParam(value="category2", required=false) String category2,
                                		@RequestParam(value="rank", required=false) String rank,
                                		@RequestParam(value="modelid", required=false) String modelId,
                                		@RequestParam(value="isopened", required=false) Integer  isOpened,
                                		@RequestParam(value="keyword", required=false) String keyWord,
                                		@RequestParam(value="starttime", required=false) String startTime,
                                		@RequestParam(value="endtime", required=false) String endTime){
        // Pages count from 1, so pagenum=3 with pagesize=10 asks for rows 21 to 30. Spring
        // requires both pagenum and pagesize.
        Page<AlarmSnap> page = new Page<>(pageNum, pageSize);
        try {
            return alarmSnapService.pageQueryAll(page, stId,wtId, category1, category2, rank,modelId,isOpened,keyWord,startTime,endTime);
        } catch (Exception e) {
			logger.error("操作失败", e); 
			throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }
   
    /**
     * 写入记录集
     */
    @PostMapping("/snap/batch")
    public void writeLatestBatch(@RequestBody List<AlarmSnap> alarmSnaps) {
        // The whole list goes to the service in one call.
        try {
            // A failed save is logged and answers an error status.
            alarmSnapService.saveAlarmSnaps(alarmSnaps);
        } catch (Exception e) {
			logger.error("操作失败", e); 
			throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * 写入单条记录
     */
    @PostMapping("/snap")
    public void saveAlarmSnap(@RequestBody AlarmSnap alarmSnap) {
        try {
            // The JSON body is bound to one AlarmSnap before this method runs, so a body that
            // cannot be bound is rejected by Spring before the try.
            alarmSnapService.saveAlarmSnap(alarmSnap);
        } catch (Exception e) {
			logger.error("操作失败", e); 
			throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * 获取当前发生频率最高的前topNum条告警
     */
    @GetMapping("/snap/top")
    public List<AlarmSnap> getTopNumAlarm(@RequestParam(value="category1", required=true) String category1,
                                          @RequestParam(value="topnum", required=true) String topNum) {
        try {
            // topNum is passed through as a string; any parse error in the service is logged and
            // answers an error status.
            return alarmSnapService.getTopNumAlarm(category1, topNum);
        } catch (Exception e) {
            log.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }
    /**
     * 返回当前告警实时列表
     */
    @GetMapping("/snap/recent")
    public List<AlarmSnap> getRecentAlarm(@RequestParam(value="category1", required=true) String category1,
            @RequestParam(value="lastupdatetime", required=true) String lastUpdateTime) {
            // 去除首尾空白符
            lastUpdateTime = lastUpdateTime.trim();
            // Strings shorter than 19 characters go to parseDate and longer ones to parseDateTime. A
            // 19-character value is a full date and time, for example one with the form yyyy-MM-dd
            // HH:mm:ss.
            Date dtFault = null;
            // The value is already trimmed here, so a whitespace-only value is empty and leaves
            // dtFault null. lastupdatetime is required, so a request without it never reaches this
            // line.
            if (lastUpdateTime != null && !lastUpdateTime.isEmpty())
            {
                // For example, a 10-character date alone goes to parseDate, and a 19-character
                // date and time goes to parseDateTime.
                if(lastUpdateTime.length()<19)
                    dtFault = DateUtil.parseDate(lastUpdateTime);
                else
                    dtFault = DateUtil.parseDateTime(lastUpdateTime);
            }
            // When no time was parsed, because the input was blank or the parser returned null,
            // the endpoint returns null and the service is not called.
            if (dtFault == null)
                return null;
        // Nothing in this method catches exceptions, so one thrown while parsing or by the service
        // goes to Spring's default error handling.
        return alarmSnapService.getRecentAlarm(category1, dtFault);
    }
}
