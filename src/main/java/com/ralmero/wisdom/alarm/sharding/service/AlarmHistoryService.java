package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmHisotryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.MainBrownoutsMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.ShutdownEventMapper;
import com.ralmero.wisdom.alarm.sharding.model.AlarmHistoryInfo;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 告警历史：按场站、按月分表存放，父表 ALARMHISTORY 可读全部。
 */
@Service
public class AlarmHistoryService {

    @Autowired
    private AlarmHisotryMapper alarmHisotryMapper;

    @Autowired
    private TableNameService tableNameService;

    @Autowired
    private ShutdownEventMapper shutdownEventMapper;

    @Autowired
    private MainBrownoutsMapper mainBrownoutsMapper;

    /** 定时统计的今日数量，首次统计前为 null */
    private volatile Map<String, String> listmap;

    public AlarmHistory queryById(Long historyId) {
        return alarmHisotryMapper.selectById(historyId);
    }

    /**
     * One station reads its table of the start month; no station reads that month of every station.
     */
    public IPage<AlarmHistoryInfo> pageQueryAll(Page page, String stId, String wtId, String category1, String category2,
                                                String rank, String modelId, Long snapId, Integer messageType,
                                                String keyWord, String startTime, String endTime) throws Exception {
        if (keyWord != null && !keyWord.trim().isEmpty()) {
            keyWord = "%" + keyWord.trim() + "%";
        }
        Date dtStart = parseTime(startTime);
        Date dtEnd = parseTime(endTime);
        Date month = dtStart != null ? dtStart : new Date();
        if (stId != null && !stId.trim().isEmpty()) {
            String tbName = tableNameService.getAlarmHistoryTableName(stId, month);
            return alarmHisotryMapper.pageQueryAll(page, tbName, stId, wtId, category1, category2, rank, modelId,
                    snapId, messageType, keyWord, dtStart, dtEnd);
        }
        String yearmonth = TableNameService.FORMAT_DATE.format(month);
        return alarmHisotryMapper.pageQueryAll2(page, yearmonth, stId, wtId, category1, category2, rank, modelId,
                snapId, messageType, keyWord, dtStart, dtEnd);
    }

    private Date parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        return time.length() < 19 ? DateUtil.parseDate(time) : DateUtil.parseDate1(time);
    }

    public int selectSnapCount(String tbName, Long snapId, Date start, Date end) {
        return alarmHisotryMapper.selectSnapCount(tbName, snapId, start, end);
    }

    public Map<String, String> getListmap() {
        return listmap;
    }

    /**
     * Today's shutdown and brownout counts, in one map.
     */
    public Map<String, String> getTodayCount() {
        Date today = new Date();
        Map<String, String> map = new HashMap<>();
        Map<String, String> shutdown = shutdownEventMapper.queryTodayCount(today);
        if (shutdown != null) {
            map.putAll(shutdown);
        }
        Map<String, String> brownouts = mainBrownoutsMapper.queryMainBrownouts2Count(today);
        if (brownouts != null) {
            map.putAll(brownouts);
        }
        return map;
    }

    @Scheduled(cron = "0 0/5 * * * ?")
    public void refreshTodayCount() {
        listmap = getTodayCount();
    }
}
