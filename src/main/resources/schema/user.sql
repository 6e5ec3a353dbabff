-- user tables; applied at every start, so each statement must be idempotent

CREATE TABLE IF NOT EXISTS ALARM_USER (
    ID BIGINT PRIMARY KEY,
    USERNAME VARCHAR,
    PASSWORD VARCHAR,
    CHINESENAME VARCHAR,
    ENABLED INTEGER,
    IDENTITY VARCHAR
);
