/*
 * MyBatis mapper for SCADA fault data, adding one paged query to the BaseMapper CRUD.
 */
package com.ralmero.wisdom.alarm.sharding.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Scadafault;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description: scada故障数据接口
 */
@Mapper
public interface ScadafaultMapper extends BaseMapper<Scadafault> {
    /**
     * Takes only the Page, so the result is paged but no argument filters it.
     */
    IPage<Scadafault> pageQueryAll(Page page);
}
