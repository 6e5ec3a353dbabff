/*
 * Builds fault statistics per turbine and warning type, with one row for each year, month, type
 * and turbine. A daily scheduled job walks every station returned for the "FDC" code. For each
 * station it first seeds zero rows for the statistics month. It then reads one day of alarm
 * history, groups it by warning type and turbine, and sums fault minutes from appear/remove pairs.
 * The resulting rows are merged into stored rows by adding their counts and times. The month
 * written is always yesterday's month, even when the history read is from a month or a year
 * earlier.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.FaultStatisticWindturbine;
import com.ralmero.wisdom.alarm.sharding.entity.FaultWarning;
import com.ralmero.wisdom.alarm.sharding.entity.WindPowerStation;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmCountMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmHistoryMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmSnapMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultStatisticWindturbineMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.Warning2Mapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindPowerStationMapper;
import com.ralmero.wisdom.alarm.sharding.mapper.WindturbineMapper;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Extends MyBatis-Plus ServiceImpl, so generic CRUD for the statistics table is inherited
 * alongside the mappers injected below.
 */
@Service
public class FaultStatisticWindturbineService extends ServiceImpl<FaultStatisticWindturbineMapper, FaultStatisticWindturbine> {

    @Autowired
    private FaultStatisticWindturbineMapper faultStatisticWindturbineMapper;

    @Autowired
    private AlarmSnapMapper alarmSnapMapper;

    @Autowired
    private AlarmHistoryMapper alarmHistoryMapper;

    @Autowired
    private WindPowerStationMapper windPowerStationMapper;

    @Autowired
    private AlarmCountMapper alarmCountMapper;

    @Autowired
    private TableNameService tableNameService;

    @Autowired
    private WindturbineMapper windturbineMapper;

    @Autowired
    private Warning2Mapper warning2Mapper;

    /**
     * Bound from the count.fault property; when false the scheduled job returns at once and writes
     * nothing.
     */
    @Value("${count.fault}")
    public boolean fault;

    /*保存风机故障信息*/
    public int SaveFaultStatisticWindturbine(List<FaultStatisticWindturbine> lists) {
        // Each incoming row is matched against stored rows by year, month, warning type and
        // turbine id, with an empty station argument; only the first match absorbs the incoming
        // values.
        for (FaultStatisticWindturbine f : lists) {
            List<FaultStatisticWindturbine> orifs = faultStatisticWindturbineMapper.selectFaultStatisticWindturbineByyearandmonth(f.getYear(), f.getMonth(), f.getWarningtype(), f.getWindturbineid(), "");
            if (null != orifs && orifs.size() > 0) {
                FaultStatisticWindturbine orif = orifs.get(0);
                // All six measures are added, not replaced; for example a stored month count of 2
                // plus an incoming 3 stores 5, and a stored time of 10.5 plus 4.25 stores 14.75.
                orif.setMonthwarningtime(orif.getMonthwarningtime() + f.getMonthwarningtime());
                orif.setMonthwarningnum(orif.getMonthwarningnum() + f.getMonthwarningnum());
                orif.setMonthonmonthtime(orif.getMonthonmonthtime() + f.getMonthonmonthtime());
                orif.setMonthonmonthnum(orif.getMonthonmonthnum() + f.getMonthonmonthnum());
                orif.setYearoveryeartime(orif.getYearoveryeartime() + f.getYearoveryeartime());
                orif.setYearoveryearnum(orif.getYearoveryearnum() + f.getYearoveryearnum());
                faultStatisticWindturbineMapper.updateById(orif);
            } else {
                // With no stored match the incoming row is inserted with the id it already
                // carries.
                faultStatisticWindturbineMapper.insert(f);
            }
        }
        // The return value is 0 whatever was written.
        return 0;
    }


    /**
     * Runs daily at 00:20 when count.fault is true. It covers yesterday (pass 1), the same day one
     * month back (pass 2) and the same day one year back (pass 3), all added into the rows of
     * yesterday's month.
     */
    @Scheduled(cron = "0 20 0 ? * *")
    public String queryCount() throws Exception {
        // Returns null without touching the database when the job is switched off.
        if (!fault)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Formatting to a date string and parsing it back drops the time of day, so the window
        // runs from yesterday at midnight to today at midnight; run at 00:20 on day D it covers
        // all of day D-1.
        String strDate = sdf.format(DateUtil.addDays(new Date(), -1));
        Date startTime = sdf.parse(strDate);
        Date endTime = DateUtil.addDays(startTime, 1);
        Calendar cale = Calendar.getInstance();

        // Stations are fetched once and reused for all three passes.
        List<WindPowerStation> wps = windPowerStationMapper.getStationAll("FDC");

        List<FaultStatisticWindturbine> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {

            // Pass 2 steps back one calendar month from now and then one day, giving a one-day
            // window a month before yesterday.
            if (2 == i) {
                cale = Calendar.getInstance();
                cale.add(Calendar.MONTH, -1);
                startTime = sdf.parse(sdf.format(DateUtil.addDays(cale.getTime(), -1)));
                endTime = DateUtil.addDays(startTime, 1);
            }
            // Pass 3 does the same with one calendar year.
            if (3 == i) {
                cale = Calendar.getInstance();
                cale.add(Calendar.YEAR, -1);
                startTime = sdf.parse(sdf.format(DateUtil.addDays(cale.getTime(), -1)));
                endTime = DateUtil.addDays(startTime, 1);
            }
            // Rows for yesterday's month are seeded before each station's counts are merged, so
            // the merge mostly updates zeroed rows instead of inserting.
            for (WindPowerStation w : wps) {
                // Seeding runs for every station on every pass; once a station's rows exist it
                // finds them and returns early.
                InitFwlist(w.getId());
                // The pass number decides which pair of measures the returned rows carry.
                List<FaultStatisticWindturbine> arrlist = Fwlist(i, w.getId(), startTime, endTime);
                // Rows are collected here only so their number can be returned; each station's
                // rows are saved straight away on the next line.
                list.addAll(arrlist);
                SaveFaultStatisticWindturbine(arrlist);
            }
        }
        // The result is the number of rows produced across all passes and stations, as a string.
        return list.size() + "";
    }

    /*初始化风机故障信息*/
    private List<FaultStatisticWindturbine> InitFwlist(String stationId) {
        // Yesterday rather than today, so on the 1st the seed goes to the month just ended,
        // matching the month Fwlist stamps.
        Calendar cale = Calendar.getInstance();
        cale.add(Calendar.DATE, -1);
        int year = cale.get(Calendar.YEAR);
        int month = cale.get(Calendar.MONTH) + 1;
        List<FaultStatisticWindturbine> orifs = faultStatisticWindturbineMapper.selectFaultStatisticWindturbineByyearandmonth(String.valueOf(year), String.valueOf(month), "", "", stationId);
        List<Windturbine> windturbineList = windturbineMapper.selectWindturbineByCondition(stationId, "");
        // The type list comes from one grouped query and is the same for every station.
        List<String> types = warning2Mapper.selectGroupType();
        if (orifs.size() >= (windturbineList.size() * types.size())) {
            return null;
        }
        List<FaultStatisticWindturbine> list = new ArrayList<>();
        for (Windturbine w : windturbineList) {
            for (String s : types) {
                FaultStatisticWindturbine fw = new FaultStatisticWindturbine();
                fw.setId(SnowflakeGenerator.generateId());
                fw.setYear(String.valueOf(year));
                fw.setMonth(String.valueOf(month));
                fw.setWarningtype(s);
                fw.setWindpowerstationid(w.getWindpowerstationid());
                fw.setWindturbineid(w.getId());
                fw.setMonthwarningnum(0);
                fw.setMonthwarningtime(0);
                fw.setMonthonmonthnum(0);
                fw.setMonthonmonthtime(0);
                fw.setYearoveryearnum(0);
                fw.setYearoveryeartime(0);
                list.add(fw);
            }
        }
        SaveFaultStatisticWindturbine(list);
        return list;
    }

    /*获取风机故障信息*/
    private List<FaultStatisticWindturbine> Fwlist(int datetype, String stationId, Date startTime, Date endTime) {
        Calendar cale = Calendar.getInstance();
        // the month counted is yesterday's, so on the 1st the last day goes to the month before
        cale.add(Calendar.DATE, -1);
        int year = cale.get(Calendar.YEAR);//获取年
        int month = cale.get(Calendar.MONTH) + 1;//获取月

        List<FaultStatisticWindturbine> list = new ArrayList<>();
        // The history table is chosen from the station and the window start, so passes 2 and 3 may
        // read a different table from pass 1.
        String tbName = tableNameService.getAlarmHistoryTableName(stationId, startTime);
        //查询历史报警快照及预警信息
        List<FaultWarning> alarmSnaps = alarmHistoryMapper.selectHistoryAlarmSnapAndWarning(tbName, startTime, endTime);
        //根据warningtypeid分组
        Map<String, List<FaultWarning>> FaultWarningGroupTypes = alarmSnaps.stream().collect(Collectors.groupingBy(FaultWarning::getWarningtypeid));
        for (Map.Entry<String, List<FaultWarning>> entry : FaultWarningGroupTypes.entrySet()) {
            //故障类型根据风机分组
            Map<String, List<FaultWarning>> FaultWarningGroupWindturbine = entry.getValue().stream().collect(Collectors.groupingBy(FaultWarning::getWindturbineid));
            for (Map.Entry<String, List<FaultWarning>> windturbine : FaultWarningGroupWindturbine.entrySet()) {
                FaultStatisticWindturbine fw = new FaultStatisticWindturbine();
                fw.setId(SnowflakeGenerator.generateId());
                fw.setYear(String.valueOf(year));
                fw.setMonth(String.valueOf(month));
                fw.setWarningtype(entry.getKey());
                fw.setWindpowerstationid(stationId);
                // The turbine id is taken from the group's first record, which carries the
                // grouping key.
                fw.setWindturbineid(windturbine.getValue().get(0).getWindturbineid());
                List<String> snapid = windturbine.getValue().stream().map(FaultWarning::getSnapid).collect(Collectors.toList());
                //snapid去重
                snapid = snapid.stream().distinct().collect(Collectors.toList());
                Double minall = 0d;
                for (int i = 0; i < snapid.size(); i++) {
                    //1 通过SNAPID获取所有历史报警信息
                    List<AlarmHistory> alarmHistories = alarmCountMapper.selectAlarmHistoryBySnapid(tbName, Long.valueOf(snapid.get(i)), startTime, endTime);
                    /*bool为true时等待报警产生(messageType为1)，为false时等待报警移除；移除时间减去产生时间为单条故障时长并累加，未移除的报警不计入*/
                    boolean bool = true;
                    Date alertTimebegin = null;
                    Date alertTimeend = null;
                    for (AlarmHistory alarmHistory : alarmHistories) {
                        int messageType = alarmHistory.getMessageType();
                        // The test passes when (messageType == 1) equals bool. While waiting for
                        // an appear only type 1 is taken; while waiting for a remove only a type
                        // other than 1 is taken; any other row is skipped. For example appear
                        // 08:00, appear 08:10, remove 08:45 pairs 08:00 with 08:45 and adds 45
                        // minutes.
                        if (!(messageType == 1 ^ bool)) {
                            if (bool)
                                alertTimebegin = alarmHistory.getAlertTime();
                            if (!bool) {
                                alertTimeend = alarmHistory.getAlertTime();
                                // The millisecond difference is turned into minutes; 90,000 ms
                                // gives 1.5.
                                Double min = Double.parseDouble(alertTimeend.getTime() - alertTimebegin.getTime() + "") / 1000d / 60d;
                                minall += min;
                                bool = true;
                            } else {
                                bool = false;
                            }
                        }
                    }
                }
                DecimalFormat df = new DecimalFormat("0.000");//格式化小数
                // The count is the number of joined rows, not distinct snapshots. The stored time
                // is the summed minutes rounded to three decimals, for example 1.5 gives 1.500.
                if (1 == datetype) {
                    //月故障数
                    fw.setMonthwarningnum(windturbine.getValue().size());
                    //月故障时长
                    fw.setMonthwarningtime(Double.parseDouble(df.format(minall)));
                    //环比数
                    fw.setMonthonmonthnum(0);
                    //环比时长
                    fw.setMonthonmonthtime(0);
                    //同比数
                    fw.setYearoveryearnum(0);
                    //同比时长
                    fw.setYearoveryeartime(0);
                }
                // Month-on-month figures go only into their own pair, so merging leaves the
                // month's own count and time as they were.
                if (2 == datetype) {
                    //月故障数
                    fw.setMonthwarningnum(0);
                    //月故障时长
                    fw.setMonthwarningtime(0);
                    //环比数
                    fw.setMonthonmonthnum(windturbine.getValue().size());
                    //环比时长
                    fw.setMonthonmonthtime(Double.parseDouble(df.format(minall)));
                    //同比数
                    fw.setYearoveryearnum(0);
                    //同比时长
                    fw.setYearoveryeartime(0);
                }
                // Year-over-year figures likewise fill only their own pair.
                if (3 == datetype) {
                    //月故障数
                    fw.setMonthwarningnum(0);
                    //月故障时长
                    fw.setMonthwarningtime(0);
                    //环比数
                    fw.setMonthonmonthnum(0);
                    //环比时长
                    fw.setMonthonmonthtime(0);
                    //同比数
                    fw.setYearoveryearnum(windturbine.getValue().size());
                    //同比时长
                    fw.setYearoveryeartime(Double.parseDouble(df.format(minall)));
                }
                list.add(fw);
            }
        }
        return list;
    }


}
