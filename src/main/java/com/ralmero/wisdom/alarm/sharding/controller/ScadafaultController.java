/*
 * Save, delete and paged listing endpoints under /scadafault; each hands off to ScadafaultService
 * and returns its result with no validation or error handling.
 */
package com.ralmero.wisdom.alarm.sharding.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ralmero.wisdom.alarm.sharding.entity.Scadafault;
import com.ralmero.wisdom.alarm.sharding.service.ScadafaultService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/scadafault")
@CrossOrigin
public class ScadafaultController {
    private static final Logger log = LoggerFactory.getLogger(ScadafaultController.class);
    @Autowired
    private ScadafaultService scadafaultService;


    /**
     * Scadafault is bound from request parameters, not a JSON body. The service's integer result
     * is returned unchanged, and delete below works the same way.
     */
    @PostMapping("/save")
    public int saveScadafault(Scadafault scadafault) {
        return scadafaultService.saveAndUpdateScadafault(scadafault);
    }


    @DeleteMapping("/delete")
    public int deleteScadafault(Scadafault scadafault) {
        return scadafaultService.deleteScadafault(scadafault);
    }


    @GetMapping("/page")
    public IPage<Scadafault> queryByPage(@RequestParam("pagenum") Integer pageNum, @RequestParam("pagesize") Integer pageSize) {

        // pagenum and pagesize are required, and MyBatis-Plus counts pages from 1. This listing
        // takes no filters.
        Page<Scadafault> page = new Page<Scadafault>(pageNum, pageSize);
        return scadafaultService.pageQueryAll(page);
    }
}
