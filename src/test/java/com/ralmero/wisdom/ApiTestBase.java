package com.ralmero.wisdom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the whole service on a random port against the PostgreSQL database alarm_test (or the
 * one named by the environment variable TEST_DB), which
 * .ci/run creates; every HTTP test extends it, so they share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/${TEST_DB:alarm_test}")
public abstract class ApiTestBase {

    /**
     * Bound to the random port, so relative paths such as /info/publickey reach this service.
     */
    @Autowired
    protected TestRestTemplate rest;

    /**
     * Uses the service's own database, so tests can read rows the API wrote.
     */
    @Autowired
    protected JdbcTemplate jdbc;
}
