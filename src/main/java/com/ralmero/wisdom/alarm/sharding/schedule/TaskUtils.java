/*
 * Runs weekly under Spring scheduling to give each station in the comma-separated stationname
 * property next month's alarm history table, built from a yyyyMM suffix and created only when the
 * mapper reports it missing.
 */
package com.ralmero.wisdom.alarm.sharding.schedule;

import com.ralmero.wisdom.alarm.sharding.mapper.AlarmHistoryMapper;

import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class TaskUtils {

    @Autowired
    AlarmHistoryMapper alarmHistoryMapper;

    @Value("${stationname}")
    String stationname;
    @Value("${tablespace}")
    String tablespace;
    //每周一早上11:45触发
    @Scheduled(cron = "0 45 11 * * 1")
    public void  doTask(){
        //创建下个月的表名后缀
        Calendar instance = Calendar.getInstance();
        // Calendar rolls the year when adding a month, so a December run yields January of the
        // next year.
        instance.add(Calendar.MONTH,1);
        String yearmonth=null;
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 and is padded to 01; months 10 to 12
        // are appended unpadded.
        int month = instance.get(Calendar.MONTH) + 1;
        if (month < 10){
            yearmonth = year +"0"+ month;
        }else {
            yearmonth = ""+year+month;
        }
        // Names are not trimmed, so spaces around commas stay in the station name.
        String[] stationnamelist=stationname.split(",");
        for(String s:stationnamelist) {
            //查询表名在数据库中是否存在，不存在就新建一个，并且创建对应的索引
            if (alarmHistoryMapper.isHasTable(s, yearmonth) == 0) {
                // The alter and index statements need the table to exist, so they follow its
                // creation; later weekly runs find the table and skip all four.
                alarmHistoryMapper.timedCreateTable(s, yearmonth, tablespace);
                alarmHistoryMapper.timedAlterTable(s, yearmonth, tablespace);
                alarmHistoryMapper.timedCreateAlerttimeIndex(s, yearmonth, tablespace);
                alarmHistoryMapper.timedCreateSnapidIndex(s, yearmonth, tablespace);
                System.out.println(s);
            }
        }
    }

}
