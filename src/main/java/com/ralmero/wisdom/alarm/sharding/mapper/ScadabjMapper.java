/*
 * MyBatis mapper for SCADA alarm settings. pageQueryAll filters by point, station, enable flag and
 * description and returns one page inside an IPage. getAll returns a plain list with no paging.
 * The enable flag is passed as a String, not a boolean.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Scadabj;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description: SCADA报警设置
 */
@Mapper
public interface ScadabjMapper extends BaseMapper<Scadabj> {
    /**
     * 分页查询
     *
     * @param page        分页信息
     * @param pointKey    测点
     * @param stationId   电站
     * @param enable      报警启用
     * @param description 描述
     */
    IPage<Scadabj> pageQueryAll(Page page, @Param("pointKey") String pointKey,
                                @Param("stationId") String stationId,
                                @Param("enable") String enable,
                                @Param("description") String description);

    /**
     * Has no parameters and no Page, so every row the statement selects comes back in one list.
     */
    List<Scadabj> getAll();
}
