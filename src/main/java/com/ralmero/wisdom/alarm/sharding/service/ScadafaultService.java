/*
 * Saves, deletes and pages Scadafault records through ScadafaultMapper.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ralmero.wisdom.alarm.sharding.entity.Scadafault;
import com.ralmero.wisdom.alarm.sharding.mapper.ScadafaultMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScadafaultService extends ServiceImpl<ScadafaultMapper, Scadafault> {
    @Autowired
    private ScadafaultMapper scadafaultMapper;

    /**
     * A positive id updates, otherwise the record is inserted. Unlike ScadabjService, no id is
     * generated here and nothing is logged. An update for an id with no row returns 0 and does not
     * insert.
     */
    public int saveAndUpdateScadafault(Scadafault scadafault) {
        if (scadafault.getId() != null && scadafault.getId() > 0) {
            return scadafaultMapper.updateById(scadafault);
        } else {
            return scadafaultMapper.insert(scadafault);
        }
    }

    public int deleteScadafault(Scadafault scadafault) {
        return scadafaultMapper.deleteById(scadafault.getId());
    }

    public IPage<Scadafault> pageQueryAll(Page page){
        return scadafaultMapper.pageQueryAll(page);
    }
}
