/*
 * Runs the alarm-count and shutdown statistics endpoints end to end. recordAndCount seeds the
 * rule, part, station, turbines and feature stats that the counts join to. It then posts
 * yesterday's raises and resets of three custom snaps and triggers /alarm/count/start. A static
 * flag keeps this to one run per test class, and the other tests read ALARMCOUNT directly or
 * through the query endpoints. The count reads monthly history tables, so these are created first.
 * The shutdown tests seed fixed events in March 2020 plus one stamped now. Many endpoints wrap
 * their answer as code and data, which data unwraps after asserting code 200.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralmero.wisdom.ApiTestBase;
import com.ralmero.wisdom.alarm.sharding.service.AlarmHistoryService;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Statistics and shutdowns. Station STQ_FDC (history tables alarmhistory_stq_*), turbines
 * STQ_W9, STQ_W10 (line STQL1/STQL2) and STQ_W11 (line STQL1), custom snaps 880011001-3 are this
 * class's own. Yesterday: snap A (W9, T1) raised 10:00 and reset 10:30; snap B (W10, T1) raised
 * 11:00 and never reset; snap C (W10, T2) raised 12:00 and reset 12:10.
 */
class StatsApiTest extends ApiTestBase {

    static final String ST = "STQ_FDC", W9 = "STQ_W9", W10 = "STQ_W10", W11 = "STQ_W11";
    static final String T1 = "STQ告警甲", T2 = "风向突变";
    /**
     * MIN and HOUR are milliseconds. The ids double as the base of each snap's alertValue.
     */
    static final long A = 880011001L, B = 880011002L, C = 880011003L, MIN = 60_000L, HOUR = 60 * MIN;
    /**
     * The flag is static because JUnit creates a new instance for each test method. If a run fails
     * before the end, it stays false and the next test retries.
     */
    static boolean counted;

    @Autowired
    AlarmHistoryService alarmHistoryService;

    Date yesterday;
    String y;

    @BeforeEach
    void days() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        yesterday = day.parse(day.format(cal.getTime()));
        y = day.format(yesterday);
    }

    static String month(Date d) {
        return new SimpleDateFormat("yyyyMM").format(d);
    }

    void historyTable(Date d) {
        historyTables("SELECT 'STQ_FDC'", d);
    }

    /** The count runs read the monthly history table of every station they visit: make them if missing. */
    void historyTables(String stations, Date... days) {
        for (String st : jdbc.queryForList(stations, String.class)) {
            // A station id is cut at its first underscore and lowercased, so STQ_FDC gives the
            // table alarmhistory_stq_ followed by yyyyMM.
            String prefix = st.split("_")[0].toLowerCase();
            for (Date d : days) {
                // Only prefixes of lowercase letters and digits become table names, and other
                // station ids are skipped.
                if (prefix.matches("[a-z0-9]+")) {
                    // Each child table inherits ALARMHISTORY and declares its own primary key, and
                    // IF NOT EXISTS keeps repeated calls harmless.
                    jdbc.execute("CREATE TABLE IF NOT EXISTS alarmhistory_" + prefix + "_" + month(d)
                            + " (PRIMARY KEY (ID)) INHERITS (ALARMHISTORY)");
                }
            }
        }
    }

    static Map<String, Object> snap(long id, String wt, String text, int opened, long time, String category3) {
        Map<String, Object> s = new HashMap<>();
        s.put("id", id);
        s.put("stationId", ST);
        s.put("windturbineId", wt);
        s.put("alertText", text);
        s.put("modelId", "STQM");
        // A gives 880011, B 880012 and C 880013. The fault statistic test relies on 880011
        // matching a WARNING2 EDNAVALUE.
        s.put("alertValue", (int) (id - A) + 880011);
        s.put("category1", "custom");
        s.put("category2", "1");
        s.put("category3", category3);
        s.put("rank", "3");
        s.put("isOpened", opened);
        s.put("lastUpdateTime", time);
        return s;
    }

    /** Records yesterday's alarms through the alarm endpoint and runs /alarm/count/start, once. */
    void recordAndCount() {
        // history is written to the table of the month it is recorded in, the count reads yesterday's
        assumeTrue(month(yesterday).equals(month(new Date())), "not on the first day of a month");
        // The assumption comes before this check, so it holds for each test even after the count
        // has already run.
        if (counted) {
            return;
        }
        historyTable(yesterday);
        // Every station with custom snaps needs yesterday's table as well, since the count run
        // visits them all.
        historyTables("SELECT DISTINCT STATIONID FROM ALARMSNAP WHERE CATEGORY1 = 'custom' AND STATIONID IS NOT NULL", yesterday);
        // Clears earlier runs of the three snaps from the counts, the history and the snaps.
        jdbc.update("DELETE FROM ALARMCOUNT WHERE SNAPID IN (?,?,?)", A, B, C);
        jdbc.update("DELETE FROM ALARMHISTORY WHERE SNAPID IN (?,?,?)", A, B, C);
        jdbc.update("DELETE FROM ALARMSNAP WHERE ID IN (?,?,?)", A, B, C);
        // The rule named after T1 links the text to related part STQP. The per-part and padded
        // queries then report STQP and its part name, STQ部件.
        jdbc.update("INSERT INTO ALERTRULE2 (ID, NAME, RELATEDPARTS) VALUES ('ZX901STQ', ?, 'STQP') ON CONFLICT DO NOTHING", T1);
        jdbc.update("INSERT INTO WINDTURBINEPARTS (ID, PARTCODE, NAME) VALUES ('STQP1', 'STQP', 'STQ部件') ON CONFLICT DO NOTHING");
        jdbc.update("INSERT INTO WINDPOWERSTATION (ID, NAME) VALUES (?, 'STQ场') ON CONFLICT DO NOTHING", ST);
        // W9 and W11 share line STQL1 and W10 is alone on STQL2. All three are in project STQP
        // with model STQM.
        String[][] wts = {{W9, "STQL1"}, {W10, "STQL2"}, {W11, "STQL1"}};
        for (String[] w : wts) {
            jdbc.update("INSERT INTO WINDTURBINE (ID, NAME, WINDPOWERSTATIONID, PROJECTID, LINEID, MODELID)"
                    + " VALUES (?, ?, ?, 'STQP', ?, 'STQM') ON CONFLICT DO NOTHING", w[0], w[0], ST, w[1]);
        }
        // feature stats of yesterday: W9 pump runs 3 times for 61 s, W10 yaws twice for 120 s
        String fs = "INSERT INTO FEATURE_STAT (ID, WTID, STATIONID, STATDATE, TOTAL, TOTALSECONDS, TYPECODE, TYPENAME)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (ID) DO UPDATE SET STATDATE = EXCLUDED.STATDATE";
        jdbc.update(fs, 880012001L, W9, ST, yesterday, 3, 61, "YYBYX", "液压泵运行");
        jdbc.update(fs, 880012002L, W10, ST, yesterday, 2, 120, "ZPH", "左偏航");
        // and today's, the end day of the queries, which [start, end) leaves out
        jdbc.update(fs, 880012003L, W9, ST, new Date(yesterday.getTime() + 24 * HOUR), 5, 50, "YYBYX", "液压泵运行");

        // yesterday is already midnight, so adding hours gives the times of day.
        long d = yesterday.getTime();
        List<Map<String, Object>> raise = List.of(snap(A, W9, T1, 1, d + 10 * HOUR, "1"),
                snap(B, W10, T1, 1, d + 11 * HOUR, "1"), snap(C, W10, T2, 1, d + 12 * HOUR, "1"));
        List<Map<String, Object>> reset = List.of(snap(A, W9, T1, 0, d + 10 * HOUR + 30 * MIN, null),
                snap(C, W10, T2, 0, d + 12 * HOUR + 10 * MIN, null));
        // The raises are posted before the resets so that each reset finds its open raise.
        rest.postForObject("/alarm/snap/batch", raise, String.class);
        rest.postForObject("/alarm/snap/batch", reset, String.class);
        // The count run covers yesterday, the day the snaps were stamped with.
        rest.getForObject("/alarm/count/start", String.class);
        counted = true;
    }

    Map<String, Object> count(long snap) {
        // The returned map uses lowercase column names, as the tests' keys show.
        return jdbc.queryForMap("SELECT ALARMDATE, COUNT, TIME FROM ALARMCOUNT WHERE SNAPID = ?", snap);
    }

    static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    @SuppressWarnings("unchecked")
    static <T> T data(Map<?, ?> ajax) {
        assertEquals(200, ajax.get("code"));
        return (T) ajax.get("data");
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        // Both sides are compared as strings, so a Long id matches an Integer in the JSON. The
        // method returns null when nothing matches.
        return rows.stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(key)))).findFirst().orElse(null);
    }

    @Test
    void countStartWritesYesterdaysCountsAndMinutesPerCustomAlarm() {
        recordAndCount();
        Map<String, Object> a = count(A);
        assertEquals(yesterday, a.get("alarmdate"));
        // A's raise and its reset count as 2 records, and 10:00 to 10:30 gives 30 minutes.
        assertEquals(2, a.get("count"));
        assertEquals(30.0, a.get("time"));
    }

    // the raise/reset pairing: an unpaired raise counts no minutes (0.0), a 10-minute pair 10.0
    @Test
    void countPairsEachRaiseWithItsReset() {
        recordAndCount();
        assertEquals(1, count(B).get("count"));
        assertEquals(0.0, count(B).get("time"));
        assertEquals(2, count(C).get("count"));
        assertEquals(10.0, count(C).get("time"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void queryAnswersAlarmCountsThenFeatureStats() {
        recordAndCount();
        // The end date is the day after yesterday, so yesterday is fully inside the [start, end)
        // range.
        List<Map<String, Object>> rows = rest.getForObject("/alarm/count/query?stationid=" + ST + "&startdate=" + y
                + "&enddate=" + nextDay(), List.class);
        Map<String, Object> a = find(rows, "snapId", A);
        assertEquals(W9, a.get("windturbineId"));
        assertEquals(T1, a.get("alertText"));
        assertEquals(2, a.get("count"));
        assertEquals(30.0, a.get("time"));
        Map<String, Object> pump = find(rows, "alertText", "液压泵运行");
        assertEquals(3, pump.get("count"));
        // W9's pump ran 61 seconds and is reported as 2.0 minutes, so seconds round up to whole
        // minutes. The count of 3 excludes today's 5.
        assertEquals(2.0, pump.get("time"));
        // The feature stats follow the alarm counts, so the yaw entry ends the list.
        assertEquals("偏航", rows.get(rows.size() - 1).get("alertText"));

        List<Map<String, Object>> names = rest.getForObject("/alarm/rule/names", List.class);
        assertTrue(names.stream().anyMatch(n -> T1.equals(n.get("key")) && T1.equals(n.get("value"))));
    }

    String nextDay() {
        // Adding 25 hours instead of 24 still lands on the next calendar day when that day is 23
        // or 25 hours long.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(yesterday.getTime() + 24 * HOUR + HOUR));
    }

    // the padding of missing texts, per turbine, and the order by turbine number (9 before 10)
    @Test
    @SuppressWarnings("unchecked")
    void queryNewPadsEachTurbineWithTheMissingTextsAndSortsByTurbineNumber() {
        recordAndCount();
        String q = "?stationid=" + ST + "&startdate=" + y + "&enddate=" + nextDay();
        List<Map<String, List<Map<String, Object>>>> list = rest.getForObject("/alarm/count/query/new" + q, List.class);
        // Each element is a single-key map per turbine. W9 comes before W10 by turbine number,
        // whereas string order would put W10 first, and W11 has no alarms.
        assertEquals(List.of(W9), new ArrayList<>(list.get(0).keySet()));
        assertEquals(List.of(W10), new ArrayList<>(list.get(1).keySet()));
        List<Map<String, Object>> w9 = list.get(0).get(W9), w10 = list.get(1).get(W10);
        assertEquals(w9.size(), w10.size());
        assertEquals(0, find(w9, "alertText", T2).get("count"));
        assertEquals(2, find(w10, "alertText", T2).get("count"));
        // Padding also covers texts that neither turbine raised, so both lists have the same
        // length.
        assertEquals(0, find(w10, "alertText", "齿轮箱高速轴轴温大于90度").get("count"));
        assertEquals("STQP", find(w9, "alertText", T1).get("relateParts"));
        assertEquals("STQ部件", find(w9, "alertText", T1).get("relatePartsText"));

        List<Map<String, Object>> list2 = data(rest.getForObject("/alarm/count/query/new2" + q, Map.class));
        assertEquals(List.of(W9), new ArrayList<>(list2.get(0).keySet()));
        // Unparseable dates are answered with code 500 instead of an exception.
        Map<?, ?> bad = rest.getForObject("/alarm/count/query/new2?stationid=" + ST + "&startdate=x&enddate=y", Map.class);
        assertEquals(500, bad.get("code"));
    }

    // yesterday's figures per related part
    @Test
    void alltotalSumsYesterdayPerRelatedPart() {
        recordAndCount();
        Map<String, Map<String, Object>> parts = data(rest.getForObject("/alarm/count/query/alltotal?stationid=" + ST, Map.class));
        // STQP sums A's 2 and B's 1 records, and the time is A's 30 minutes plus B's 0. C's text
        // is not linked to STQP.
        assertEquals(3, parts.get("STQP").get("count"));
        assertEquals(30.0, num(parts.get("STQP").get("time")));
        assertEquals("STQ部件", parts.get("STQP").get("relatePartsText"));
        // YYXT matches W9's pump total of 3 for yesterday, and PHXT matches W10's yaw total of 2.
        assertEquals(3, parts.get("YYXT").get("count"));
        assertEquals(2, parts.get("PHXT").get("count"));
        assertEquals("偏航系统", parts.get("PHXT").get("relatePartsText"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void perTurbinePerAlarmAndPerLineStatistics() {
        recordAndCount();
        // Here both dates are yesterday, unlike the start and end dates of the query endpoints.
        String q = "?stationid=" + ST + "&datebegin=" + y + "&dateend=" + y;
        Map<String, Map<String, Object>> w10 = rest.getForObject("/alarm/count/querymap" + q + "&windturbineid=" + W10, Map.class);
        // The answer is keyed by snap id as a string, and W10 has B and C.
        assertEquals(2, w10.size());
        assertEquals(T1, w10.get(String.valueOf(B)).get("alarmtext"));
        assertEquals(1, w10.get(String.valueOf(B)).get("sum"));
        assertEquals(2, w10.get(String.valueOf(C)).get("sum"));
        assertEquals(10.0, w10.get(String.valueOf(C)).get("times"));
        Map<String, Object> w9 = data(rest.getForObject("/alarm/count/querymap2" + q + "&windturbineid=" + W9, Map.class));
        assertEquals(List.of(String.valueOf(A)), new ArrayList<>(w9.keySet()));

        // per turbine, the counts of the alarm text of snap A
        assertEquals(Map.of(W9, 2, W10, 1), rest.getForObject("/alarm/count/querybyname" + q + "&snapid=" + A, Map.class));
        Map<String, Object> byName = data(rest.getForObject("/alarm/count/querybyname2" + q + "&snapid=" + C, Map.class));
        // C's text T2 occurs only on W10.
        assertEquals(Map.of(W10, 2), byName);
        // a snap id without alarms in the range counts no turbine
        assertEquals(Map.of(), rest.getForObject("/alarm/count/querybyname" + q + "&snapid=1", Map.class));
        List<Map<String, Object>> none = rest.getForObject("/alarm/count/lineandproject" + q + "&snapid=1", List.class);
        // A line with no alarm still appears, with happendsum 0.
        assertEquals(List.of(0, 0), List.of(find(none, "linenum", "STQL1").get("happendsum"),
                find(none, "linenum", "STQL2").get("happendsum")));

        // per line and project: turbines on the line, and those with the alarm
        List<Map<String, Object>> lines = rest.getForObject("/alarm/count/lineandproject" + q + "&snapid=" + A, List.class);
        assertEquals(2, lines.size());
        Map<String, Object> l1 = find(lines, "linenum", "STQL1"), l2 = find(lines, "linenum", "STQL2");
        assertEquals("STQP", l1.get("projectnum"));
        // STQL1 holds W9 and W11, and only W9 raised T1.
        assertEquals(List.of(2, 1), List.of(l1.get("sum"), l1.get("happendsum")));
        // STQL2 holds W10, which raised T1 through B.
        assertEquals(List.of(1, 1), List.of(l2.get("sum"), l2.get("happendsum")));
        List<Map<String, Object>> lines2 = data(rest.getForObject("/alarm/count/lineandproject2" + q + "&snapid=" + C, Map.class));
        assertEquals(0, find(lines2, "linenum", "STQL1").get("happendsum"));
        assertEquals(1, find(lines2, "linenum", "STQL2").get("happendsum"));
    }

    // an invalid date is answered with the error result
    @Test
    void invalidDateIsAnsweredWithTheErrorResult() {
        String q = "?stationid=" + ST + "&datebegin=yesterday&dateend=today&snapid=" + A;
        assertEquals(500, rest.getForObject("/alarm/count/querybyname2" + q, Map.class).get("code"));
        assertEquals(500, rest.getForObject("/alarm/count/lineandproject2" + q, Map.class).get("code"));
        // 2020-13 has no valid month.
        assertEquals(500, rest.getForObject("/shutdown/list?stId=" + ST + "&startDate=2020-13&endDate=x", Map.class).get("code"));
    }

    void seedShutdowns() {
        // Three types sit under gz and one under stq. The tests expect 不明确 and the stq type to be
        // left out.
        jdbc.update("INSERT INTO STOPTYPE (ID, NAME, PARENTID) VALUES ('gzstq1', 'STQ故障一', 'gz'), ('gzstq2', 'STQ故障二', 'gz'),"
                + " ('gzbmq', '不明确', 'gz'), ('stqx', 'STQ其他', 'stq') ON CONFLICT DO NOTHING");
        String ev = "INSERT INTO SHUTDOWNEVENT (ID, WINDPOWERSTATIONID, WINDTURBINEID, STOPTIME, STOPHOURS, STOPTYPEID)"
                + " VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT (ID) DO UPDATE SET STOPTIME = EXCLUDED.STOPTIME";
        jdbc.update(ev, "STQ-E1", ST, W9, Timestamp.valueOf("2020-03-05 08:00:00"), 2, "gzstq1");
        jdbc.update(ev, "STQ-E2", ST, W9, Timestamp.valueOf("2020-03-05 10:00:00"), 3, "gzstq1");
        jdbc.update(ev, "STQ-E3", ST, W10, Timestamp.valueOf("2020-03-06 00:00:00"), 4, "gzstq2");
        // E3 falls exactly on the end day's midnight and E4 one second after it.
        jdbc.update(ev, "STQ-E4", ST, W10, Timestamp.valueOf("2020-03-06 00:00:01"), 9, "gzstq2");
        jdbc.update(ev, "STQ-E5", ST, W9, new Timestamp(System.currentTimeMillis()), 1, "gzstq1");
        jdbc.update("INSERT INTO MAINBROWNOUTS2 (ID, STOPTIME, WINDPOWERSTATIONID) VALUES ('STQ-B1', ?, ?)"
                + " ON CONFLICT (ID) DO UPDATE SET STOPTIME = EXCLUDED.STOPTIME", new Timestamp(System.currentTimeMillis()), ST);
    }

    @Test
    @SuppressWarnings("unchecked")
    void shutdownsGroupedHoursAndCountsPerTurbineAndType() {
        seedShutdowns();
        List<Map<String, List<Map<String, Object>>>> list = data(rest.getForObject(
                "/shutdown/list?stId=" + ST + "&startDate=2020-03-05&endDate=2020-03-06", Map.class));
        assertEquals(List.of(W9), new ArrayList<>(list.get(0).keySet()));
        assertEquals(List.of(W10), new ArrayList<>(list.get(1).keySet()));
        List<Map<String, Object>> w9 = list.get(0).get(W9), w10 = list.get(1).get(W10);
        // E1 and E2 give 2 + 3 = 5 hours in 2 stops.
        assertEquals(5.0, find(w9, "typeID", "gzstq1").get("time"));
        assertEquals(2, find(w9, "typeID", "gzstq1").get("count"));
        assertEquals("STQ故障一", find(w9, "typeID", "gzstq1").get("type"));
        assertEquals(0, find(w9, "typeID", "gzstq2").get("count"));
        assertNull(find(w9, "typeID", "gzbmq"));
        // the end day counts from its midnight only
        assertEquals(4.0, find(w10, "typeID", "gzstq2").get("time"));

        Map<String, Map<String, Object>> today = data(rest.getForObject("/shutdown/count/alltotal?stId=" + ST, Map.class));
        assertEquals(1, today.get("gzstq1").get("count"));
        // Only E5 falls today, with 1 hour.
        assertEquals(1.0, today.get("gzstq1").get("time"));
        assertEquals(0, today.get("gzstq2").get("count"));
        assertFalse(today.containsKey("gzbmq"));

        List<Map<String, Object>> types = data(rest.getForObject("/Stoptype/treeType", Map.class));
        assertEquals("STQ故障二", find(types, "id", "gzstq2").get("name"));
        assertNull(find(types, "id", "stqx"));
    }

    @Test
    void todaycountAnswersTodaysShutdownsAndBrownouts() {
        seedShutdowns();
        // The expected figures are read from the tables, because other rows for today can exist
        // besides the seeded ones.
        long shutdowns = jdbc.queryForObject("SELECT COUNT(*) FROM SHUTDOWNEVENT WHERE STOPTIME >= CURRENT_DATE AND STOPTIME < CURRENT_DATE + 1", Long.class);
        long brownouts = jdbc.queryForObject("SELECT COUNT(*) FROM MAINBROWNOUTS2 WHERE STOPTIME >= CURRENT_DATE AND STOPTIME < CURRENT_DATE + 1", Long.class);
        alarmHistoryService.refreshTodayCount(); // the scheduled refresh
        Map<String, Object> counts = data(rest.getForObject("/alarm/count/todaycount", Map.class));
        assertEquals(Map.of("shutdown", (int) shutdowns, "brownouts", (int) brownouts), counts);
    }

    @Test
    @SuppressWarnings("unchecked")
    void faultStatisticFillsTheMonthsRowsPerTurbineAndWarningType() {
        recordAndCount();
        Calendar counted = Calendar.getInstance(); // the run counts into yesterday's month
        counted.setTime(yesterday);
        // Calendar months start at 0, hence the + 1.
        String year = String.valueOf(counted.get(Calendar.YEAR)), month = String.valueOf(counted.get(Calendar.MONTH) + 1);
        jdbc.update("DELETE FROM FAULTSTATISTICWINDTURBINE WHERE WINDPOWERSTATIONID = ?", ST);
        // the same code is a point of another model too, which the turbines of STQM do not count
        jdbc.update("INSERT INTO WARNING2 (ID, EDNAVALUE, WARNINGTYPEID, MODELID) VALUES ('STQWARN1', 880011, 'STQTYPE', 'STQM'),"
                + " ('STQWARN2', 880011, 'STQTYPE', 'STQM2') ON CONFLICT DO NOTHING");
        // the run also reads the same day a month and a year back
        Calendar monthBack = Calendar.getInstance(), yearBack = Calendar.getInstance();
        monthBack.add(Calendar.MONTH, -1);
        yearBack.add(Calendar.YEAR, -1);
        // Every station id containing FDC gets tables for yesterday, and for the day before the
        // same date a month and a year back.
        historyTables("SELECT ID FROM WINDPOWERSTATION WHERE STRPOS(ID, 'FDC') > 0", yesterday,
                new Date(monthBack.getTimeInMillis() - 24 * HOUR), new Date(yearBack.getTimeInMillis() - 24 * HOUR));

        // The endpoint answers a number as text, which must be positive.
        assertTrue(Integer.parseInt(rest.getForObject("/faultStatistic/snap/list", String.class)) > 0);
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM FAULTSTATISTICWINDTURBINE"
                + " WHERE WINDPOWERSTATIONID = ? AND YEAR = ? AND MONTH = ? AND WARNINGTYPE = 'STQTYPE'", ST, year, month);
        // There is one row per STQM turbine: W9, W10 and W11.
        assertEquals(3, rows.size());
        Map<String, Object> w9 = find(rows, "windturbineid", W9);
        // W9 counts A's 2 records and 30 minutes, and W11 is padded with 0.
        assertEquals(2.0, w9.get("monthwarningnum"));
        assertEquals(30.0, w9.get("monthwarningtime"));
        assertEquals(0.0, find(rows, "windturbineid", W11).get("monthwarningnum"));
    }
}
