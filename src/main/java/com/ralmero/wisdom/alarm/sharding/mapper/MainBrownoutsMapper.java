package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.ralmero.wisdom.alarm.sharding.entity.MainBrownouts2;

import java.util.Date;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description: 拉限电事件
 */
@Repository
@Mapper
public interface MainBrownoutsMapper extends BaseMapper<MainBrownouts2> {
    /**
     * @Description: 查询拉限电事件的事件类型和事件数量
     * @param currentDate
     * @return java.util.Map
     */
    Map<String,String> queryMainBrownouts2Count(@Param("currentDate")Date currentDate);
}
