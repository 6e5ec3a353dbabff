/*
 * Reads alarm history kept in per-station monthly tables and caches today's shutdown and brownout
 * counts. pageQueryAll turns the optional time strings into a month range and gets table names or
 * year-months for it from TableNameService. It then passes them with the filters to one of two
 * mapper queries. A scheduled job rebuilds the counts map every five minutes and swaps it in whole
 * for getListmap.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmHistoryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.MainBrownoutsMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.ShutdownEventMapper;
import com.ralmero.wisdom.alarm.sharding.model.AlarmHistoryInfo;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
    private AlarmHistoryMapper alarmHistoryMapper;

    @Autowired
    private TableNameService tableNameService;

    @Autowired
    private ShutdownEventMapper shutdownEventMapper;

    @Autowired
    private MainBrownoutsMapper mainBrownoutsMapper;

    /** 定时统计的今日数量，首次统计前为 null */
    private volatile Map<String, String> listmap;

    public AlarmHistory queryById(Long historyId) {
        return alarmHistoryMapper.selectById(historyId);
    }

    /**
     * One station reads its tables of every month from the start to the end (or now); no station
     * reads those months of every station. Without a start, this month alone.
     */
    public IPage<AlarmHistoryInfo> pageQueryAll(Page page, String stId, String wtId, String category1, String category2,
                                                String rank, String modelId, Long snapId, Integer messageType,
                                                String keyWord, String startTime, String endTime) throws Exception {
        // A non-blank keyword is trimmed and wrapped for a LIKE match, e.g. " pump " becomes
        // "%pump%"; a blank one is passed on unchanged.
        if (keyWord != null && !keyWord.trim().isEmpty()) {
            keyWord = "%" + keyWord.trim() + "%";
        }
        // A blank time, or one that does not parse, becomes null.
        Date dtStart = parseTime(startTime);
        Date dtEnd = parseTime(endTime);
        Date first = dtStart != null ? dtStart : new Date();
        // The end sets the month range only when a start is given too, so an end alone still reads
        // this month's tables, though it is still passed on as a filter.
        Date last = dtStart != null && dtEnd != null ? dtEnd : new Date();
        if (stId != null && !stId.trim().isEmpty()) {
            List<String> tbNames = tableNameService.getAlarmHistoryTableNames(stId, first, last);
            return alarmHistoryMapper.pageQueryAll(page, tbNames, stId, wtId, category1, category2, rank, modelId,
                    snapId, messageType, keyWord, dtStart, dtEnd);
        }
        List<String> yearmonths = tableNameService.getYearAndMonthList(first, last);
        return alarmHistoryMapper.pageQueryAll2(page, yearmonths, stId, wtId, category1, category2, rank, modelId,
                snapId, messageType, keyWord, dtStart, dtEnd);
    }

    private Date parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        // 19 is the length of "yyyy-MM-dd HH:mm:ss". A shorter string is read as a day at
        // midnight; a string of 19 or more characters must match the full pattern, or it gives
        // null.
        return time.length() < 19 ? DateUtil.parseDate(time) : DateUtil.parseDateTime(time);
    }

    public int selectSnapCount(String tbName, Long snapId, Date start, Date end) {
        return alarmHistoryMapper.selectSnapCount(tbName, snapId, start, end);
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
        // Brownout entries go in last, so a key returned by both mappers keeps the brownout value;
        // a null map from either mapper is skipped.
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
        // The map is built in full before the volatile assignment, so readers never see it half
        // filled.
        listmap = getTodayCount();
    }
}
