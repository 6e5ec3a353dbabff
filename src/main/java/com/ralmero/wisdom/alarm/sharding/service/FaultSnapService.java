/*
 * Builds filtered snapshot queries and reads top-N snapshots. It extends MyBatis-Plus ServiceImpl
 * so queryAll can use the inherited baseMapper with a QueryWrapper. getTopNumFault calls the
 * injected FaultSnapMapper directly.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.FaultSnap;
import com.ralmero.wisdom.alarm.sharding.mapper.FaultSnapMapper;
import com.ralmero.wisdom.alarm.sharding.util.DateUtil;
import com.ralmero.wisdom.alarm.sharding.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class FaultSnapService extends ServiceImpl<FaultSnapMapper, FaultSnap> {
    private static final Logger log = LoggerFactory.getLogger(FaultSnapService.class);
    @Autowired
    private FaultSnapMapper faultSnapMapper;

    /**
     * Each blank filter is skipped. Time filtering applies only when both bounds are given, using
     * parseDateTime. Results come newest first.
     */
    public List<FaultSnap> queryAll(String stationId, String windturbineId, String category1, String category2, String category3, String rank, String startTime, String endTime, String isOpened, String alertText) throws Exception {
        QueryWrapper<FaultSnap> wrapper = new QueryWrapper<>();
        if (StringUtils.hasText(stationId))
            wrapper.eq("STATIONID", stationId);

        if (StringUtils.hasText(windturbineId))
            wrapper.eq("WINDTURBINEID", windturbineId);

        if (StringUtils.hasText(category1))
            wrapper.eq("CATEGORY1", category1);

        if (StringUtils.hasText(category2))
            wrapper.eq("CATEGORY2", category2);

        if (StringUtils.hasText(category3))
            wrapper.eq("CATEGORY3", category3);

        if (StringUtils.hasText(rank))
            wrapper.eq("RANK", rank);

        if (StringUtils.hasText(isOpened))
            wrapper.eq("ISOPENED", Integer.valueOf(isOpened));

        // alertText is matched exactly with eq, not as a LIKE pattern.
        if (StringUtils.hasText(alertText))
            wrapper.eq("ALERTTEXT", alertText);

        if (StringUtil.isNotBlank(startTime) && StringUtil.isNotBlank(endTime))
            wrapper.between("LASTUPDATETIME", DateUtil.parseDateTime(startTime), DateUtil.parseDateTime(endTime));

        wrapper.orderByDesc("LASTUPDATETIME");

        return baseMapper.selectList(wrapper);
    }


    /**
     * Same 1..2000 clamp as the fault info version: "3000" reads 2000 snapshots, and "-1" returns
     * null. Non-numeric text makes parseInt throw.
     */
    public List<FaultSnap> getTopNumFault(String topNum) throws Exception {
        topNum = topNum.trim();
        int num = Integer.parseInt(topNum);

        if (num < 1) {
            return null;
        }
        if (num > 2000) {
            num = 2000;
        }
        return faultSnapMapper.getTopNumFault(num);
    }


}
