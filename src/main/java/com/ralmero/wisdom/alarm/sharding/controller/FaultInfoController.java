/*
 * REST endpoints under /fault for fault history, fault snapshots and confirmation records, each
 * handing its request parameters to FaultInfoService. Paging endpoints wrap pagenum and pagesize
 * in a MyBatis-Plus Page, and queryByList also runs without paging when either is missing. Error
 * handling differs by endpoint. Several log a failure and rethrow it as a 500, some log and return
 * a null body, and the rest let exceptions propagate to Spring.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.FaultHistory;
import com.ralmero.wisdom.alarm.sharding.entity.FaultInfo;
import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;
import com.ralmero.wisdom.alarm.sharding.service.FaultInfoService;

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

@RestController
@RequestMapping("/fault")
@CrossOrigin
public class FaultInfoController {
    private static final Logger log = LoggerFactory.getLogger(FaultInfoController.class);
    /**
     * Log4j logger used for every failure and request log in this controller.
     */
    org.apache.logging.log4j.Logger logger= LogManager.getLogger(FaultInfoController.class);
    @Autowired
    private FaultInfoService faultService;
    /**
     * @Title: queryByList
     * @Description: TODO(多条件查询,分页查询历史故障数据)
     */
    @GetMapping(value = "/history/list")
    public List<FaultInfo> queryByList(@RequestParam(value = "pagenum", required = false) Integer pageNum, @RequestParam(value = "pagesize", required = false) Integer pageSize, @RequestParam(value = "stationid", required = false) String stId, @RequestParam(value = "keyword", required = false) String keyWord
            , @RequestParam(value = "category1", required = false) String cateGory1, @RequestParam(value = "starttime", required = false) String startTime, @RequestParam(value = "endtime", required = false) String endTime
            , @RequestParam(value = "messagetype", required = false) Integer messageType , @RequestParam(value = "isopened", required = false)Integer isOpened) {

        try {
            //未传分页参数时取所有
            List<FaultInfo> result;
            // Without both paging values, the unpaged query uses messagetype and ignores category1
            // and isopened. The paged branch does the reverse, using category1 and isopened but
            // not messagetype.
            if(null == pageNum || null == pageSize){
                result = faultService.queryFaultInfo(stId,keyWord ,startTime,endTime,messageType);
            }else {
                Page<FaultInfo> page = new Page<>(pageNum, pageSize);
                IPage<FaultInfo> iPage = faultService.queryFaultInfo(page, stId, keyWord, cateGory1, startTime, endTime,isOpened);
                // a missing or refused time range answers null, as without paging
                if (iPage == null) return null;
                // Each record's projectId is overwritten with the total match count as text so a
                // caller receiving a plain list can still read the total. For example, a total of
                // 57 gives every record projectId "57".
                for(FaultInfo fi : iPage.getRecords()){
                    fi.setProjectId("" + iPage.getTotal());
                }
                result = iPage.getRecords();
            }
            return result;
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    @GetMapping(value = "/history")
    public List<FaultInfo> getHistoryById(@RequestParam(value = "ids", required = false) String ids) {
        // A comma-separated id list is split as is, so "3,5" becomes ["3","5"] and an empty string
        // becomes a single empty id.
        if(ids ==null) return null;
        String[] nids = ids.split(",");
        return faultService.getFaultInfoById(nids);
    }

    /**
     * @Title: queryByTimeAndStation
     * @Description: TODO(车站、时间段查找故障最新快照)
     */
    @GetMapping(value = "/history/station")
    public List<FaultSnap> queryByTimeAndStation(@RequestParam(value = "startTime", required = false) String startTime, @RequestParam(value = "endTime", required = false) String endTime,
                                                 @RequestParam(value = "stationId", required = false) String stationId) {
        return faultService.queryByTimeAndStation(startTime, endTime, stationId);
    }

    /**
     * @param faultTime
     * @return List<FaultInfo>
     * @Title: getRecentFault
     * @Description: TODO(获取最新故障上报的数据)
     */
    @GetMapping(value = "/recent")
    public List<FaultInfo> getRecentFault(@RequestParam(value = "faulttime", required = true) String faultTime) {
        return faultService.getRecentFault(faultTime);
    }

    /**
     * @param pageNum
     * @param pageSize
     * @param stId
     * @return
     * @Title: queryByPage
     * @Description: TODO(分页查询历史故障)
     */
    @GetMapping(value = "/history/page")
    public IPage<FaultInfo> queryByPage(@RequestParam("pagenum") Integer pageNum, @RequestParam("pagesize") Integer pageSize, @RequestParam(value = "stationid", required = false) String stId
            , @RequestParam(value = "isopened", required = false)Integer isOpened, @RequestParam(value = "keyword", required = false) String keyWord, @RequestParam(value = "starttime", required = false) String startTime, @RequestParam(value =
            "endtime", required = false) String endTime) {

        try {
            Page<FaultInfo> page = new Page<>(pageNum, pageSize);
            // Passes an empty category, so paging here never filters by category1.
            return faultService.queryFaultInfo(page, stId, keyWord, "", startTime, endTime,isOpened);
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * @param topNum
     * @return
     * @Title: getTopNumFault
     * @Description: TODO(获取前N条故障)
     */
    @GetMapping(value = "/top")
    public List<FaultInfo> getTopNumFault(@RequestParam(value = "topnum", required = true) String topNum) {
        // A failure is logged and answered with a null body instead of an error status.
        try {
            return faultService.getTopNumFault(topNum);
        } catch (Exception e) {
            logger.error("操作失败", e);
            return null;
        }
    }

    /**
     * @param faultHistory
     * @return void
     * @Title: saveFaultHistory
     * @Description: TODO(保存确认信息)
     */
    @PostMapping(value = "/history")
    public void saveFaultHistory(@RequestBody FaultHistory faultHistory) {
        // Logs the id, snapId and confirmPerson of every posted record before saving.
        logger.info("请求数据:id = {},snapId = {},confirmPerson = {}",faultHistory.getId(),faultHistory.getSnapId(),faultHistory.getConfirmPerson());
        try {
            // Service failures become a 500 with the original exception as cause.
            faultService.saveFaultHistory(faultHistory);
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    /**
     * @param historyId
     * @return FaultHistory
     * @Title: queryFaultHistoryById
     * @Description: TODO(根据历史故障id查询确认信息)
     */
    @GetMapping(value = "/history/{historyId}")
    public FaultHistory queryFaultHistoryById(@PathVariable("historyId") Long historyId) {
        // On failure the lookup is logged and yields a null body, the same as the snapshot batch
        // query below.
        try {
            return faultService.queryFaultHistoryById(historyId);
        } catch (Exception e) {
            logger.error("操作失败", e);
            return null;
        }
    }

    /**
     * @param snapIds
     * @return
     * @Title: queryMultiFaultSnap
     * @Description: TODO(批量查询故障快照)
     */
    @GetMapping(value = "/snap/ids")
    public List<FaultSnap> queryMultiFaultSnap(@RequestParam("ids") String snapIds) {
        try {
            // The id string is passed to the service unsplit, unlike getHistoryById, which splits
            // on commas itself.
            return faultService.queryMultiFaultSnap(snapIds);
        } catch (Exception e) {
            logger.error("操作失败", e);
            return null;
        }
    }

    /**
     * @param tagId
     * @return
     * @Title: queryByTagId
     * @Description: TODO(通过tagId查询故障最新快照)
     */
    @GetMapping(value = "/snap/single")
    public FaultSnap queryByTagId(@RequestParam(value = "tagId", required = true) String tagId) {
        return faultService.queryByTagId(tagId);
    }

    /**
     * @param faultSnaps
     * @return void
     * @Title: writeLatestBatch
     * @Description: TODO(批量保存Snap)
     */
    @PostMapping(value = "/snap/batch")
    public void writeLatestBatch(@RequestBody List<FaultSnap> faultSnaps) throws Exception {
        // The method declares throws Exception, so a service failure reaches Spring's own error
        // handling without being logged here.
        faultService.saveFaultSnaps(faultSnaps);
    }

    /**
     * @param startTime
     * @param endTime
     * @return void
     * @Title: clearFaultBatch
     * @Description: TODO(清除故障数据, 通过指定时间段)
     */
    @GetMapping("/clear")
    public void clearFaultBatch(@RequestParam("startTime") long startTime, @RequestParam("endTime") long endTime) {
        try {
            // startTime and endTime are epoch milliseconds and are wrapped in Date objects with no
            // range check.
            Date st = new Date(startTime);
            Date et = new Date(endTime);
            faultService.faultClear(st, et);
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }

    @GetMapping("/confirm")
    public void confirmFault(@RequestParam("faultHistoryId") long faultHistoryId, @RequestParam("confirmType") int confirmType, @RequestParam("userName") String userName, @RequestParam("snpaId") long alarmSnapId) {
        try {
           faultService.confirmBatch(faultHistoryId, confirmType, userName, alarmSnapId);
        } catch (Exception e) {
            logger.error("操作失败", e);
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "操作失败", e);
        }
    }
}
