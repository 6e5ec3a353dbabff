/*
 * Saves alarm snapshots, singly or in batches, and derives the records that follow from each save,
 * and also offers filtered, paged and top-N queries over snapshots. A save first inserts the
 * snapshot under a new snowflake ID or updates it by its existing ID. It then writes an
 * AlarmHistory row into a per-station table whose name comes from TableNameService. For rank "5"
 * snapshots it also inserts or updates a matching FaultSnap and appends a FaultHistory row. The
 * snapshot ID must be settled before the history and fault records are built, because they carry
 * it as their link back.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmSnap;
import com.ralmero.wisdom.alarm.sharding.entity.FaultHistory;
import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmHistoryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmSnapMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultHistoryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultSnapMapper;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;
import com.ralmero.wisdom.alarm.sharding.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmSnapService extends ServiceImpl<AlarmSnapMapper, AlarmSnap> {

    @Autowired
    private AlarmSnapMapper alarmSnapMapper;

    @Autowired
    private AlarmHistoryMapper alarmHistoryMapper;

    /**
     * Resolves a station ID to the name of the alarm-history table for that station, so history
     * rows are split across tables by station rather than kept in one.
     */
    @Autowired
    private TableNameService tableNameService;

    @Autowired
    private FaultSnapMapper faultSnapMapper;

    @Autowired
    private FaultHistoryMapper faultHistoryMapper;

    public AlarmSnap queryById(long snapId) {
        return alarmSnapMapper.selectById(snapId);
    }

    /**
     * Normalises the raw request strings before handing them to the mapper. A blank start or end
     * time becomes a null Date; a non-blank one that DateUtil cannot parse raises an exception to
     * the caller.
     */
    public List<AlarmSnap> queryAll(String stationId, String windturbineId, String category1, String category2, String rank
            , String modelid, Integer isopened, String keyword, String startTime, String endTime) throws Exception {
        // A non-blank keyword is trimmed and wrapped in % on both sides, so " pump " becomes
        // "%pump%". A null, empty or whitespace-only keyword is passed on unchanged.
        if(keyword != null && !keyword.trim().isEmpty()) {
            keyword = "%" + keyword.trim() + "%";
        }
        Date dtStart = null;
        Date dtEnd = null;
        if(startTime != null && !startTime.trim().isEmpty()) {
            dtStart = DateUtil.parseDateTime(startTime);
        }
        if(endTime != null && !endTime.trim().isEmpty()) {
            dtEnd = DateUtil.parseDateTime(endTime);
        }
        return alarmSnapMapper.queryAll(stationId, windturbineId, category1, category2, rank, modelid, isopened, keyword, dtStart, dtEnd);
    }

    /**
     * Same keyword and time preprocessing as queryAll, but the mapper fills and returns the given
     * Page instead of a full list.
     */
    public IPage<AlarmSnap> pageQueryAll(Page page, String stationId, String windturbineId, String category1, String category2, String rank
            , String modelid, Integer isopened, String keyword, String startTime, String endTime) throws Exception {
        if(keyword != null && !keyword.trim().isEmpty()) {
            keyword = "%" + keyword.trim() + "%";
        }
        Date dtStart = null;
        Date dtEnd = null;
        if(startTime != null && !startTime.trim().isEmpty()) {
            dtStart = DateUtil.parseDateTime(startTime);
        }
        if(endTime != null && !endTime.trim().isEmpty()) {
            dtEnd = DateUtil.parseDateTime(endTime);
        }
        return alarmSnapMapper.pageQueryAll(page, stationId, windturbineId, category1, category2, rank, modelid, isopened, keyword, dtStart, dtEnd);
    }

    /**
     * An ID that is null or not positive means a new snapshot, which gets a fresh snowflake ID and
     * is inserted. Any positive ID is treated as an existing row and updated.
     */
    public void saveAlarmSnap(AlarmSnap alarmSnap) throws Exception {
        if(alarmSnap.getId() != null && alarmSnap.getId() > 0) {
            alarmSnapMapper.updateById(alarmSnap);
        } else {
            alarmSnap.setId(SnowflakeGenerator.generateId());
            alarmSnapMapper.insert(alarmSnap);
        }

        // Built only after the ID is settled, so the history's snapId points at the saved snapshot
        // even on first insert.
        AlarmHistory his = createAlarmHistory(alarmSnap);
        String tableName = tableNameService.getAlarmHistoryTableName(alarmSnap.getStationId());
        alarmHistoryMapper.singleInsert(tableName, his);

        // Rank must be non-null here. Only the exact string "5" produces fault records.
        if(alarmSnap.getRank().equals("5")) {
            // An existing fault for this alarm only takes over the open flag and update time.
            // Otherwise a full fault copy is created. In both cases one FaultHistory row follows,
            // built from the fault's own ID.
            FaultSnap faultSnap = faultSnapMapper.findByAlarmSnapId(alarmSnap.getId());
            if(faultSnap != null) {
                faultSnap.setIsOpened(alarmSnap.getIsOpened());
                faultSnap.setLastUpdateTime(alarmSnap.getLastUpdateTime());
                faultSnapMapper.updateById(faultSnap);
            } else {
                faultSnap = createFaultSnap(alarmSnap);
                faultSnapMapper.insert(faultSnap);
            }

            FaultHistory faultHistory = createFaultHistory(faultSnap);
            faultHistoryMapper.insert(faultHistory);
        }
    }

    /**
     * Returns 0 for a null or empty list and 1 otherwise, whatever was written. Snapshots are
     * written first, then alarm histories per station, then faults, and fault histories last.
     */
    public int saveAlarmSnaps(List<AlarmSnap> alarmSnaps) throws Exception {
        if(alarmSnaps == null || alarmSnaps.size() == 0) {
            return 0;
        }
        List<AlarmSnap> insertSnaps = new ArrayList<>();
        List<AlarmSnap> updateSnaps = new ArrayList<>();
        HashMap<String, List<AlarmHistory>> hisMap = new HashMap<>();
        for (AlarmSnap snap : alarmSnaps) {
            if(snap.getId() != null && snap.getId() > 0) {
                // A snapshot that already has a positive ID but category3 "1" is inserted under
                // that same ID instead of being updated.
                if("1".equals(snap.getCategory3())) {
                    insertSnaps.add(snap);
                }else {
                    updateSnaps.add(snap);
                }
            } else {
                snap.setId(SnowflakeGenerator.generateId());
                insertSnaps.add(snap);
            }

            // Only for category1 containing "SYZ", an alert text containing one of the listed
            // keywords, and non-blank dataInfo: dataInfo "0" gives the first suffix and "1" the
            // second; any other value leaves the suffix unset. category1 and alertText must be
            // non-null.
            AlarmHistory his = createAlarmHistory(snap);
            if(snap.getCategory1().contains("SYZ")
                    &&(snap.getAlertText().contains("地刀")||snap.getAlertText().contains("刀闸")||snap.getAlertText().contains("分位")||snap.getAlertText().contains("合位")
                    ||snap.getAlertText().contains("手车")||snap.getAlertText().contains("断路器")||snap.getAlertText().contains("开关"))
                    && StringUtil.isNotBlank(snap.getDataInfo())){
                        if(snap.getDataInfo().equals("0")){
                            his.setAlertTextLast("--分位状态");
                        } else if(snap.getDataInfo().equals("1")){
                            his.setAlertTextLast("--合位状态");
                        }
            }
            // Groups histories by station so that each station's history table gets one batch
            // insert.
            if(!hisMap.containsKey(snap.getStationId())) {
                hisMap.put(snap.getStationId(), new ArrayList<AlarmHistory>());
            }
            List<AlarmHistory> lst = hisMap.get(snap.getStationId());
            lst.add(his);
        }

        if(insertSnaps.size() > 0) {
            alarmSnapMapper.batchInsert(insertSnaps);
        }
        if(updateSnaps.size() > 0) {
            alarmSnapMapper.batchUpdate(updateSnaps);
        }

        for (Map.Entry<String, List<AlarmHistory>> entry: hisMap.entrySet()) {
            String tableName = tableNameService.getAlarmHistoryTableName(entry.getKey());
            if(entry.getValue() != null && entry.getValue().size() > 0) {
                alarmHistoryMapper.batchInsert(tableName, entry.getValue());
            }
        }

        // Fault records are derived only from rank "5" snapshots, using the IDs assigned in the
        // loop above.
        List<FaultSnap> insertFaultSnaps = new ArrayList<FaultSnap>();
        List<FaultSnap> updateFaultSnaps = new ArrayList<FaultSnap>();
        List<FaultHistory> insertfaultHistories = new ArrayList<FaultHistory>();
        if(insertSnaps.size() > 0) {
            // New snapshots always get a new FaultSnap without a lookup, with dataInfo copied
            // because createFaultSnap does not copy it.
            for (AlarmSnap as : insertSnaps) {
                if(as.getRank().equals("5")) {
                    FaultSnap fs = createFaultSnap(as);
                    fs.setDataInfo(as.getDataInfo());
                    insertFaultSnaps.add(fs);
                }
            }
        }
        if(updateSnaps.size() > 0) {
            for (AlarmSnap as : updateSnaps) {
                if(as.getRank().equals("5")) {
                    // Each updated rank "5" snapshot costs one lookup. If no fault exists for it
                    // yet, one is created and queued for insert instead.
                    FaultSnap fs = faultSnapMapper.findByAlarmSnapId(as.getId());
                    if(fs != null) {
                        fs.setIsOpened(as.getIsOpened());
                        fs.setLastUpdateTime(as.getLastUpdateTime());
                        fs.setDataInfo(as.getDataInfo());
                        updateFaultSnaps.add(fs);
                    } else {
                        fs = createFaultSnap(as);
                        fs.setDataInfo(as.getDataInfo());
                        insertFaultSnaps.add(fs);
                    }
                }
            }
        }

        // The removal goes through the iterator, because removing from the list during a for-each
        // loop would throw ConcurrentModificationException. Moved entries keep the fresh ID given
        // to them by createFaultSnap.
        if(insertFaultSnaps.size() > 0) {//category3为GROUP的故障不插入，转入更新列表
            for (Iterator<FaultSnap> it = insertFaultSnaps.iterator(); it.hasNext();){
                FaultSnap snap = it.next();
                if ("GROUP".equals(snap.getCategory3())){
                    //移动插入的故障表为已经存在故障表的故障
                    updateFaultSnaps.add(snap);
                    it.remove();
                }
            }
            // The list can be empty here when every queued fault had category3 "GROUP".
            faultSnapMapper.batchInsert(insertFaultSnaps);
            for (FaultSnap snap : insertFaultSnaps) {
                FaultHistory fh = createFaultHistory(snap);
                // Applies the same "SYZ" keyword and dataInfo suffix rule as the alarm history,
                // reading the dataInfo copied onto the FaultSnap above.
                if(snap.getCategory1().contains("SYZ")
                        &&(snap.getAlertText().contains("地刀")||snap.getAlertText().contains("刀闸")||snap.getAlertText().contains("分位")||snap.getAlertText().contains("合位")
                    ||snap.getAlertText().contains("手车")||snap.getAlertText().contains("断路器")||snap.getAlertText().contains("开关"))
                        && StringUtil.isNotBlank(snap.getDataInfo())){
                    if(snap.getDataInfo().equals("0")){
                        fh.setAlertTextLast("--分位状态");
                    } else if(snap.getDataInfo().equals("1")){
                        fh.setAlertTextLast("--合位状态");
                    }
                }
                insertfaultHistories.add(fh);
            }
        }

        // Also covers the "GROUP" faults moved over from the insert list, so each of them still
        // gets a history row.
        if(updateFaultSnaps.size() > 0) {
            faultSnapMapper.batchUpdate(updateFaultSnaps);
            for (FaultSnap snap : updateFaultSnaps) {
                FaultHistory fh = createFaultHistory(snap);
                if(snap.getCategory1().contains("SYZ")
                        &&(snap.getAlertText().contains("地刀")||snap.getAlertText().contains("刀闸")||snap.getAlertText().contains("分位")||snap.getAlertText().contains("合位")
                        ||snap.getAlertText().contains("手车")||snap.getAlertText().contains("断路器")||snap.getAlertText().contains("开关"))
                        && StringUtil.isNotBlank(snap.getDataInfo())){
                    if(snap.getDataInfo().equals("0")){
                        fh.setAlertTextLast("--分位状态");
                    } else if(snap.getDataInfo().equals("1")){
                        fh.setAlertTextLast("--合位状态");
                    }
                }
                insertfaultHistories.add(fh);
            }
        }

        // Fault histories from both the inserted and the updated faults go in one batch. Unlike
        // alarm histories, they are not split by station.
        if(insertfaultHistories.size() > 0) {
            faultHistoryMapper.batchInsert(insertfaultHistories);
        }
        return 1;

    }

    /**
     * Each call makes a new history ID. The alert time is the snapshot's last update time.
     * messageType is 1 when isOpened is non-zero and 3 when it is zero, so isOpened 2 also gives
     * 1.
     */
    public AlarmHistory createAlarmHistory(AlarmSnap snap) {
        AlarmHistory result = new AlarmHistory();
        result.setId(SnowflakeGenerator.generateId());
        result.setSnapId(snap.getId());
        result.setAlertTime(snap.getLastUpdateTime());
        result.setDataInfo(snap.getDataInfo());
        if(snap.getIsOpened() != 0) {
            result.setMessageType(1);
        } else {
            result.setMessageType(3);
        }
        return result;
    }

    /**
     * Category mapping: "custom" with category2 "1" becomes FJ/custom, and "custom" with any other
     * category2 becomes STATION/custom. "windturbine" becomes FJ and keeps its category2. Any
     * other category1 is copied as is, so SYZ/x stays SYZ/x. dataInfo is not copied here.
     */
    public FaultSnap createFaultSnap(AlarmSnap snap) {
        FaultSnap result = new FaultSnap();
        result.setId(SnowflakeGenerator.generateId());
        result.setAlarmSnapId(snap.getId());
        result.setAlertText(snap.getAlertText());
        result.setAlertValue(snap.getAlertValue());
        if("custom".equals(snap.getCategory1())) {
            if("1".equals(snap.getCategory2())) {
                result.setCategory1("FJ"); //风机级
            } else {
                result.setCategory1("STATION"); //场站级
            }
            result.setCategory2("custom");
        }  else if("windturbine".equals(snap.getCategory1())) {
            result.setCategory1("FJ");
            result.setCategory2(snap.getCategory2());
        } else {
            result.setCategory1(snap.getCategory1());
            result.setCategory2(snap.getCategory2());
        }
        result.setCategory3(snap.getCategory3());
        result.setStationId(snap.getStationId());
        result.setProjectId(snap.getProjectId());
        result.setLineId(snap.getLineId());
        result.setWindturbineId(snap.getWindturbineId());
        result.setStationName(snap.getStationName());
        result.setProjectName(snap.getProjectName());
        result.setLineName(snap.getLineName());
        result.setWindturbineName(snap.getWindturbineName());
        result.setTestingpointKey(snap.getTestingpointKey());
        result.setRank(snap.getRank());
        result.setIsOpened(snap.getIsOpened());
        result.setLastUpdateTime(snap.getLastUpdateTime());
        return result;
    }

    /**
     * confirmType always starts at 0, and messageType follows the same isOpened rule as the alarm
     * history: 1 for non-zero, 3 for zero.
     */
    public FaultHistory createFaultHistory(FaultSnap snap) {
        FaultHistory result = new FaultHistory();
        result.setId(SnowflakeGenerator.generateId());
        result.setSnapId(snap.getId());
        result.setFaultTime(snap.getLastUpdateTime());
        result.setConfirmType(0);
        if(snap.getIsOpened() != 0) {
            result.setMessageType(1);
        } else {
            result.setMessageType(3);
        }
        return result;
    }

    /**
     * Only runs testBatchInsertHistory, which resolves one station's history table name and
     * discards it.
     */
    public void testSave() {
        testBatchInsertHistory();
    }

    private void testSaveHistory() {
        AlarmSnap snap = alarmSnapMapper.selectById(1010);
        AlarmHistory his = createAlarmHistory(snap);
        alarmHistoryMapper.singleInsert("alarmhistory_dwk_201906", his);
    }

    /**
     * Loads snapshots 1 through 1010, marks each open with the current time and its own index as
     * dataInfo, then saves them through the batch path.
     */
    private void testSaveSnap() throws Exception {
        List<AlarmSnap> lst = new ArrayList<>();
        for(int i = 1 ; i < 1011; i++) {
            AlarmSnap snap = alarmSnapMapper.selectById(i);
            snap.setIsOpened(1);
            snap.setLastUpdateTime(new Date());
            snap.setDataInfo(i + "");
            lst.add(snap);
        }

        saveAlarmSnaps(lst);
    }

    private void testBatchInsertHistory() {
        tableNameService.getAlarmHistoryTableName("MHS_FDC");
    }

    public AlarmSnap findByWindturbineIdAndAlertValue(String windturbineid,int alertvalue){
        return alarmSnapMapper.findByWindturbineIdAndAlertValue(windturbineid,alertvalue);
    }

    public  AlarmSnap findByStationIdAndAlertValue(String stationId,int alertvalue){
        return  alarmSnapMapper.findByStationIdAndAlertValue(stationId,alertvalue);
    }

    public  AlarmSnap findByTestingpointkey(String testingpointkey){
        return  alarmSnapMapper.findByTestingpointkey(testingpointkey);
    }

    /**
     * topNum is trimmed and parsed, so a null or non-numeric value raises an exception. Values
     * below 1 return null, and values above 2000 are capped: " 5000 " queries 2000 rows.
     */
    public List<AlarmSnap> getTopNumAlarm(String category1, String topNum) throws Exception {
        topNum=topNum.trim();
        int num=Integer.parseInt(topNum);
        if(num<1)
            return null;
        if(num>2000){
            num=2000;//最大查询返回的数量
        }
        return alarmSnapMapper.getTopNumAlarm(category1,num);
    }
    public List<AlarmSnap> getRecentAlarm(String category1, Date lastUpdateTime) {
        return alarmSnapMapper.getRecentAlarm(category1,lastUpdateTime);
    }
}
