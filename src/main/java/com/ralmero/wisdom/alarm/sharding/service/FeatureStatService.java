/*
 * Turns feature statistic records for a station into summary rows per turbine. Records are grouped
 * by type code. Codes containing "ZPH" or "YPH" are pooled under one "PH" key and summarised as
 * the yaw system; every other code is summarised per turbine under the hydraulic system. Each
 * summary sums the records' totals as its count and their seconds as minutes rounded up, and gets
 * a freshly generated snap id. The two finder methods differ only in the mapper query they start
 * from, while findAll copies records one to one.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.entity.AlarmStat1;
import com.ralmero.wisdom.alarm.sharding.entity.FeatureStat;
import com.ralmero.wisdom.alarm.sharding.mapper.FeatureStatMapper;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeatureStatService {
    /**
     * Single data source for all three methods.
     */
    @Autowired
    private FeatureStatMapper featurePressureStatMapper;

    public List<AlarmStat1> findByCondition(String stationId, Date startTime, Date endTime) {
        List<AlarmStat1> resultList = new ArrayList<>();
        List<FeatureStat> lst = featurePressureStatMapper.searchByCondition(stationId, startTime, endTime);
        // Collectors.groupingBy throws on a null key, so every record needs a type code.
        Map<String, List<FeatureStat>> typeGroupMap = lst.stream().collect(Collectors.groupingBy(FeatureStat::getTypeCode));
        Map<String, List<FeatureStat>> yawStatMap = new HashMap<>();
        for (HashMap.Entry<String, List<FeatureStat>> entry : typeGroupMap.entrySet()) {
            // Left and right yaw codes share one bucket, so a turbine with both gets a single yaw
            // row whose count and time include both.
            if (entry.getKey().contains("ZPH") || entry.getKey().contains("YPH")) {
                if (!yawStatMap.containsKey("PH")) {
                    // The first yaw group's list becomes the bucket, and later yaw groups are
                    // appended to that same list.
                    yawStatMap.put("PH", entry.getValue());
                } else {
                    List<FeatureStat> yawList = yawStatMap.get("PH");
                    yawList.addAll(entry.getValue());
                    continue;
                }
            } else {
                // Each non-yaw type code yields one row per turbine, so a turbine can appear once
                // for each such type.
                Map<String, List<FeatureStat>> groupMap = entry.getValue().stream().collect(Collectors.groupingBy(FeatureStat::getWtId));
                for (HashMap.Entry<String, List<FeatureStat>> item : groupMap.entrySet()) {
                    AlarmStat1 d = new AlarmStat1();
                    d.setRelateParts("YYXT");
                    d.setRelatePartsText("液压系统");

                    if (item.getValue() != null && item.getValue().size() > 0) {
                        FeatureStat stat = item.getValue().get(0);
                        // The alert text is the type name of the first record in the turbine's
                        // group.
                        d.setAlertText(stat.getTypeName());
                    } else if (entry.getKey().equals("YYBYX")) {
                        d.setAlertText("液压泵运行");
                    } else if (entry.getKey().equals("LWYC")) {
                        d.setAlertText("滤网压差");
                    }
                    // Count and time are summed over every record of this type for this turbine.
                    double time = item.getValue().stream().mapToDouble(FeatureStat::getTotalSeconds).sum();
                    int count = item.getValue().stream().mapToInt(FeatureStat::getTotal).sum();
                    d.setCount(count);
                    // Seconds become whole minutes rounded up: 150 s is 2.5 and stores 3, while 0
                    // s stores 0.
                    double finalTime = Math.ceil(time / 60);
                    d.setTime(finalTime);
                    d.setWindturbineId(item.getKey());
                    d.setStationId(stationId);
                    // The snap id is generated on each call, so repeating the query gives new ids
                    // for the same data.
                    d.setSnapId(SnowflakeGenerator.generateId());
                    resultList.add(d);
                }
            }
        }

        // The bucket holds at most the one "PH" entry, so yaw rows come after all hydraulic rows
        // in the result.
        for (HashMap.Entry<String, List<FeatureStat>> entry : yawStatMap.entrySet()) {
            Map<String, List<FeatureStat>> groupMapByWindturbineId = entry.getValue().stream().collect(Collectors.groupingBy(FeatureStat::getWtId));
            for (HashMap.Entry<String, List<FeatureStat>> item : groupMapByWindturbineId.entrySet()) {
                AlarmStat1 d = new AlarmStat1();
                d.setRelateParts("PHXT");
                d.setRelatePartsText("偏航系统");
                if (entry.getKey().equals("PH")) {
                    d.setAlertText("偏航");
                }
                // Totals work as for hydraulic rows: counts are summed and seconds are rounded up
                // to minutes.
                double time = item.getValue().stream().mapToDouble(FeatureStat::getTotalSeconds).sum();
                int count = item.getValue().stream().mapToInt(FeatureStat::getTotal).sum();
                d.setCount(count);
                double finalTime = Math.ceil(time / 60);
                d.setTime(finalTime);
                d.setWindturbineId(item.getKey());
                d.setStationId(stationId);
                d.setSnapId(SnowflakeGenerator.generateId());
                resultList.add(d);
            }
        }
        return resultList;
    }


    /**
     * Same grouping and totals as findByCondition, but the records come from a mapper query keyed
     * by one date instead of a start and end time.
     */
    public List<AlarmStat1> findByCondition2(String stationId,Date currentDate){
        List<AlarmStat1> resultList = new ArrayList<>();
        List<FeatureStat> lst = featurePressureStatMapper.searchByCondition2(stationId,currentDate);
        Map<String, List<FeatureStat>> typeGroupMap = lst.stream().collect(Collectors.groupingBy(FeatureStat::getTypeCode));
        Map<String, List<FeatureStat>> yawStatMap = new HashMap<>();
        for (HashMap.Entry<String, List<FeatureStat>> entry : typeGroupMap.entrySet()) {
            // The test is the reverse of the one in findByCondition, yet the split between
            // hydraulic and yaw codes is the same.
            if (!entry.getKey().contains("ZPH") && !entry.getKey().contains("YPH")) {
                Map<String, List<FeatureStat>> groupMap = entry.getValue().stream().collect(Collectors.groupingBy(FeatureStat::getWtId));
                for (HashMap.Entry<String, List<FeatureStat>> item : groupMap.entrySet()) {
                    AlarmStat1 d = new AlarmStat1();
                    d.setRelateParts("YYXT");
                    d.setRelatePartsText("液压系统");

                    if (item.getValue() != null && item.getValue().size() > 0) {
                        FeatureStat stat = item.getValue().get(0);
                        d.setAlertText(stat.getTypeName());
                    } else if (entry.getKey().equals("YYBYX")) {
                        d.setAlertText("液压泵运行");
                    } else if (entry.getKey().equals("LWYC")) {
                        d.setAlertText("滤网压差");
                    }
                    double time = item.getValue().stream().mapToDouble(FeatureStat::getTotalSeconds).sum();
                    int count = item.getValue().stream().mapToInt(FeatureStat::getTotal).sum();
                    d.setCount(count);
                    double finalTime = Math.ceil(time / 60);
                    d.setTime(finalTime);
                    d.setWindturbineId(item.getKey());
                    d.setStationId(stationId);
                    d.setSnapId(SnowflakeGenerator.generateId());
                    resultList.add(d);
                }
            } else {
                // Yaw groups are pooled here exactly as in findByCondition.
                if (!yawStatMap.containsKey("PH")) {
                    yawStatMap.put("PH", entry.getValue());
                } else {
                    List<FeatureStat> yawList = yawStatMap.get("PH");
                    yawList.addAll(entry.getValue());
                }
            }
        }

        for (HashMap.Entry<String, List<FeatureStat>> entry : yawStatMap.entrySet()) {
            Map<String, List<FeatureStat>> groupMapByWindturbineId = entry.getValue().stream().collect(Collectors.groupingBy(FeatureStat::getWtId));
            for (HashMap.Entry<String, List<FeatureStat>> item : groupMapByWindturbineId.entrySet()) {
                AlarmStat1 d = new AlarmStat1();
                d.setRelateParts("PHXT");
                d.setRelatePartsText("偏航系统");
                if (entry.getKey().equals("PH")) {
                    d.setAlertText("偏航");
                }
                double time = item.getValue().stream().mapToDouble(FeatureStat::getTotalSeconds).sum();
                int count = item.getValue().stream().mapToInt(FeatureStat::getTotal).sum();
                d.setCount(count);
                // Rounded up to whole minutes, so 61 s stores 2.
                double finalTime = Math.ceil(time / 60);
                d.setTime(finalTime);
                d.setWindturbineId(item.getKey());
                d.setStationId(stationId);
                d.setSnapId(SnowflakeGenerator.generateId());
                resultList.add(d);
            }
        }
        return resultList;
    }


    /**
     * Copies every record without grouping. The alert text is fixed, the time is the record's
     * seconds with no conversion to minutes, and the snap id is the record's own id rather than a
     * generated one.
     */
    public List<AlarmStat1> findAll(){
        List<AlarmStat1> resultList = new ArrayList<>();
        List<FeatureStat> lst = featurePressureStatMapper.searchAll();
        for(FeatureStat data:lst){
            AlarmStat1 d = new AlarmStat1();
            d.setAlertText("液压泵运行");
            d.setCount(data.getTotal());
            d.setTime(data.getTotalSeconds());
            d.setStationId(data.getStationId());
            d.setWindturbineId(data.getWtId());
            d.setSnapId(data.getId());
            resultList.add(d);
        }
        return  resultList;
    }
}
