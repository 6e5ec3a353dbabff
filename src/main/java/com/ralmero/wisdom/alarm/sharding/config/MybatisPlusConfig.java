/*
 * Registers the MyBatis-Plus pagination interceptor, which caps page size, and the default SQL
 * injector that supplies the built-in mapper methods.
 */
package com.ralmero.wisdom.alarm.sharding.config;

import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.injector.ISqlInjector;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MybatisPlusConfig {

    /**
     * 分页插件，自动识别数据库类型
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        // The cap is 100 * 100, that is 10000 rows per page.
        PaginationInterceptor pi = new PaginationInterceptor();
        //设置最大单页限制数量
        pi.setLimit(100 * 100L);
        return pi;

    }

    /**
     * sql注入器
     */
    @Bean
    public ISqlInjector sqlInjector() {
        return new DefaultSqlInjector();
    }
}
