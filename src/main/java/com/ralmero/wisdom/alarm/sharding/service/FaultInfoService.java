/*
 * Queries fault records and writes fault snapshots and their history. The queries on fault info
 * take text times, parse them, and clamp the window between the configured setup date and now. A
 * window that cannot be clamped gives null instead of a query. Saving snapshots creates one
 * history row per snapshot. Confirmation and history updates go through FaultHistoryMapper. Ids
 * come from SnowflakeGenerator.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.config.ConfigProperties;
import com.ralmero.wisdom.alarm.sharding.entity.FaultHistory;
import com.ralmero.wisdom.alarm.sharding.entity.FaultInfo;
import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultHistoryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultInfoMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultSnapMapper;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaultInfoService {
	Logger logger = LogManager.getLogger(FaultInfoService.class);
	
    @Autowired
    private FaultInfoMapper faultInfoMapper;
    @Autowired
    private ConfigProperties configProperties;
    @Autowired
    private FaultHistoryMapper faultHistoryMapper;
    @Autowired
    private FaultSnapMapper faultSnapMapper;
    
    /**
     * Returns null when either time is missing, the end is before the start, the end is before the
     * setup date, or the start is after now.
     */
    public List<FaultInfo> queryFaultInfo(String stationId,String keyword,String startTime,String endTime,Integer messageType) throws Exception {
    	// A non-null keyword is trimmed and wrapped for a LIKE match, so " pump " becomes
    	// "%pump%".
    	if(keyword!=null && keyword.trim()!="") {
    		keyword = "%" + keyword.trim() + "%";
    	}
    	// A null start or end time stays null and gives null below.
    	startTime = startTime == null ? null : startTime.trim();
    	endTime = endTime == null ? null : endTime.trim();
    	
    	Date dtStart = null;
    	Date dtEnd = null;
    	if(startTime!=null && startTime!="") {
    		// Strings under 19 characters go to parseDate, longer ones to parseDateTime; 19 is the
    		// length of "yyyy-MM-dd HH:mm:ss".
    		if(startTime.length()<19) {
    			dtStart = DateUtil.parseDate(startTime);
    		}else {
    			dtStart = DateUtil.parseDateTime(startTime);
    		}
    	}
    	
    	if(endTime!=null && endTime!="") {
    		if(endTime.length()<19) {
    			dtEnd = DateUtil.parseDate(endTime);
    		}else {
    			dtEnd = DateUtil.parseDateTime(endTime);
    		}
    	}
    	
    	if(dtStart==null || dtEnd==null) {
    		return null;
    	}
    	if(dtEnd.before(dtStart)) {
    		return null;
    	}
    	if(dtEnd.before(configProperties.getSetupDate())) {
    		return null;
    	}
    	// Worked clamp: with setup date 2020-01-01, a request from 2019-06-01 to a future date
    	// queries from 2020-01-01 to the current time.
    	if(dtStart.before(configProperties.getSetupDate())) {
    		dtStart = configProperties.getSetupDate();
    	}
    	Date dtNow = new Date();
    	if(dtStart.after(dtNow)) {
    		return null;
    	}
    	if(dtEnd.after(dtNow)) {
    		dtEnd = dtNow;
    	}
        
        // When the keyword was exactly "tomis", the mapper gets an empty keyword and "123" as its
        // last argument instead of the pattern.
        if(null != keyword && keyword.equals("%tomis%")) {
        	return faultInfoMapper.queryFaultInfo(stationId, "", dtStart, dtEnd, messageType, "123");
        }
        return faultInfoMapper.queryFaultInfo(stationId, keyword, dtStart, dtEnd, messageType, "");
    }
    
    /**
     * Both times go through parseDate only, with none of the window checks used by queryFaultInfo.
     */
    public List<FaultSnap> queryByTimeAndStation(String startTime,String endTime,String stationId){
    	Date dtStart = DateUtil.parseDate(startTime);
    	Date dtEnd = DateUtil.parseDate(endTime);
    	return faultSnapMapper.queryByTimeAndStation(dtStart, dtEnd, stationId);
    }
    
    /**
     * Paged form of queryFaultInfo with the same parsing and the same null-returning window rules.
     * It also adds category and opened-state filters.
     */
    public IPage<FaultInfo> queryFaultInfo(Page page,String stationId,String keyword,String cateGory1,String startTime,String endTime,Integer isOpened) throws Exception {
        if(keyword!=null && keyword.trim()!="") {
    		keyword = "%" + keyword.trim() + "%";
    	}
    	startTime = startTime == null ? null : startTime.trim();
    	endTime = endTime == null ? null : endTime.trim();
    	
    	Date dtStart = null;
    	Date dtEnd = null;
    	if(startTime!=null && startTime!="") {
    		if(startTime.length()<19) {
    			dtStart = DateUtil.parseDate(startTime);
    		}else {
    			dtStart = DateUtil.parseDateTime(startTime);
    		}
    	}
    	
    	if(endTime!=null && endTime!="") {
    		if(endTime.length()<19) {
    			dtEnd = DateUtil.parseDate(endTime);
    		}else {
    			dtEnd = DateUtil.parseDateTime(endTime);
    		}
    	}
    	
    	if(dtStart==null || dtEnd==null) {
    		return null;
    	}
    	if(dtEnd.before(dtStart)) {
    		return null;
    	}
    	if(dtEnd.before(configProperties.getSetupDate())) {
    		return null;
    	}
    	if(dtStart.before(configProperties.getSetupDate())) {
    		dtStart = configProperties.getSetupDate();
    	}
    	Date dtNow = new Date();
    	if(dtStart.after(dtNow)) {
    		return null;
    	}
    	if(dtEnd.after(dtNow)) {
    		dtEnd = dtNow;
    	}
    	
    	return faultInfoMapper.queryFaultInfo1(page,stationId, keyword, cateGory1, dtStart, dtEnd, isOpened);
    }
    
    
    /**
     * Uses the same 19-character rule to choose the parser for a single time. It returns null when
     * no date results.
     */
    public List<FaultInfo> getRecentFault(String faultTime){
    	faultTime = faultTime.trim();
    	Date dtFault = null;
    	if(faultTime!=null && faultTime!="") {
    		if(faultTime.length()<19) {
    			dtFault = DateUtil.parseDate(faultTime);
    		}else {
    			dtFault = DateUtil.parseDateTime(faultTime);
    		}
    	}
    	if(dtFault==null) {
    		return null;
    	}
      	return faultInfoMapper.getRecentFault(dtFault);
    }
    
    
    /**
     * The count is clamped to 1..2000: "5000" queries 2000 rows, and "0" returns null. Text that
     * is not an integer makes parseInt throw NumberFormatException.
     */
    public List<FaultInfo> getTopNumFault(String topNum) throws Exception{
        topNum = topNum.trim();
        int num = Integer.parseInt(topNum);
        if(num<1) {
        	return null;
        }
        if(num>2000) {
        	num = 2000;
        }
        return faultInfoMapper.getTopNumFault(num);
    }
    
   /**
    * Updates the existing history row by its id rather than inserting one. The log shows Y when at
    * least one row changed and N otherwise.
    */
   public void saveFaultHistory(FaultHistory faultHistory) throws Exception {
	   int code = faultHistoryMapper.updateHistoryById(faultHistory);
	   logger.info("数据库操作状态:{}",code>0?"Y":"N" );
   }
   
   public FaultHistory queryFaultHistoryById(Long historyId) throws Exception {
	   return faultHistoryMapper.queryFaultHistoryById(historyId);
   }
   
   public List<FaultSnap> queryMultiFaultSnap(String snapIds) throws Exception {
	   snapIds = snapIds.trim();
	   // A blank list gives null.
	   if(snapIds.isEmpty()) return null;
	   // "1,2,3" becomes {"1","2","3"}. Spaces around individual ids are kept, since only the
	   // whole string was trimmed.
	   String[] ids = snapIds.split(",");
	   return faultSnapMapper.queryMultiFaultSnap(ids);
   }
   
   public FaultSnap queryByTagId(String tagId) {
	   return faultSnapMapper.queryByTagId(tagId);
   }
   
   public void faultClear(Date startTime,Date endTime) throws Exception {
	   faultHistoryMapper.faultClear(startTime, endTime);
   }
   
   /**
    * The history id is used only to look up its snap id. The batch confirm is then keyed by that
    * snap id, with the given confirm type, user and alarm snap id.
    */
   public void confirmBatch(long faultHistoryId,int confirmType,String userName,long alarmSnapId) throws Exception{
	   FaultHistory history = faultHistoryMapper.queryFaultHistoryById(faultHistoryId);
	   long faultSnapId = history.getSnapId();
	   faultHistoryMapper.batchConfirm(faultSnapId, confirmType, userName, alarmSnapId);
   }
   
   /**
    * Snapshots with a positive id are batch-updated; the rest get a new id and are batch-inserted.
    * Each snapshot also yields one new history row. Ids are assigned before createFaultHistory
    * runs, so new histories point at the new snap ids. Inserts run first, then updates, then the
    * history insert.
    */
   public void saveFaultSnaps(List<FaultSnap> faultSnaps) {
	   if(faultSnaps==null || faultSnaps.size()==0) return;
	   List<FaultSnap> insertSnaps = new ArrayList<FaultSnap>();
	   List<FaultSnap> updateSnaps = new ArrayList<FaultSnap>();
	   List<FaultHistory> faultHistoryList = new ArrayList<FaultHistory>();
	   for(FaultSnap snap:faultSnaps) {
		   if(snap.getId()!=null && snap.getId()>0) {
			   updateSnaps.add(snap);
		   }else {
			   snap.setId(SnowflakeGenerator.generateId());
			   insertSnaps.add(snap);
		   }
		   FaultHistory his = createFaultHistory(snap);
		   faultHistoryList.add(his);
	   }
	   
	   if(insertSnaps.size()>0) {
		   faultSnapMapper.batchInsert(insertSnaps);
	   }
	   
	   if(updateSnaps.size()>0) {
		   faultSnapMapper.batchUpdate(updateSnaps);
	   }
	   
	   if(faultHistoryList.size()>0) {
		     faultHistoryMapper.batchInsert(faultHistoryList);
	   }
   }
   
   /**
    * Each history gets its own new id, confirm type 0, and the snapshot's last update time as
    * fault time. Message type is 1 when isOpened is non-zero and 3 when it is zero.
    */
   public FaultHistory createFaultHistory(FaultSnap snap) {
	   FaultHistory result = new FaultHistory();
	   result.setId(SnowflakeGenerator.generateId());
	   result.setSnapId(snap.getId());
	   result.setFaultTime(snap.getLastUpdateTime());
	   result.setConfirmType(0);
	   result.setAlertSnapId(snap.getAlarmSnapId());
	   if(snap.getIsOpened()!=0) {
		   result.setMessageType(1);	// open status
	   }else {
		   result.setMessageType(3);	// shutoff status
	   }
	   return result;
   }
   
   /**
    * Passes the id array unchanged to the mapper.
    */
   public List<FaultInfo> getFaultInfoById(String[] ids){
	   
	   return faultInfoMapper.getFaultInfoByIds(ids);
   }
   
   
}
