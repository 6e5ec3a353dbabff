/*
 * Saves, deletes and pages Scadabj records through ScadabjMapper, recording each successful insert
 * or update through LogService.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.Scadabj;
import com.ralmero.wisdom.alarm.sharding.logtool.LogService;
import com.ralmero.wisdom.alarm.sharding.mapper.ScadabjMapper;
import com.ralmero.wisdom.alarm.sharding.util.SnowflakeGenerator;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScadabjService extends ServiceImpl<ScadabjMapper, Scadabj> {
    @Autowired
    private ScadabjMapper scadabjMapper;

    @Autowired
    private LogService logService;

    /**
     * A positive id means update. The stored row is read first so the log gets old and new values,
     * and if no row has that id nothing is written and 0 is returned. A null or non-positive id
     * means insert with a new snowflake id. Logging happens only when the mapper reports a changed
     * row, and uses the user name carried on the entity.
     */
    public int saveAndUpdateScadabj(Scadabj scadabj) {
        int result = 0;
        if (scadabj.getId() != null && scadabj.getId() > 0) {
            Scadabj oldData = scadabjMapper.selectById(scadabj.getId());
            if (oldData != null) {
                result = scadabjMapper.updateById(scadabj);
                //记录日志
                if (result > 0) {
                    logService.scadaUpdateLog(oldData, scadabj, scadabj.getUserName());
                }
            }
        } else {
            scadabj.setId(SnowflakeGenerator.generateId());
            result = scadabjMapper.insert(scadabj);
            if (result > 0) {
                logService.scadaAddLog(scadabj, scadabj.getUserName());
            }
        }
        return result;
    }

    /**
     * Deletes by id alone; the result is the mapper's affected-row count.
     */
    public int deleteScadabj(Scadabj scadabj) {
        return scadabjMapper.deleteById(scadabj.getId());
    }

    /**
     * Filtering and paging are done by the mapper query; all arguments are passed through
     * unchanged.
     */
    public IPage<Scadabj> pageQueryAll(Page page, String pointKey, String stationId, String enable, String description) {
        return scadabjMapper.pageQueryAll(page, pointKey, stationId, enable, description);
    }

    public List<Scadabj> test() {
        QueryWrapper<Scadabj> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().and(obj -> {
                    obj.eq(Scadabj::getPointKey, "PLSJ1.NX_GD_PLG_DQ_P1_L1_001_DI0888").eq(Scadabj::getCategory1, "SYZ");
        });
       list(queryWrapper);
        return scadabjMapper.getAll();
    }


}
