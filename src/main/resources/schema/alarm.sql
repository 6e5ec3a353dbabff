-- alarm tables; applied at every start, so each statement must be idempotent

CREATE TABLE IF NOT EXISTS ALARMSNAP (
    ID BIGINT PRIMARY KEY,
    STATIONID VARCHAR,
    PROJECTID VARCHAR,
    LINEID VARCHAR,
    WINDTURBINEID VARCHAR,
    ALERTVALUE INTEGER,
    CATEGORY1 VARCHAR,
    CATEGORY2 VARCHAR,
    CATEGORY3 VARCHAR,
    RANK VARCHAR,
    ISOPENED INTEGER,
    LASTUPDATETIME TIMESTAMP,
    STATIONNAME VARCHAR,
    PROJECTNAME VARCHAR,
    LINENAME VARCHAR,
    WINDTURBINENAME VARCHAR,
    ALERTTEXT VARCHAR,
    MODELID VARCHAR,
    TESTINGPOINTKEY VARCHAR,
    DATAINFO VARCHAR,
    ISCONFIRMED INTEGER,
    CONFIRMTIME TIMESTAMP,
    LASTUPDATEPERSON VARCHAR,
    IFIXPICTURE VARCHAR,
    IFIXTAG VARCHAR,
    LASTCLOSETIME TIMESTAMP,
    LASTCLOSEPERSON VARCHAR,
    CONFIRMPERSON VARCHAR
);

CREATE TABLE IF NOT EXISTS ALARMHISTORY (
    ID BIGINT PRIMARY KEY,
    ALERTTIME TIMESTAMP,
    MESSAGETYPE INTEGER,
    SNAPID BIGINT,
    DATAINFO VARCHAR,
    ALERTTEXTLAST VARCHAR
);

-- history rows live in one child table per station and month (TableNameService), all inheriting
-- ALARMHISTORY, so the parent reads every station and month; TaskUtils adds next month's tables.
-- The tables of next month, this month and the thirteen before it are made here: history written
-- early next month goes to next month's table, and the daily counts read yesterday's, last month's
-- and last year's tables (on the 1st, yesterday a year back is thirteen months back).
CREATE TABLE IF NOT EXISTS alarmhistory_before201907 (PRIMARY KEY (ID)) INHERITS (ALARMHISTORY);

DO '
DECLARE
    st TEXT;
    tb TEXT;
    m INT;
BEGIN
    FOREACH st IN ARRAY ARRAY[''sbq'', ''mhs'', ''nss'', ''xs'', ''qs'', ''dwk'', ''pl'', ''xh''] LOOP
        FOR m IN -1..13 LOOP
            tb := format(''alarmhistory_%s_%s'', st, to_char(now() - make_interval(months => m), ''YYYYMM''));
            EXECUTE format(''CREATE TABLE IF NOT EXISTS %I (PRIMARY KEY (ID)) INHERITS (ALARMHISTORY)'', tb);
            EXECUTE format(''CREATE INDEX IF NOT EXISTS %I ON %I (ALERTTIME)'', tb || ''_alerttime'', tb);
            EXECUTE format(''CREATE INDEX IF NOT EXISTS %I ON %I (SNAPID)'', tb || ''_snapid'', tb);
        END LOOP;
    END LOOP;
END';
