/*
 * Serves HTTP GET endpoints under /alarm that return alarm statistics for a station and a date
 * range, mostly by delegating to AlarmCountService. The query, querynew, querynew2 and
 * queryAllTotal endpoints combine the service's rows with rows from FeatureStatService. The last
 * three then use the two maps in AlarmInfoCache to attach a part key and its display text to each
 * row, looked up by alert text. querynew and querynew2 pad each turbine with zero-valued rows so
 * every turbine lists the same alert texts, then sort turbines by the number in their id.
 * queryAllTotal pads across all of the previous day's rows and sums counts and times per part.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.ralmero.wisdom.alarm.sharding.cache.AlarmInfoCache;
import com.ralmero.wisdom.alarm.sharding.config.AjaxResult;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmInformation;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat1;
import com.ralmero.wisdom.alarm.sharding.entity.AlarmStatLine;
import com.ralmero.wisdom.alarm.sharding.entity.Windturbine;
import com.ralmero.wisdom.alarm.sharding.model.CodeValue;
import com.ralmero.wisdom.alarm.sharding.service.AlarmCountService;
import com.ralmero.wisdom.alarm.sharding.service.FeatureStatService;
import com.ralmero.wisdom.alarm.sharding.service.WindturbineService;
import com.ralmero.wisdom.alarm.sharding.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller mapped at /alarm with cross-origin requests enabled. Endpoints ending in 2 wrap
 * their data in AjaxResult and turn ParseException into an error result. The older endpoints
 * return the data directly and let the exception propagate.
 */
@RestController
@RequestMapping("/alarm")
@CrossOrigin
public class AlarmCountController {

    private static final Logger log = LoggerFactory.getLogger(AlarmCountController.class);
    /**
     * Log4j logger that queryAllTotal uses to record any exception it catches before returning an
     * error result.
     */
    org.apache.logging.log4j.Logger logger = LogManager.getLogger(AlarmCountController.class);
    /**
     * Supplies the per-turbine alarm statistics, the map and name queries, the line/project view
     * and the rule names. It also starts the statistics run.
     */
    @Autowired
    private AlarmCountService alarmCountService;
    @Autowired
    private WindturbineService windturbineService;

    /**
     * Supplies extra AlarmStat1 rows for the same station and period. Every merging endpoint
     * appends these to the service rows before any enrichment or padding.
     */
    @Autowired
    private FeatureStatService featureStatService;

    /**
     * Holds two lookups that the enrichment loops use in sequence: alert text to a part key, then
     * part key to the part's display text.
     */
    @Autowired
    private AlarmInfoCache alarmInfoCache;

    /**
     * 启动告警信息统计
     *
     * @param startDate
     */
    @GetMapping("/count/start")
    public void startCount(@RequestParam(value = "date", required = false) String startDate) {
        // Delegates the statistics run to the service and returns no body. The date parameter is
        // bound but not passed on.
        alarmCountService.startCount();
    }

    /**
     * 按故障简述名称统计阶段
     * 时间、发生次数
     *
     * @param stId      场id
     * @param startDate 统计开始时间
     * @param endDate   统计结束时间
     * @return
     */
    @GetMapping("/count/query")
    public List<AlarmStat1> query(@RequestParam(value = "stationid", required = true) String stId,
                                                    @RequestParam(value = "startdate", required = true) String startDate,
                                                    @RequestParam(value = "enddate", required = true) String endDate) throws ParseException {
        // The addAll below needs the list returned by the service to accept additions.
        List<AlarmStat1> result = alarmCountService.statAlarmCount1(stId,startDate,endDate);

        //1.将Str时间转为Date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing with a fresh SimpleDateFormat per request keeps each request on its own
        // instance, because SimpleDateFormat holds mutable state. A value that does not match
        // yyyy-MM-dd makes parse throw ParseException, which leaves this method unhandled.
        Date dtStart =  sdf.parse(startDate);
        Date dtEnd =  sdf.parse(endDate);

        // FeatureStatService takes Date values while statAlarmCount1 takes the raw strings, so
        // both conversions must succeed before this call.
        List<AlarmStat1> pressureList = featureStatService.findByCondition(stId,dtStart,dtEnd);
        // Service rows come first and feature rows follow, in the order each source returned them.
        result.addAll(pressureList);

        return result;
    }

    /**
     * 按故障简述名称统计阶段(按风机分组)
     * 时间、发生次数
     *
     * @param stId
     * @return
     */
    @GetMapping("/count/query/new")
    public List<Map.Entry<String, List<AlarmStat1>>> querynew(@RequestParam(value = "stationid", required = true) String stId,
                                                   @RequestParam(value = "startdate", required = true) String startDate,
                                                   @RequestParam(value = "enddate", required = true) String endDate) throws ParseException {

        // Rows are then merged, enriched, padded per turbine and sorted. The returned list needs
        // to accept additions, because addAll appends to it and the padding loop appends to the
        // grouped lists built from it.
        List<AlarmStat1> result = alarmCountService.statAlarmCount1(stId, startDate, endDate);
        //1.将Str时间转为Date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dtStart = sdf.parse(startDate);
        Date dtEnd = sdf.parse(endDate);

        //2.获取压力信息统计内容
        List<AlarmStat1> pressureList = featureStatService.findByCondition(stId, dtStart, dtEnd);
        result.addAll(pressureList);

        // Enriches every merged row in place. A text missing from the first map leaves both part
        // fields as the sources set them. A part key missing from the second map sets only
        // relateParts.
        for (int i = 0; i < result.size(); i++) {
            AlarmStat1 data = result.get(i);
            if (alarmInfoCache.getAlertTextToPartMap().containsKey(data.getAlertText())) {
                String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(data.getAlertText());
                data.setRelateParts(relatedParts);
                if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                    String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                    data.setRelatePartsText(relatedPartsText);
                }
            }
        }


        // Fixed set of alert texts that every turbine must show, joined with commas. The split
        // below depends on no text containing a comma.
        String str = "发电机轴承温升速度大于1.5," +
                "断轴或联轴器打滑," +
                "齿轮箱轴承温升超过40度," +
                "三相电流不平衡," +
                "发电机轴A损坏或碳刷室温度过高," +
                "风向突变," +
                "发电机转速超速," +
                "单机风向标故障," +
                "变桨通信不良," +
                "机舱震动幅度超限," +
                "齿轮箱轴承温升速度超过1.5," +
                "发电机轴承温升大于40度," +
                "齿轮箱温控阀故障或换热器效率低," +
                "滤网压差," +
                "解缆动作," +
                "液压泵运行," +
                "偏航," +
                "主轴温度温差大于8度," +
                "风速突变," +
                "风机偏航过程震动," +
                "齿轮箱轴承温差大于8度," +
                "叶轮转速超速," +
                "单机发电机W2绕组超限报警," +
                "单机发电机W2绕组温度传感器异常值," +
                "单机发电机W2绕组温度预警," +
                "单机发电机U2绕组温度预警," +
                "单机发电机U2绕组超限报警," +
                "停机收浆超时," +
                "单机发电机V2绕组超限报警," +
                "单机发电机V2绕组温度预警," +
                "单机发电机V2绕组温度传感器异常值," +
                "机组逆功率," +
                "风机启动过程震动," +
                "桨叶角过小," +
                "单机风速仪故障," +
                "AGC 负荷调节延迟预警," +
                "主轴叶轮侧温度温度传感器异常值," +
                "主轴温升大于40度," +
                "主轴温升速度大于1.5," +
                "主轴温度高," +
                "主轴齿轮箱侧温度传感器异常值," +
                "单机发电机U1绕组温度传感器异常值," +
                "单机发电机U1绕组温度预警," +
                "单机发电机U1绕组超限报警," +
                "单机发电机U2绕组温度传感器异常值," +
                "单机发电机V1绕组温度传感器异常值," +
                "单机发电机V1绕组温度预警," +
                "单机发电机V1绕组超限报警," +
                "单机发电机W1绕组温度传感器异常值," +
                "单机发电机W1绕组温度预警," +
                "单机发电机W1绕组超限报警," +
                "单机发电机轴a温度传感器异常值," +
                "单机发电机轴a温度超限报警," +
                "单机发电机轴a温度预警," +
                "单机发电机轴b温度传感器异常值," +
                "单机发电机轴b温度超限报警," +
                "单机发电机轴b温度预警," +
                "单机变桨电池柜温度1温度传感器异常值," +
                "单机变桨电池柜温度2温度传感器异常值," +
                "单机变桨电池柜温度2超限报警," +
                "单机变桨电池柜温度2预警," +
                "单机变桨电池柜温度3温度传感器异常值," +
                "单机变桨电池柜温度3超限报警," +
                "单机变桨电池柜温度3预警," +
                "单机齿轮箱油温超限报警," +
                "发电机轴a每分钟温升超过1.5," +
                "发电机轴承温度高," +
                "变桨电容电压低," +
                "变桨电容电压高," +
                "塔底柜温度传感器异常值," +
                "夏季单机齿轮箱油温温度传感器异常值," +
                "大风引起震动," +
                "暴风天气," +
                "机端低电压," +
                "机端过电压," +
                "机组过功率," +
                "机舱温度温度传感器异常值," +
                "机舱温度高," +
                "桨叶角度差," +
                "温度测点开路," +
                "石板泉发电机轴承温度超过70度," +
                "风机停机过程震动," +
                "风机轴a轴b温差大," +
                "风机轴a轴b温差大_UP82," +
                "齿轮箱油温度高," +
                "齿轮箱油温温度传感器异常值," +
                "齿轮箱轴承温度高," +
                "齿轮箱输入轴1温度传感器异常值," +
                "齿轮箱输出轴2温度传感器异常值," +
                "齿轮箱高速轴轴温大于90度";

        // split keeps the written order. The result of Arrays.asList is fixed-size, which is why
        // it is only read and the merge goes into a separate list.
        List<String> mustColumnList = Arrays.asList(str.split(","));

        // distinct keeps the first occurrence of each text in encounter order. Texts seen in the
        // data therefore come before the fixed texts in allColumnList.
        List<String> columnList = result.stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());
        columnList = columnList.stream().distinct().collect(Collectors.toList());

        // mustColumnList comes from Arrays.asList and is fixed-size. It is only read here. The
        // additions go into columnList.
        columnList.addAll(mustColumnList);

        // A fixed text that already appeared in the data is dropped here, so each text appears
        // once. Example: data texts [B, A] and fixed texts [A, C] give [B, A, C].
        List<String> allColumnList = columnList.stream().distinct().collect(Collectors.toList());

        //1.按风机分组，补齐每台风机缺少的故障简述
        Map<String, List<AlarmStat1>> alarmStatMapGroupbyWindturbineId = result.stream().collect(Collectors.groupingBy(AlarmStat1::getWindturbineId));

        // The TreeMap orders keys as strings. The numeric sort further down decides the final
        // order.
        Map<String, List<AlarmStat1>> resultMap = new TreeMap<>();

        // Each group is padded to the full text list and then stored under its turbine id.
        for (Map.Entry<String, List<AlarmStat1>> entry : alarmStatMapGroupbyWindturbineId.entrySet()) {

            String windturbineId = entry.getKey();
            // get(0) cannot fail because groupingBy never creates an empty group. Padding rows
            // copy this row's station id.
            String stationId = entry.getValue().get(0).getStationId();
            // Only texts matter here. A text that occurs twice for the turbine still counts as
            // present once.
            List<String> lst = entry.getValue().stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());

            // These are the alert texts this turbine has no row for. They get zero-valued rows, so
            // every turbine ends up with one row per text in allColumnList.
            List<String> subList = allColumnList.stream().filter(item -> !lst.contains(item)).collect(Collectors.toList());

            // This is the group list itself, so the padding rows go into the same list that ends
            // up in resultMap. Example: texts [B, A, C] with a turbine holding only B leave the
            // real B row first, followed by zero rows for A and C.
            List<AlarmStat1> dataList = entry.getValue();

            for (String txt : subList) {
                // A padding row has count 0 and time 0.0 and carries the turbine and station ids.
                // Its part fields are filled by the same two-step cache lookup the real rows use.
                AlarmStat1 stat = new AlarmStat1();
                stat.setAlertText(txt);
                stat.setCount(0);
                stat.setTime(0.0);
                stat.setWindturbineId(windturbineId);
                stat.setStationId(stationId);
                if (alarmInfoCache.getAlertTextToPartMap().containsKey(txt)) {
                    String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(txt);
                    stat.setRelateParts(relatedParts);
                    if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                        String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                        stat.setRelatePartsText(relatedPartsText);
                    }
                }

                dataList.add(stat);
            }

            if (!resultMap.containsKey(windturbineId)) {
                resultMap.put(windturbineId, dataList);
            }
        }

        // Copies the entries so they can be sorted by a rule other than the TreeMap's string
        // order.
        List<Map.Entry<String, List<AlarmStat1>>> list = new ArrayList<>(resultMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, List<AlarmStat1>>>() {
            @Override
            public int compare(Map.Entry<String, List<AlarmStat1>> o1, Map.Entry<String, List<AlarmStat1>> o2) {
                // Ids must have more than five characters and digits after the fifth, or substring
                // or Integer.valueOf throws and the request fails. Example: suffixes 9 and 10
                // compare as 9 < 10, while string order would put "10" before "9".
                int num1 = Integer.valueOf(o1.getKey().substring(5));
                int num2 = Integer.valueOf(o2.getKey().substring(5));
                // The sign of the difference maps to -1, 0 or 1. Equal numbers keep their TreeMap
                // order because Collections.sort is stable.
                int diff = num1 - num2;
                // 按风机编号中的数字升序
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0; // 相等为0
            }
        });

        // Each entry pairs a turbine id with its padded rows, with turbines ascending by id
        // number.
        return list;

    }

    /**
     * 按故障简述名称统计阶段(按风机分组)
     * 时间、发生次数
     *
     * @param stId
     * @return
     */
    @GetMapping("/count/query/new2")
    public AjaxResult querynew2(@RequestParam(value = "stationid", required = true) String stId,
                                                   @RequestParam(value = "startdate", required = true) String startDate,
                                                   @RequestParam(value = "enddate", required = true) String endDate) throws ParseException {

        // Only ParseException from the date parsing or the services is caught and turned into an
        // error result. Any other exception propagates out of the method.
        try {

            // Follows the same merge, enrichment, padding and numeric sorting steps as querynew,
            // with the same preconditions on non-null turbine ids and numeric id suffixes.
            List<AlarmStat1> result = alarmCountService.statAlarmCount1(stId, startDate, endDate);
            //1.将Str时间转为Date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtStart = sdf.parse(startDate);
            Date dtEnd = sdf.parse(endDate);

            //2.获取压力信息统计内容
            List<AlarmStat1> pressureList = featureStatService.findByCondition(stId, dtStart, dtEnd);
            result.addAll(pressureList);

            for (int i = 0; i < result.size(); i++) {
                AlarmStat1 data = result.get(i);
                if (alarmInfoCache.getAlertTextToPartMap().containsKey(data.getAlertText())) {
                    String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(data.getAlertText());
                    data.setRelateParts(relatedParts);
                    if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                        String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                        data.setRelatePartsText(relatedPartsText);
                    }
                }
            }


            // Same fixed alert text list as in querynew. A change here has to be made in all three
            // copies to keep the endpoints consistent.
            String str = "发电机轴承温升速度大于1.5," +
                    "断轴或联轴器打滑," +
                    "齿轮箱轴承温升超过40度," +
                    "三相电流不平衡," +
                    "发电机轴A损坏或碳刷室温度过高," +
                    "风向突变," +
                    "发电机转速超速," +
                    "单机风向标故障," +
                    "变桨通信不良," +
                    "机舱震动幅度超限," +
                    "齿轮箱轴承温升速度超过1.5," +
                    "发电机轴承温升大于40度," +
                    "齿轮箱温控阀故障或换热器效率低," +
                    "滤网压差," +
                    "解缆动作," +
                    "液压泵运行," +
                    "偏航," +
                    "主轴温度温差大于8度," +
                    "风速突变," +
                    "风机偏航过程震动," +
                    "齿轮箱轴承温差大于8度," +
                    "叶轮转速超速," +
                    "单机发电机W2绕组超限报警," +
                    "单机发电机W2绕组温度传感器异常值," +
                    "单机发电机W2绕组温度预警," +
                    "单机发电机U2绕组温度预警," +
                    "单机发电机U2绕组超限报警," +
                    "停机收浆超时," +
                    "单机发电机V2绕组超限报警," +
                    "单机发电机V2绕组温度预警," +
                    "单机发电机V2绕组温度传感器异常值," +
                    "机组逆功率," +
                    "风机启动过程震动," +
                    "桨叶角过小," +
                    "单机风速仪故障," +
                    "AGC 负荷调节延迟预警," +
                    "主轴叶轮侧温度温度传感器异常值," +
                    "主轴温升大于40度," +
                    "主轴温升速度大于1.5," +
                    "主轴温度高," +
                    "主轴齿轮箱侧温度传感器异常值," +
                    "单机发电机U1绕组温度传感器异常值," +
                    "单机发电机U1绕组温度预警," +
                    "单机发电机U1绕组超限报警," +
                    "单机发电机U2绕组温度传感器异常值," +
                    "单机发电机V1绕组温度传感器异常值," +
                    "单机发电机V1绕组温度预警," +
                    "单机发电机V1绕组超限报警," +
                    "单机发电机W1绕组温度传感器异常值," +
                    "单机发电机W1绕组温度预警," +
                    "单机发电机W1绕组超限报警," +
                    "单机发电机轴a温度传感器异常值," +
                    "单机发电机轴a温度超限报警," +
                    "单机发电机轴a温度预警," +
                    "单机发电机轴b温度传感器异常值," +
                    "单机发电机轴b温度超限报警," +
                    "单机发电机轴b温度预警," +
                    "单机变桨电池柜温度1温度传感器异常值," +
                    "单机变桨电池柜温度2温度传感器异常值," +
                    "单机变桨电池柜温度2超限报警," +
                    "单机变桨电池柜温度2预警," +
                    "单机变桨电池柜温度3温度传感器异常值," +
                    "单机变桨电池柜温度3超限报警," +
                    "单机变桨电池柜温度3预警," +
                    "单机齿轮箱油温超限报警," +
                    "发电机轴a每分钟温升超过1.5," +
                    "发电机轴承温度高," +
                    "变桨电容电压低," +
                    "变桨电容电压高," +
                    "塔底柜温度传感器异常值," +
                    "夏季单机齿轮箱油温温度传感器异常值," +
                    "大风引起震动," +
                    "暴风天气," +
                    "机端低电压," +
                    "机端过电压," +
                    "机组过功率," +
                    "机舱温度温度传感器异常值," +
                    "机舱温度高," +
                    "桨叶角度差," +
                    "温度测点开路," +
                    "石板泉发电机轴承温度超过70度," +
                    "风机停机过程震动," +
                    "风机轴a轴b温差大," +
                    "风机轴a轴b温差大_UP82," +
                    "齿轮箱油温度高," +
                    "齿轮箱油温温度传感器异常值," +
                    "齿轮箱轴承温度高," +
                    "齿轮箱输入轴1温度传感器异常值," +
                    "齿轮箱输出轴2温度传感器异常值," +
                    "齿轮箱高速轴轴温大于90度";

            // Fixed-size list from Arrays.asList. It is only read while columnList, a new list
            // from collect, receives the additions.
            List<String> mustColumnList = Arrays.asList(str.split(","));

            List<String> columnList = result.stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());
            columnList = columnList.stream().distinct().collect(Collectors.toList());

            columnList.addAll(mustColumnList);

            List<String> allColumnList = columnList.stream().distinct().collect(Collectors.toList());

            //1.按风机分组，补齐每台风机缺少的故障简述
            Map<String, List<AlarmStat1>> alarmStatMapGroupbyWindturbineId = result.stream().collect(Collectors.groupingBy(AlarmStat1::getWindturbineId));

            // Built in the same way as in querynew. Each turbine's padded list is stored once
            // under its id.
            Map<String, List<AlarmStat1>> resultMap = new TreeMap<>();

            for (Map.Entry<String, List<AlarmStat1>> entry : alarmStatMapGroupbyWindturbineId.entrySet()) {

                String windturbineId = entry.getKey();
                String stationId = entry.getValue().get(0).getStationId();
                List<String> lst = entry.getValue().stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());

                // Texts this turbine has no row for. Each of them gets one zero-valued row below.
                List<String> subList = allColumnList.stream().filter(item -> !lst.contains(item)).collect(Collectors.toList());

                List<AlarmStat1> dataList = entry.getValue();

                for (String txt : subList) {
                    AlarmStat1 stat = new AlarmStat1();
                    stat.setAlertText(txt);
                    stat.setCount(0);
                    stat.setTime(0.0);
                    stat.setWindturbineId(windturbineId);
                    stat.setStationId(stationId);
                    if (alarmInfoCache.getAlertTextToPartMap().containsKey(txt)) {
                        String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(txt);
                        stat.setRelateParts(relatedParts);
                        if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                            String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                            stat.setRelatePartsText(relatedPartsText);
                        }
                    }

                    dataList.add(stat);
                }

                if (!resultMap.containsKey(windturbineId)) {
                    resultMap.put(windturbineId, dataList);
                }
            }

            List<Map.Entry<String, List<AlarmStat1>>> list = new ArrayList<>(resultMap.entrySet());
            // Same comparator rule as querynew: ids need digits after the fifth character, or the
            // resulting exception is not a ParseException and so escapes the catch.
            Collections.sort(list, new Comparator<Map.Entry<String, List<AlarmStat1>>>() {
                @Override
                public int compare(Map.Entry<String, List<AlarmStat1>> o1, Map.Entry<String, List<AlarmStat1>> o2) {
                    int num1 = Integer.valueOf(o1.getKey().substring(5));
                    int num2 = Integer.valueOf(o2.getKey().substring(5));
                    int diff = num1 - num2;
                    // 按风机编号中的数字升序
                    if (diff > 0) {
                        return 1;
                    } else if (diff < 0) {
                        return -1;
                    }
                    return 0; // 相等为0
                }
            });

            result.addAll(pressureList);

            // Sorted turbine entries are wrapped as the success payload.
            return AjaxResult.successData(list);
        }catch (ParseException e){
            return AjaxResult.error();
        }
    }

    /**
     * 启动告警信息统计
     */
    public void startCount() {
        alarmCountService.startCount();
    }

    /**
     * 统计条件查询 wind  + name  + time
     *
     * @param stId      场id
     * @param startDate 统计开始时间
     * @param endDate   统计结束时间
     * @return
     */
    @GetMapping("/count/querymap")
    public Map<String, AlarmInformation> querymap(@RequestParam(value = "stationid", required = true) String stId,
                                                @RequestParam(value = "datebegin", required = true) String startDate,
                                                @RequestParam(value = "dateend", required = true) String endDate,
                                                @RequestParam(value = "windturbineid", required = true) String windturbineid) throws ParseException {

        // Passes every parameter through unchanged. The windturbineid parameter is required here.
        return alarmCountService.querymap(stId, startDate, endDate, windturbineid);
    }


    /**
     * Same lookup as querymap, but windturbineid is optional, so the service may receive null when
     * the caller omits it. The map comes back wrapped in AjaxResult.
     */
    @GetMapping("/count/querymap2")
    public AjaxResult querymap2(@RequestParam(value = "stationid", required = true) String stationid,
                                                @RequestParam(value = "datebegin", required = true) String startDate,
                                                @RequestParam(value = "dateend", required = true) String endDate,
                                                @RequestParam(value = "windturbineid", required = false) String windturbineid) throws ParseException {
        Map<String, AlarmInformation> map = alarmCountService.querymap(stationid, startDate, endDate, windturbineid);
        return AjaxResult.successData(map);
    }

    /**
     * 按风机号集合和告警名字条件统计
     *
     * @param stId      场id
     * @param startDate
     * @param endDate
     * @return
     */
    @GetMapping("/count/querybyname")
    public Map<String, Integer> querybyname(@RequestParam(value = "stationid", required = true) String stId,
                                            @RequestParam(value = "datebegin", required = true) String startDate,
                                            @RequestParam(value = "dateend", required = true) String endDate,
                                            @RequestParam(value = "snapid", required = true) String name) throws ParseException {
        // The request parameter snapid is bound to name and passed to the service as the alert
        // name filter.
        return alarmCountService.querybyname(stId, startDate, endDate, name);
    }

    /**
     * 按风机号集合和告警名字条件统计
     *
     * @param stId      场id
     * @param startDate
     * @param endDate
     * @return
     */
    @GetMapping("/count/querybyname2")
    public AjaxResult querybyname2(@RequestParam(value = "stationid", required = true) String stId,
                                                  @RequestParam(value = "datebegin", required = true) String startDate,
                                                  @RequestParam(value = "dateend", required = true) String endDate,
                                                  @RequestParam(value = "snapid", required = true) String name) throws ParseException {
        // A ParseException thrown by the service becomes an error result instead of failing the
        // request.
        try {
            Map<String, Integer> map = alarmCountService.querybyname(stId, startDate, endDate, name);
            return AjaxResult.successData(map);
        }catch (ParseException e){
            return AjaxResult.error();
        }

    }

    /**
     * 工程项目概览 条件 站 日期 故障简述名字
     *
     * @param stId      场id
     * @param startDate
     * @param endDate
     * @return
     */
    @GetMapping("/count/lineandproject")
    public List<AlarmStatLine> lineandproject(@RequestParam(value = "stationid", required = true) String stId,
                                              @RequestParam(value = "datebegin", required = true) String startDate,
                                              @RequestParam(value = "dateend", required = true) String endDate,
                                              @RequestParam(value = "snapid", required = true) String name) throws ParseException {

        // Returns the service's line rows unchanged. A ParseException propagates to the caller.
        return alarmCountService.lineandproject(stId, startDate, endDate, name);
    }

    /**
     * 工程项目概览 条件 站 日期 故障简述名字
     *
     * @param stId      场id
     * @param startDate
     * @param endDate
     * @return
     */
    @GetMapping("/count/lineandproject2")
    public AjaxResult lineandproject2(@RequestParam(value = "stationid", required = true) String stId,
                                                     @RequestParam(value = "datebegin", required = true) String startDate,
                                                     @RequestParam(value = "dateend", required = true) String endDate,
                                                     @RequestParam(value = "snapid", required = true) String name) throws ParseException {
        try {
            // Same query as lineandproject, with a ParseException turned into an error result.
            List<AlarmStatLine> list = alarmCountService.lineandproject(stId, startDate, endDate, name);
            return AjaxResult.successData(list);
        }catch (ParseException e){
            return AjaxResult.error();
        }

    }



    /**
     * 启动告警统计
     *
     */
    @GetMapping("/count/windturbines")
    public List<Windturbine> windturbine(){
        // Starts the same service run as /count/start and returns no data.
        alarmCountService.startCount();
        return null;
    }

    /**
     * 总故障数表头查询 简述名字
     * @return
     */
    @GetMapping("/rule/names")
    public List<CodeValue> selectAlertRuleNames(){
       // Returns the rule names used as column headers for the total fault count.
       return alarmCountService.selectAlertRuleNames();
    }









    /**
     * 按关联部件统计前一天的故障
     * 时间、发生次数
     *
     * @param stId
     * @return
     */
    @GetMapping("/count/query/alltotal")
    public AjaxResult queryAllTotal(@RequestParam(value = "stationid", required = false) String stId) {
        // Any exception in the steps below, including a runtime one, is logged and turned into an
        // error result.
        try {
            // A missing station id or "0" after trimming is replaced by the empty string before it
            // is passed to both data sources.
            if(null == stId || "0".equals(stId.trim())){
                stId = "";
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Takes the moment one day before now in the JVM default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            // Formatting to yyyy-MM-dd and parsing back drops the time of day. Example: a call at
            // 15:30 yields 00:00 of the previous day.
            Date currentDate = sdf.parse(sdf.format(calendar.getTime()));


            // Both sources receive the same day value, and the feature rows are appended after the
            // service rows.
            List<AlarmStat1> result = alarmCountService.statAlarmCount2(stId, currentDate);
            List<AlarmStat1> pressureList = featureStatService.findByCondition2(stId, currentDate);

            result.addAll(pressureList);


            // Same in-place enrichment as querynew. Rows whose text has no part key keep whatever
            // part fields their source set.
            for (int i = 0; i < result.size(); i++) {
                AlarmStat1 data = result.get(i);
                if (alarmInfoCache.getAlertTextToPartMap().containsKey(data.getAlertText())) {
                    String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(data.getAlertText());
                    data.setRelateParts(relatedParts);
                    if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                        String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                        data.setRelatePartsText(relatedPartsText);
                    }
                }
            }


            // Same fixed alert text list as the grouped endpoints. Here the padding ensures each
            // listed text adds at least one row across the whole day, not per turbine.
            String str = "发电机轴承温升速度大于1.5," +
                    "断轴或联轴器打滑," +
                    "齿轮箱轴承温升超过40度," +
                    "三相电流不平衡," +
                    "发电机轴A损坏或碳刷室温度过高," +
                    "风向突变," +
                    "发电机转速超速," +
                    "单机风向标故障," +
                    "变桨通信不良," +
                    "机舱震动幅度超限," +
                    "齿轮箱轴承温升速度超过1.5," +
                    "发电机轴承温升大于40度," +
                    "齿轮箱温控阀故障或换热器效率低," +
                    "滤网压差," +
                    "解缆动作," +
                    "液压泵运行," +
                    "偏航," +
                    "主轴温度温差大于8度," +
                    "风速突变," +
                    "风机偏航过程震动," +
                    "齿轮箱轴承温差大于8度," +
                    "叶轮转速超速," +
                    "单机发电机W2绕组超限报警," +
                    "单机发电机W2绕组温度传感器异常值," +
                    "单机发电机W2绕组温度预警," +
                    "单机发电机U2绕组温度预警," +
                    "单机发电机U2绕组超限报警," +
                    "停机收浆超时," +
                    "单机发电机V2绕组超限报警," +
                    "单机发电机V2绕组温度预警," +
                    "单机发电机V2绕组温度传感器异常值," +
                    "机组逆功率," +
                    "风机启动过程震动," +
                    "桨叶角过小," +
                    "单机风速仪故障," +
                    "AGC 负荷调节延迟预警," +
                    "主轴叶轮侧温度温度传感器异常值," +
                    "主轴温升大于40度," +
                    "主轴温升速度大于1.5," +
                    "主轴温度高," +
                    "主轴齿轮箱侧温度传感器异常值," +
                    "单机发电机U1绕组温度传感器异常值," +
                    "单机发电机U1绕组温度预警," +
                    "单机发电机U1绕组超限报警," +
                    "单机发电机U2绕组温度传感器异常值," +
                    "单机发电机V1绕组温度传感器异常值," +
                    "单机发电机V1绕组温度预警," +
                    "单机发电机V1绕组超限报警," +
                    "单机发电机W1绕组温度传感器异常值," +
                    "单机发电机W1绕组温度预警," +
                    "单机发电机W1绕组超限报警," +
                    "单机发电机轴a温度传感器异常值," +
                    "单机发电机轴a温度超限报警," +
                    "单机发电机轴a温度预警," +
                    "单机发电机轴b温度传感器异常值," +
                    "单机发电机轴b温度超限报警," +
                    "单机发电机轴b温度预警," +
                    "单机变桨电池柜温度1温度传感器异常值," +
                    "单机变桨电池柜温度2温度传感器异常值," +
                    "单机变桨电池柜温度2超限报警," +
                    "单机变桨电池柜温度2预警," +
                    "单机变桨电池柜温度3温度传感器异常值," +
                    "单机变桨电池柜温度3超限报警," +
                    "单机变桨电池柜温度3预警," +
                    "单机齿轮箱油温超限报警," +
                    "发电机轴a每分钟温升超过1.5," +
                    "发电机轴承温度高," +
                    "变桨电容电压低," +
                    "变桨电容电压高," +
                    "塔底柜温度传感器异常值," +
                    "夏季单机齿轮箱油温温度传感器异常值," +
                    "大风引起震动," +
                    "暴风天气," +
                    "机端低电压," +
                    "机端过电压," +
                    "机组过功率," +
                    "机舱温度温度传感器异常值," +
                    "机舱温度高," +
                    "桨叶角度差," +
                    "温度测点开路," +
                    "石板泉发电机轴承温度超过70度," +
                    "风机停机过程震动," +
                    "风机轴a轴b温差大," +
                    "风机轴a轴b温差大_UP82," +
                    "齿轮箱油温度高," +
                    "齿轮箱油温温度传感器异常值," +
                    "齿轮箱轴承温度高," +
                    "齿轮箱输入轴1温度传感器异常值," +
                    "齿轮箱输出轴2温度传感器异常值," +
                    "齿轮箱高速轴轴温大于90度";

            // Read-only use of the fixed-size list from Arrays.asList. The additions go into
            // columnList.
            List<String> mustColumnList = Arrays.asList(str.split(","));

            List<String> columnList = result.stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());
            columnList = columnList.stream().distinct().collect(Collectors.toList());

            columnList.addAll(mustColumnList);

            // Data texts first in encounter order, then any fixed text not already present.
            List<String> allColumnList = columnList.stream().distinct().collect(Collectors.toList());

            // Built from every row across all turbines, so a text missing from the padding below
            // must be absent from the whole day's data.
            List<String> lst = result.stream().map(AlarmStat1::getAlertText).collect(Collectors.toList());

            // Texts the day's data does not contain at all. Example: data [A] and full list [A, B,
            // C] give [B, C].
            List<String> subList = allColumnList.stream().filter(item -> !lst.contains(item)).collect(Collectors.toList());

            // Padding rows are collected separately and appended afterward, so the lst check above
            // is not affected while they are built.
            List<AlarmStat1> addalarmsStat = new ArrayList<>();
            for (String txt : subList) {
                AlarmStat1 stat = new AlarmStat1();
                stat.setAlertText(txt);
                stat.setCount(0);
                stat.setTime(0.0);
                // A text missing from the first map still gets a padding row, but with no part
                // key. The blank-key filter during grouping then drops that row.
                if (alarmInfoCache.getAlertTextToPartMap().containsKey(txt)) {
                    String relatedParts = alarmInfoCache.getAlertTextToPartMap().get(txt);
                    // A text mapped to a null or blank part key gets no padding row at all,
                    // because it could not join any part group.
                    if(null == relatedParts || "".equals(relatedParts.trim())) {
                        continue;
                    }
                    stat.setRelateParts(relatedParts);
                    if (alarmInfoCache.getRelatePartsMap().containsKey(relatedParts)) {
                        String relatedPartsText = alarmInfoCache.getRelatePartsMap().get(relatedParts);
                        stat.setRelatePartsText(relatedPartsText);
                    }
                }

                // Every added row has count 0 and time 0.0. It only ensures its part appears in
                // the totals, possibly with zero values.
                addalarmsStat.add(stat);
            }

            // Real and padding rows are now grouped together by their part key.
            result.addAll(addalarmsStat);
            // 按关联部件分组，汇总次数和时长
            Map<String, List<AlarmStat1>> alarmStatMapGroupbyRelatePartsId = result.stream()
                    .filter(item -> StringUtil.isNotBlank(item.getRelateParts()))
                    .collect(Collectors.groupingBy(AlarmStat1::getRelateParts));

            // Keyed by part key in string order. Each part gets one summed row.
            Map<String, AlarmStat1> resultMap = new TreeMap<>();

            // Each group turns into one new row that keeps only the part fields and the totals.
            // The turbine, station and alert text fields are left unset.
            for (Map.Entry<String, List<AlarmStat1>> entry : alarmStatMapGroupbyRelatePartsId.entrySet()) {
                AlarmStat1 stat = new AlarmStat1();

                // Sums over real and zero rows alike. Example: counts 2 and 0 with times 1.5 and
                // 0.0 give count 2 and time 1.5. getCount and getTime are unboxed here, so a row
                // with a null count or time would throw.
                int count = entry.getValue().stream().mapToInt(AlarmStat1::getCount).sum();
                double time = entry.getValue().stream().mapToDouble(AlarmStat1::getTime).sum();

                stat.setCount(count);
                stat.setTime(time);
                stat.setRelateParts(entry.getKey());
                // The display text comes from the group's first row. Rows in a group share the
                // part key, so the second-map lookup gives them the same text unless their source
                // set one itself.
                stat.setRelatePartsText(entry.getValue().get(0).getRelatePartsText());

                resultMap.put(entry.getKey(), stat);
            }
            // Returns the part-keyed totals wrapped as the success payload.
            return AjaxResult.successData(resultMap);
        }catch (Exception e){
            // The full stack trace is logged, and the caller receives only a generic error result.
            logger.error("操作错误",e);
            return AjaxResult.error();
        }
    }
}
