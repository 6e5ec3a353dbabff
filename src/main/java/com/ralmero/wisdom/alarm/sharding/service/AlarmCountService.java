/*
 * Turns alarm history into daily count rows and answers the chart queries that read them back.
 * startCount(String) is a manual run that writes one row per custom snap for a given day. The
 * scheduled startCount() does the same for yesterday, but it keeps only snaps that have alarms and
 * also adds a summed alarm-to-reset duration. lineandproject, querybyname and querymap walk a date
 * range one day at a time through the statAlarmCount methods on the injected bean, attach turbine
 * objects, and merge rows by alarm text. They then reshape the result per line, per turbine or per
 * snap id.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmCount;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmHistory;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmInformation;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmSnap;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat1;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStatLine;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;
import com.ralmero.wisdom.alarm.sharding.mapper.AlarmCountMapper;
import com.ralmero.wisdom.alarm.sharding.model.CodeValue;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;
import com.ralmero.wisdom.alarm.sharding.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class AlarmCountService extends ServiceImpl<AlarmCountMapper, AlarmCount> {
    private final static Logger log = LoggerFactory.getLogger(AlarmCountService.class);

    /**
     * Mapper for both sides of the data: it batch-inserts count rows, and it runs the aggregate
     * and history queries that the stat methods call.
     */
    @Autowired
    private AlarmCountMapper alarmCountMapper;

    /**
     * Gives the alarm history table name for a station and a day, so every history query first
     * picks its table from the snap's station and the start date.
     */
    @Autowired
    private TableNameService tableNameService;
    @Autowired
    private AlarmSnapService alarmSnapService;
    @Autowired
    private AlarmHistoryService alarmHistoryService;

    /**
     * Bound from the count.custom property; when it is false, the scheduled startCount() returns
     * false before doing any work.
     */
    @Value("${count.custom}")
    public boolean custom;

    @Autowired
    private WindturbineService windturbineService;

    /**
     * The bean's own injected instance; the range methods call statAlarmCount,
     * statAlarmCountByname and statAlarmCount1 through it rather than through this.
     */
    @Autowired
    private AlarmCountService alarmCountService;

    /**
     * Counts the given day for every custom snap and writes one row per snap, including rows whose
     * count is 0; unlike the scheduled run, it sets no duration. It returns false if parsing or
     * any query fails, and nothing is inserted in that case because the batch runs last.
     */
    public boolean startCount(String strDate) {
        try {
            // 1. 先获取alarmSnap表中全量的自定义告警（使用custom）
            List<AlarmSnap> snapList = alarmSnapService.queryAll(null, null, "custom", null, null, null, null, null, null, null);
            // 2. 按日统计告警次数
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(strDate);
            // The window is [strDate, strDate + 1 day), so a date given as "yyyy-MM-dd" covers
            // exactly that calendar day.
            Date dtEnd = DateUtil.addDays(dtStart, 1);
            List<AlarmCount> acList = new ArrayList<>();
            // Each snap builds one count row for the given day; the rows go in one batch insert.
            for (AlarmSnap snap : snapList) {
                // The table is chosen from dtStart alone, so the whole one-day window reads from a
                // single history table.
                String tbName = tableNameService.getAlarmHistoryTableName(snap.getStationId(), dtStart);
                int count = alarmHistoryService.selectSnapCount(tbName, snap.getId(), dtStart, dtEnd);
                AlarmCount ac = new AlarmCount();
                ac.setId(SnowflakeGenerator.generateId());
                ac.setAlarmDate(dtStart);
                ac.setSnapId(snap.getId());
                ac.setCount(count);
                acList.add(ac);
            }
            // Skips the insert when there are no custom snaps, so the mapper is never given an
            // empty list.
            if (acList.size() > 0) {
                alarmCountMapper.batchInsert(acList);
            }
            return true;
        } catch (Exception ex) {
            log.error(ex.getMessage());
            log.error(ex.getStackTrace().toString());
            return false;
        }
    }

    // 功能：按统计的告警次数不区分复位
    // 简介：告警图一维
    // 入参：((风电场))
        // 时间（开始时间）
        // 时间（结束时间）
    // 返回：统计结果的（风机、告警次数）组成的列表
    public List<AlarmStat1> statAlarmCount1(String stationId, String startDate, String endDate) {
        // Parsing runs before validation, so a malformed date falls into the catch and also yields
        // null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(startDate);
            Date dtEnd = sdf.parse(endDate);
            // 校验一下参数， 风电场不能为空，结束时间须晚于开始时间
            if (!StringUtil.isNotBlank(stationId)) return null;
            // Unlike statAlarmCount, the end date here is passed on as is and not extended by a
            // day, so equal start and end dates are rejected: start = end = D returns null.
            if (!dtEnd.after(dtStart)) return null;

            return alarmCountMapper.statAlarmCount1(stationId, dtStart, dtEnd);
        } catch (Exception ex) {
            log.error(ex.getMessage());
            log.error(ex.getStackTrace().toString());
            return null;
        }
    }

    // 功能：查询告警列表
    // 简介：告警沙盘图，当前告警
    // 入参：字符串类型： 风场ID
    //      时间、精确到天
    public List<AlarmStat1> statAlarmCount2(String stationId, Date currentDate) throws Exception {
        // Passed straight to the mapper; exceptions propagate to the caller instead of being
        // turned into null.
        return alarmCountMapper.statAlarmCount2(stationId, currentDate);
    }


    /*
     * 职责: 获取line、项目图表页面xy轴数据
     * 输入参数: 
     *              stid:风电场id
     *               startDate: 开始日期
     *               endDate： 结束日期
     *               name:告警规则名称
     * @return 各线路的风机总数及发生告警的风机数
     * @throws ParseException
     */
    public  List<AlarmStatLine> lineandproject(String stId, String startDate, String endDate,String name) throws ParseException {
        // Keeps the original start date, because the first loop advances startDate past endDate
        // and the second pass must walk the same range again.
        String startDatetmp=startDate;
        //取出所有的数据
        List<Windturbine> windturbines=windturbineService.windturbineList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        //转换用
        sdf.parse(startDate);
        // The start date is parsed once up front only so that a bad format throws ParseException
        // before any query runs.
        Date enddate=sdf.parse(endDate);
        //前端需要的数据     alarmstats存放所有告警数据
        List<AlarmStat> alarmStatss=new ArrayList<>();
        // The loop condition re-parses the current day string on every pass, so the range is
        // inclusive at both ends: start D and end D+2 runs three days.
        for(;sdf.parse(startDate).getTime()<=enddate.getTime();)
        {
            // Passing the same date as both start and end makes statAlarmCount query the window
            // [day, day + 1), which is one day.
            List<AlarmStat> alarmStats = alarmCountService.statAlarmCount(stId, startDate, startDate);
            //获取该条数据对应的风电场风机信息对象
            for( AlarmStat alarmStat:alarmStats){
                for( Windturbine windturbine:windturbines){
                    String str = windturbine.getId();
                    if (str.equalsIgnoreCase(alarmStat.getWtnum())){
                        alarmStat.setWtnumobj(windturbine);
                        break;
                    }
                }
            }
            alarmStatss.addAll(alarmStats);
            // 日期加一天
            Long time=sdf.parse(startDate).getTime()+86400000;
            Date newDate=sdf.parse(startDate);
            newDate.setTime(time);
            startDate=sdf.format(newDate);
        }
        AlarmInformation alarmInformation;
        //重组数据,累加同一告警的次数
        Map<String,AlarmInformation> alarmByText=new HashMap<>();
        //变成map  key是alarm的snapid
        Map<String,AlarmInformation> alarmBySnapId=new HashMap<>();
        // Merges the per-day rows by alarm text, so each text carries its running total. Each
        // merge stores a new AlarmInformation holding the snapid of the most recent row with that
        // text. For example, rows (text A, snap 7, sum 2) and (text A, snap 7, sum 3) leave A with
        // sum 5.
        for(AlarmStat alarmStat:alarmStatss){
            Integer sum=alarmStat.getSum();
            if(alarmByText.get(alarmStat.getText())==null){
                alarmInformation=new AlarmInformation();
                alarmInformation.setSnapId(alarmStat.getSnapid());
                alarmInformation.setSum(sum);
                alarmInformation.setAlarmtext(alarmStat.getText());
            }else {
                int tmp=alarmByText.get(alarmStat.getText()).getSum();
                sum=sum+tmp;
                alarmInformation=new AlarmInformation();
                alarmInformation.setSnapId(alarmStat.getSnapid());
                alarmInformation.setSum(sum);
                alarmInformation.setAlarmtext(alarmStat.getText());
            }
            alarmByText.put(alarmStat.getText(),alarmInformation);
            // The text map is copied into alarmBySnapId after each row, keyed by the snapid as a
            // string. A key from an earlier snapid that shares a text keeps the entry it last
            // pointed to.
            for (Map.Entry<String, AlarmInformation> set : alarmByText.entrySet()) {
                AlarmInformation  value = set.getValue();
                Long tmpkey=value.getSnapId();
                alarmBySnapId.put(tmpkey+"",value);
            }
        }

        //然后重新取数据，只取该告警名称对应的告警
        alarmStatss=new ArrayList<>();
        // The filter only checks whether name is a key. The query then uses the alarm text stored
        // under that key, so every rule row sharing that text is counted.
        for(;alarmBySnapId.get(name) != null && sdf.parse(startDatetmp).getTime()<=enddate.getTime();) {
           // The name parameter is looked up as a snapid key. If it is not among the alarms found
           // for the range, the loop does not run and no turbine counts.
           List<AlarmStat> alarmStats = alarmCountService.statAlarmCountByname(stId, startDatetmp, startDatetmp, alarmBySnapId.get(name).getAlarmtext());
            for (AlarmStat alarmStat : alarmStats) {
                for (Windturbine windturbine : windturbines) {
                    String str = windturbine.getId();
                    if (str.equalsIgnoreCase(alarmStat.getWtnum())) {
                        alarmStat.setWtnumobj(windturbine);
                        break;
                    }
                }
            }
            alarmStatss.addAll(alarmStats);
            // 日期加一天
            Long time = sdf.parse(startDatetmp).getTime() + 86400000;
            Date newDate = sdf.parse(startDatetmp);
            newDate.setTime(time);
            startDatetmp = sdf.format(newDate);
        }

        // Each line gets one AlarmStatLine holding its total turbine count and how many of those
        // turbines had the selected alarm.
        List<AlarmStatLine> alarmStatLines =new ArrayList<>();
        Map<String,List<AlarmStatLine>> map1=new HashMap<>();

        // 根据风电场id
        List<Windturbine> windturbineList=windturbineService.windturbineList();
        // Keeps only turbines of the requested station; i is decremented after each removal so
        // that the element shifted into slot i is not skipped.
        for(int i=0;i<windturbineList.size();i++){
            if(!(windturbineList.get(i).getWindpowerstationid().equalsIgnoreCase(stId))){
                windturbineList.remove(i);
                i--;
            }
        }

        //分项目
        Map<String, List<Windturbine>> Pointproject =windturbineList.stream().collect(Collectors.groupingBy(Windturbine::getProjectid));
        Set<String> set = Pointproject.keySet();
        Iterator<String> it = set.iterator();
        while(it.hasNext()) {
            String key = it.next();
            List<Windturbine> windturbineList1=Pointproject.get(key);
            //分线路
            Map<String, List<Windturbine>> Pointline =windturbineList1.stream().collect(Collectors.groupingBy(Windturbine::getLineid));
            //分line  查询有告警的数据
            Set<String> setline = Pointline.keySet();
            Iterator<String> itline = setline.iterator();

            while(itline.hasNext()) {
                String keyline = itline.next();
                List<Windturbine> windturbineList2=Pointline.get(keyline);
                AlarmStatLine alarmStatLine =new AlarmStatLine();
                alarmStatLine.setLinenum(keyline);
                // groupingBy never creates an empty group, so element 0 exists and gives the
                // project of this line's turbines.
                alarmStatLine.setProjectnum(windturbineList2.get(0).getProjectid());
                alarmStatLine.setSum(windturbineList2.size());
                // The count starts at 0; lines with no alarmed turbine stay at 0 in the result.
                alarmStatLine.setHappendsum(0);
                alarmStatLines.add(alarmStatLine);
            }
        }
        // Records turbine ids already counted, so a turbine adds 1 to happendsum only once,
        // however many days or rows it appears in. For example, a line of 10 turbines with rows
        // for T1 on two days and one row for T2 gets sum 10 and happendsum 2.
        Map<String,String> map=new HashMap<>();
        for(AlarmStat alarmStat:alarmStatss){
            for( AlarmStatLine alarmStatLine:alarmStatLines){
                // Lines are matched by line number only, ignoring case.
                if(alarmStatLine.getLinenum().equalsIgnoreCase(alarmStat.getWtnumobj().getLineid())&&map.get(alarmStat.getWtnumobj().getId())==null){
                    map.put(alarmStat.getWtnumobj().getId(),"1");
                    alarmStatLine.setHappendsum(alarmStatLine.getHappendsum()+1);
                }
            }
        }
        return alarmStatLines;
    }

    /*
     * 职责: 获取line、项目图表页面中间柱状图数据
     * @param name:告警名字
     * @return 每台风机的该告警次数
     * @throws ParseException
     */
    public  Map<String, Integer> querybyname( String stId, String startDate, String endDate, String name) throws ParseException {
        //取出所有的数据
        String startDatetmp=startDate;

        List<Windturbine> windturbines=windturbineService.windturbineList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //转换用
        sdf.parse(startDate);
        Date enddate=sdf.parse(endDate);
        //前端需要的数据     alarmstats存放所有告警数据
        List<AlarmStat> alarmStatss=new ArrayList<>();
        for(;sdf.parse(startDate).getTime()<=enddate.getTime();)
        {
            //查询当天的告警统计数据
            List<AlarmStat> alarmStats = alarmCountService.statAlarmCount(stId, startDate, startDate);
            //获取该条数据对应的风电场风机信息对象
            for( AlarmStat alarmStat:alarmStats){
                for( Windturbine windturbine:windturbines){
                    String str = windturbine.getId();
                    if (str.equalsIgnoreCase(alarmStat.getWtnum())){
                        alarmStat.setWtnumobj(windturbine);
                        break;
                    }
                }
            }
            alarmStatss.addAll(alarmStats);
            // 日期加一天
            Long time=sdf.parse(startDate).getTime()+86400000;
            Date newDate=sdf.parse(startDate);
            newDate.setTime(time);
            startDate=sdf.format(newDate);
        }
        AlarmInformation alarmInformation;

        //重组数据,累加同一告警的次数

        Map<String,AlarmInformation> alarmByText=new HashMap<>();
        //变成map  key是alarm的snapid
        Map<String,AlarmInformation> alarmBySnapId=new HashMap<>();
        for(AlarmStat alarmStat:alarmStatss){
           Integer sum=alarmStat.getSum();
           if(alarmByText.get(alarmStat.getText())==null){
               alarmInformation=new AlarmInformation();
               alarmInformation.setSnapId(alarmStat.getSnapid());
               alarmInformation.setSum(sum);
               alarmInformation.setAlarmtext(alarmStat.getText());
           }else {
               int tmp=alarmByText.get(alarmStat.getText()).getSum();
               sum=sum+tmp;
               alarmInformation=new AlarmInformation();
               alarmInformation.setSnapId(alarmStat.getSnapid());
               alarmInformation.setSum(sum);
               alarmInformation.setAlarmtext(alarmStat.getText());
           }
           alarmByText.put(alarmStat.getText(),alarmInformation);
            for (Map.Entry<String, AlarmInformation> set : alarmByText.entrySet()) {
                AlarmInformation  value = set.getValue();
                Long tmpkey=value.getSnapId();
                alarmBySnapId.put(tmpkey+"",value);
            }
        }

        //然后重新取数据，只取该告警名称对应的告警
        alarmStatss=new ArrayList<>();
        for(;alarmBySnapId.get(name) != null && sdf.parse(startDatetmp).getTime()<=enddate.getTime();) {
            List<AlarmStat> alarmStats = alarmCountService.statAlarmCountByname(stId, startDatetmp, startDatetmp, alarmBySnapId.get(name).getAlarmtext());
            for (AlarmStat alarmStat : alarmStats) {
                for (Windturbine windturbine : windturbines) {
                    String str = windturbine.getId();
                    if (str.equalsIgnoreCase(alarmStat.getWtnum())) {
                        alarmStat.setWtnumobj(windturbine);
                        break;
                    }
                }
            }
            alarmStatss.addAll(alarmStats);
            // 日期加一天
            Long time = sdf.parse(startDatetmp).getTime() + 86400000;
            Date newDate = sdf.parse(startDatetmp);
            newDate.setTime(time);
            startDatetmp = sdf.format(newDate);
        }
        // 按风机累加告警次数
        Map<String, Integer> sumByWindturbine=new HashMap<>();
        // Adds up the sums by wtnum across all days: rows for T1 with sums 2 and 3 give T1 → 5. A
        // turbine with no row for this alarm is absent from the map rather than mapped to 0.
        for(AlarmStat alarmStat:alarmStatss){
            Integer sum=alarmStat.getSum();

            System.out.println(sumByWindturbine.get(alarmStat.getText()));
            if(sumByWindturbine.get(alarmStat.getWtnum())!=null){
                int tmp=sumByWindturbine.get(alarmStat.getWtnum());
                sum=sum+tmp;
            }
            sumByWindturbine.put(alarmStat.getWtnum(),sum);
        }
        return sumByWindturbine;
    }


    //功能：查询每个风机图表页面的右数据
    //图表分页 右数据表格分页（右数据描述：该风机所有的告警总数、发生告警次数、占比、每条告警的名字）
    public  Map<String, AlarmInformation> querymap(String stationid, String startDate, String endDate, String windturbineid) throws ParseException {
        //获取所有的风机信息
        List<Windturbine> windturbines=windturbineService.windturbineList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //转换用
        sdf.parse(startDate);
        Date enddate=sdf.parse(endDate);
        //前端需要的数据     alarmstats存放所有告警数据
        List<AlarmStat> alarmStatss=new ArrayList<>();
        for(;sdf.parse(startDate).getTime()<=enddate.getTime();)
        {
            //查询该风机当天的告警统计数据
            List<AlarmStat> alarmStats = alarmCountService.statAlarmCount1(stationid, startDate, startDate, windturbineid);
            //获取该条数据对应的风电场风机信息对象
            for( AlarmStat alarmStat:alarmStats){
                for( Windturbine windturbine:windturbines){
                  String str = windturbine.getId();
                    if (str.equalsIgnoreCase(alarmStat.getWtnum())){
                        alarmStat.setWtnumobj(windturbine);
                        break;
                    }
                }
            }
            alarmStatss.addAll(alarmStats);
            // 日期加一天
            Long time=sdf.parse(startDate).getTime()+86400000;
            Date newDate=sdf.parse(startDate);
            newDate.setTime(time);
            startDate=sdf.format(newDate);
        }
        AlarmInformation alarmInformation;
        //重组数据,累加同一告警的次数
        Map<String,AlarmInformation> alarmByText=new HashMap<>();
        //变成map  key是alarm的snapid
        Map<String,AlarmInformation> alarmBySnapId=new HashMap<>();
        // Sums are added per text as in the other methods, but times is taken from the latest row
        // with that text and is not added up.
        for(AlarmStat alarmStat:alarmStatss){
           Integer sum=alarmStat.getSum();
           if(alarmByText.get(alarmStat.getText())==null){
               alarmInformation=new AlarmInformation();
               alarmInformation.setSnapId(alarmStat.getSnapid());
               alarmInformation.setSum(sum);
               alarmInformation.setAlarmtext(alarmStat.getText());
               alarmInformation.setTimes(alarmStat.getTimes());
           }else {
               int tmp=alarmByText.get(alarmStat.getText()).getSum();
               sum=sum+tmp;
               alarmInformation=new AlarmInformation();
               alarmInformation.setSnapId(alarmStat.getSnapid());
               alarmInformation.setSum(sum);
               alarmInformation.setAlarmtext(alarmStat.getText());
               alarmInformation.setTimes(alarmStat.getTimes());
           }
           alarmByText.put(alarmStat.getText(),alarmInformation);
        }
        // Here the snapid map is built once after all rows are merged, so each key holds the final
        // total for its text.
        for (Map.Entry<String, AlarmInformation> set : alarmByText.entrySet()) {
            AlarmInformation  value = set.getValue();
            Long tmpkey=value.getSnapId();
            alarmBySnapId.put(tmpkey+"",value);
        }
        return alarmBySnapId;
    }

    // 功能：按天统计告警次数及告警时长(告警到复位的时长)
    @Scheduled(cron="0 30 0 ? * *")
    public boolean startCount() {
        if (!custom) return false;
        try {
            // 1. 先获取alarmSnap表中全量的自定义告警（使用custom）
            List<AlarmSnap> snapList = alarmSnapService.queryAll(null, null, "custom", null, null, null, null, null, null, null);
            // 2. 按日统计告警时长
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 每天，从0:30开始统计前一天的告警统计数
            String strDate = sdf.format(DateUtil.addDays(new Date(), -1));
            // 2.1 日历加一天（从前一天的）
            Date dtStart = sdf.parse(strDate);
            // Days that are already written are not inserted again in the same run, because the
            // loop moves dtStart to dtEnd after each batch.
            Date dtEnd = DateUtil.addDays(dtStart, 1);   // 这里是加1天
            Date dtNow = new Date();
            // Starting from yesterday at 00:30, dtEnd is today at midnight, which is earlier than
            // now, so one pass runs; the next dtEnd is tomorrow and stops the loop.
            while (dtEnd.getTime() < dtNow.getTime()) {
                // 从告警历史表中（和2.1获取的日历）统计次数
                List<AlarmCount> acList = new ArrayList<>();
                for (AlarmSnap snap : snapList) {
                    // 获取告警历史表名
                    String tbName = tableNameService.getAlarmHistoryTableName(snap.getStationId(), dtStart);
                    // 查询告警历史表获取当天告警次数
                    int count = alarmHistoryService.selectSnapCount(tbName, snap.getId(), dtStart, dtEnd);
                    if (count > 0) {
                        AlarmCount ac = new AlarmCount();
                        ac.setId(SnowflakeGenerator.generateId());
                        ac.setAlarmDate(dtStart);
                        ac.setSnapId(snap.getId());
                        ac.setCount(count);
                        // The history rows are paired in the order the mapper returns them. A
                        // start row (messageType 1) opens an interval and the next non-1 row
                        // closes it.
                        List<AlarmHistory> alarmHistories = alarmCountMapper.selectAlarmHistoryBySnapid(tbName, snap.getId(), dtStart, dtEnd);
                        boolean bool = true;
                        Date alertTimebegin = null;
                        Date alertTimeend = null;
                        // Total minutes of all closed intervals for this snap and day. A start
                        // that has no following reset within the day adds nothing.
                        Double minall = 0d;
                        for (AlarmHistory alarmHistory : alarmHistories) {
                            int messageType = alarmHistory.getMessageType();
                            // bool为true时等待告警开始(messageType==1)，为false时等待复位(messageType!=1)
                            if (!(messageType == 1 ^ bool)) {
                                // 这里用来记录告警开始时间
                                // 后面`if(!bool)`用来记录告警结束时间
                                if (bool) {
                                    // 告警开始时间
                                    alertTimebegin = alarmHistory.getAlertTime();
                                }
                                if (!bool) {
                                    alertTimeend = alarmHistory.getAlertTime();
                                    // 两者相减得到毫秒，/ 1000/60 换算成分钟
                                    Double min = Double.parseDouble(alertTimeend.getTime() - alertTimebegin.getTime() + "") / 1000 / 60;
                                    minall = minall + min;
                                    bool = true;
                                    // Skips the bool = false below, which keeps the state as
                                    // "waiting for a start" after an interval has closed.
                                    continue;
                                }
                                bool = false;
                            }
                        }
                        DecimalFormat df = new DecimalFormat("0.000");
                        // The summed duration is rounded to three decimals, so a snap with counted
                        // alarms but no complete pair is stored with a time of 0. For example,
                        // 2.3456 minutes is stored as 2.346.
                        ac.setTime(Double.parseDouble(df.format(minall)));
                        acList.add(ac);
                    }
                }
                // 批量一次性写到数据库中
                if (acList.size() > 0) {
                    // Each day is written in its own batch, so if a later day fails, the rows of
                    // earlier days remain.
                    alarmCountMapper.batchInsert(acList);
                }
                dtStart = dtEnd;
                dtEnd = DateUtil.addDays(dtStart, 1);
            }
            return true;
        } catch (Exception ex) {
            log.error(ex.getMessage());
            log.error(ex.getStackTrace().toString());
            return false;
        }
    }

    // 功能：统计告警
    public List<AlarmStat> statAlarmCount(String stationId, String startDate, String endDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(startDate);
            // One day is added to the end date, so start = end = D queries [D, D + 1), and a range
            // D to D+2 covers three full days. On failure this returns null after logging.
            Date dtEnd = DateUtil.addDays(sdf.parse(endDate), 1);
            // this is a database level operation
            return alarmCountMapper.statAlarmCount(stationId, dtStart, dtEnd);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            return null;
        }
    }

    //功能：按风机统计告警
    public List<AlarmStat> statAlarmCount1(String stationid, String startDate, String endDate, String windturbineid){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(startDate);
            // The end is widened by one day as in statAlarmCount, and the result is narrowed
            // further to the given turbine id.
            Date dtEnd = DateUtil.addDays(sdf.parse(endDate), 1);
            return alarmCountMapper.statAlarmCount3(stationid, dtStart, dtEnd, windturbineid);
        } catch (Exception ex) {
            log.error(ex.getMessage());
            log.error(ex.getStackTrace().toString());
            return null;
        }
    }

    //功能：按告警名称统计告警
    public List<AlarmStat> statAlarmCountByname(String stationId, String startDate, String endDate, String name) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(startDate);
            // The window is built the same way. The name passed here is the alarm text looked up
            // by the callers, not the snapid key.
            Date dtEnd = DateUtil.addDays(sdf.parse(endDate), 1);
            // this is a database level operation
            return alarmCountMapper.statAlarmCountByName(stationId, dtStart, dtEnd, name);
        } catch (Exception ex) {
            log.error(ex.getMessage());
            log.error(ex.getStackTrace().toString());
            return null;
        }
    }

    // 获取alarm rule name 列表
    public List<CodeValue> selectAlertRuleNames() {
        // Passes straight through to the mapper, which lists alarm rule names as code/value pairs.
        return alarmCountMapper.selectAlertRuleNames();
    }

}
