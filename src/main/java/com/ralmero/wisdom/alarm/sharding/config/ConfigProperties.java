/*
 * Binds sharding.config.startDate and turns it into a Date once, on the first getSetupDate call.
 * When parsing throws, a fixed fallback date is used instead.
 */
package com.ralmero.wisdom.alarm.sharding.config;

import com.ralmero.wisdom.alarm.sharding.util.DateUtil;

import java.util.Date;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 告警快照初始数据配置
 * </p>
 */
@Data
@Component
@ConfigurationProperties("sharding.config")
public class ConfigProperties {

    private String startDate;
    private Date setupDate;

    public Date getSetupDate() {
        // The first result, parsed or fallback, is kept, so a later change to startDate is not
        // seen.
        if(setupDate != null) {
            return setupDate;
        }
        try {
            setupDate = DateUtil.parseDate(this.startDate);
        }catch (Exception ex) {
            // Date 构造的年份从1900起算
            setupDate = new Date(2018 - 1900,8,1);
        }
        return setupDate;
    }
}
