/*
 * Exercises the alarm HTTP endpoints and checks what they stored with direct SQL on the shared
 * test database. Each test instance has its own tag, put into turbine ids, testing point keys and
 * alert texts, so tests find only their own rows among data left by other tests or runs. snap
 * builds request bodies and post requires status 200. snapId, history and records read results
 * back. This month's history tables are named alarmhistory_ plus the lower-cased station prefix
 * plus yyyyMM.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmero.wisdom.ApiTestBase;
import com.ralmero.wisdom.alarm.sharding.schedule.TaskUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** Recording alarms, reading snapshots, reading history, next month's history tables. */
class AlarmsApiTest extends ApiTestBase {

    @Autowired
    private TaskUtils taskUtils;

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh tag.
     */
    private final String tag = "ALMT" + System.nanoTime();
    /**
     * The yyyyMM suffix of this month's history tables.
     */
    private final String ym = new SimpleDateFormat("yyyyMM").format(new Date());
    /**
     * One clock reading per test, so all time offsets count from the same instant.
     */
    private final long now = System.currentTimeMillis();

    /**
     * alertValue is random in [100,000,000, 2,000,000,000), so lookups by alert value are unlikely
     * to match another test's snapshot; category2 is always "1".
     */
    private Map<String, Object> snap(String tp, String station, String category1, String rank, int opened, long time) {
        Map<String, Object> s = new HashMap<>();
        s.put("stationId", station);
        s.put("windturbineId", station + "_" + tag);
        s.put("alertValue", ThreadLocalRandom.current().nextInt(100_000_000, 2_000_000_000));
        s.put("category1", category1);
        s.put("category2", "1");
        s.put("rank", rank);
        s.put("isOpened", opened);
        s.put("lastUpdateTime", time);
        s.put("alertText", tag + " " + tp);
        s.put("testingpointKey", tag + tp);
        return s;
    }

    private void post(String path, Object body) {
        assertEquals(200, rest.postForEntity(path, body, String.class).getStatusCodeValue());
    }

    /**
     * queryForObject fails unless exactly one row matches, so each tp suffix must be unique within
     * a tag.
     */
    private long snapId(String tp) {
        return jdbc.queryForObject("SELECT ID FROM ALARMSNAP WHERE TESTINGPOINTKEY = ?", Long.class, tag + tp);
    }

    /**
     * The table and column are concatenated into the SQL; only the snapshot id is a bind
     * parameter.
     */
    private List<String> history(String table, long snapId, String column) {
        return jdbc.queryForList("SELECT " + column + " FROM " + table + " WHERE SNAPID = ? ORDER BY ALERTTIME",
                String.class, snapId);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> records(Map<String, Object> page) {
        return (List<Map<String, Object>>) page.get("records");
    }

    @Test
    void recordingABatchUpsertsSnapsAndAddsHistoryAndFaults() {
        Map<String, Object> a = snap("A", "SBQ_FDC", "windturbine", "3", 1, now - 60_000);
        Map<String, Object> b = snap("B", "MHS_FDC", "windturbine", "5", 1, now - 60_000);
        Map<String, Object> c = snap("C", "SBQ_FDC", "windturbine", "3", 1, now - 60_000);
        // A random id of at least 2^40 is unlikely to clash with an existing snapshot.
        long cId = ThreadLocalRandom.current().nextLong(1L << 40, Long.MAX_VALUE);
        c.put("id", cId);
        c.put("category3", "1"); // an id with category3 "1" is a new snapshot
        post("/alarm/snap/batch", Arrays.asList(a, b, c));
        // A and B were sent without ids, so their ids are read back from ALARMSNAP.
        long aId = snapId("A"), bId = snapId("B");
        assertEquals(cId, snapId("C"));

        // The second batch sends A and B by id, closed and a minute later.
        a.put("id", aId);
        b.put("id", bId);
        a.put("isOpened", 0);
        b.put("isOpened", 0);
        a.put("lastUpdateTime", now);
        b.put("lastUpdateTime", now);
        post("/alarm/snap/batch", Arrays.asList(a, b));

        assertEquals(0, jdbc.queryForObject("SELECT ISOPENED FROM ALARMSNAP WHERE ID = ?", Integer.class, aId));
        // A and B each now have two rows in their own station's table: type 1 from the open post,
        // then 3 from the close. C, posted only once, has one row.
        assertEquals(Arrays.asList("1", "3"), history("alarmhistory_sbq_" + ym, aId, "MESSAGETYPE"));
        assertEquals(Arrays.asList("1", "3"), history("alarmhistory_mhs_" + ym, bId, "MESSAGETYPE"));
        assertEquals(1, history("alarmhistory_sbq_" + ym, cId, "MESSAGETYPE").size());
        // Only rank 5 snapshots get a fault snapshot here. B has one, closed along with B and
        // categorised FJ, while A and C at rank 3 have none.
        Map<String, Object> fault = jdbc.queryForMap("SELECT ID, ISOPENED, CATEGORY1 FROM FAULTSNAP WHERE ALARMSNAPID = ?", bId);
        // PostgreSQL folds unquoted column names to lower case, hence the lower-case map keys.
        assertEquals(0, fault.get("isopened"));
        assertEquals("FJ", fault.get("category1"));
        assertEquals(Arrays.asList("1", "3"), jdbc.queryForList(
                "SELECT MESSAGETYPE FROM FAULTHISTORY WHERE SNAPID = ? ORDER BY FAULTTIME", String.class, fault.get("id")));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM FAULTSNAP WHERE ALARMSNAPID IN (?, ?)", Integer.class, aId, cId));
    }

    @Test
    void postingOneAlarmInsertsThenUpdatesItWithItsFault() {
        Map<String, Object> s = snap("ONE", "XS_FDC", "windturbine", "5", 1, now - 60_000);
        // The same open-then-close cycle, this time through the single-snapshot endpoint, with the
        // id added for the second post.
        post("/alarm/snap", s);
        long id = snapId("ONE");
        s.put("id", id);
        s.put("isOpened", 0);
        s.put("lastUpdateTime", now);
        post("/alarm/snap", s);

        assertEquals(0, jdbc.queryForObject("SELECT ISOPENED FROM ALARMSNAP WHERE ID = ?", Integer.class, id));
        assertEquals(Arrays.asList("1", "3"), history("alarmhistory_xs_" + ym, id, "MESSAGETYPE"));
        // The fault history is reached by joining FAULTSNAP on ALARMSNAPID, and only a closed
        // fault snapshot qualifies.
        assertEquals(Arrays.asList("1", "3"), jdbc.queryForList("SELECT h.MESSAGETYPE FROM FAULTHISTORY h "
                + "JOIN FAULTSNAP f ON f.ID = h.SNAPID WHERE f.ALARMSNAPID = ? AND f.ISOPENED = 0 ORDER BY h.FAULTTIME",
                String.class, id));
    }

    @Test
    void switchTextsOfSubstationsGetTheirPositionInAlarmAndFaultHistory() {
        Map<String, Object> open = snap("SW0", "NSS_FDC", "SYZ", "5", 1, now);
        open.put("alertText", tag + " 开关");
        open.put("dataInfo", "0");
        Map<String, Object> closed = snap("SW1", "NSS_FDC", "SYZ", "3", 1, now);
        closed.put("alertText", tag + " 刀闸");
        closed.put("dataInfo", "1");
        Map<String, Object> other = snap("SW2", "NSS_FDC", "SYZ", "3", 1, now);
        other.put("dataInfo", "1");
        // Three substation snapshots: a 开关 text with dataInfo "0", a 刀闸 text with "1", and the
        // plain tagged text with "1".
        post("/alarm/snap/batch", Arrays.asList(open, closed, other));

        String table = "alarmhistory_nss_" + ym;
        // dataInfo "0" gives the --分位状态 suffix and "1" gives --合位状态, but only for those switch
        // texts; SW2's plain text gets null despite its "1".
        assertEquals(Arrays.asList("--分位状态"), history(table, snapId("SW0"), "ALERTTEXTLAST"));
        assertEquals(Arrays.asList("--合位状态"), history(table, snapId("SW1"), "ALERTTEXTLAST"));
        assertEquals(Arrays.asList((String) null), history(table, snapId("SW2"), "ALERTTEXTLAST"));
        // SW0, at rank 5, also has a fault history row carrying the same suffix.
        assertEquals("--分位状态", jdbc.queryForObject("SELECT h.ALERTTEXTLAST FROM FAULTHISTORY h "
                + "JOIN FAULTSNAP f ON f.ID = h.SNAPID WHERE f.ALARMSNAPID = ?", String.class, snapId("SW0")));
    }

    // a station whose history tables were never made: the save fails and says so
    @Test
    void savesThatFailAnswerAnErrorStatus() {
        try {
            assertEquals(500, rest.postForEntity("/alarm/snap", snap("F1", "ZZ_FDC", "windturbine", "3", 1, now),
                    String.class).getStatusCodeValue());
            assertEquals(500, rest.postForEntity("/alarm/snap/batch", Arrays.asList(snap("F2", "ZZ_FDC", "windturbine",
                    "3", 1, now)), String.class).getStatusCodeValue());
        } finally {
            // Runs even after a failed assertion, removing any snapshots the failed saves left
            // behind.
            jdbc.update("DELETE FROM ALARMSNAP WHERE TESTINGPOINTKEY LIKE ?", tag + "%");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void snapshotsAreReadByIdFilterPageTopAndRecent() {
        // A category unique to this test keeps all other snapshots out of every filter below.
        String cat = tag + "cat";
        // OLD is closed and two hours old; NEW is open and current.
        post("/alarm/snap/batch", Arrays.asList(snap("OLD", "QS_FDC", cat, "3", 0, now - 7_200_000),
                snap("NEW", "QS_FDC", cat, "3", 1, now)));
        long oldId = snapId("OLD"), newId = snapId("NEW");

        assertEquals(tag + "OLD", rest.getForObject("/alarm/snap/" + oldId, Map.class).get("testingpointKey"));
        List<Map<String, Object>> all = rest.getForObject("/alarm/snap?category1=" + cat + "&keyword=" + tag, List.class);
        // The list puts NEW before OLD.
        assertEquals(Arrays.asList(tag + "NEW", tag + "OLD"), Arrays.asList(all.get(0).get("testingpointKey"),
                all.get(1).get("testingpointKey")));
        Map<String, Object> page = rest.getForObject("/alarm/snap/page?pagenum=1&pagesize=1&category1=" + cat, Map.class);
        // Page 1 of size 1 still counts both matches in total, and it holds NEW.
        assertEquals(2, page.get("total"));
        assertEquals(newId, ((Number) records(page).get(0).get("id")).longValue());
        List<Map<String, Object>> top = rest.getForObject("/alarm/snap/top?category1=" + cat + "&topnum=1", List.class);
        assertEquals(newId, ((Number) top.get(0).get("id")).longValue());
        assertEquals(1, top.size());
        // One hour ago: only NEW was updated after that, so recent returns NEW alone.
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 3_600_000));
        List<Map<String, Object>> recent = rest.getForObject("/alarm/snap/recent?category1={c}&lastupdatetime={t}",
                List.class, cat, since);
        assertEquals(1, recent.size());
        assertEquals(newId, ((Number) recent.get(0).get("id")).longValue());
        assertEquals(200, rest.getForEntity("/alarm/snap/test", String.class).getStatusCodeValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    void snapshotFiltersApplyOnlyWhenGiven() {
        String cat = tag + "flt";
        Map<String, Object> x = snap("X", "PL_GDC", cat, "2", 0, now - 7_200_000);
        x.put("modelId", "M" + tag);
        post("/alarm/snap/batch", Arrays.asList(x, snap("Y", "PL_GDC", cat, "3", 1, now)));
        String q = "/alarm/snap?category1=" + cat;
        // Empty keyword and starttime values are ignored, so both snapshots still match.
        assertEquals(2, rest.getForObject(q + "&keyword=&starttime=", List.class).size());
        // Each filter given alone keeps one snapshot: isopened 0 and the model id pick X, while
        // rank 3 and the keyword with " Y" pick Y.
        assertEquals(1, rest.getForObject(q + "&isopened=0", List.class).size());
        assertEquals(1, rest.getForObject(q + "&rank=3", List.class).size());
        assertEquals(1, rest.getForObject(q + "&modelid=M" + tag, List.class).size());
        assertEquals(1, rest.getForObject(q + "&keyword=" + tag + " Y", List.class).size());
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 3_600_000));
        // The hour-ago instant splits them: starttime keeps Y, updated now, and endtime keeps X,
        // updated two hours back.
        assertEquals(1, rest.getForObject(q + "&starttime={t}", List.class, since).size());
        assertEquals(1, rest.getForObject(q + "&endtime={t}", List.class, since).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void singleSnapshotIsFoundByStationThenTurbineThenTestingPoint() {
        Map<String, Object> a = snap("SA", "DWK_GDC", "windturbine", "3", 1, now);
        Map<String, Object> b = snap("SB", "DWK_GDC", "windturbine", "3", 1, now);
        // B gets its own turbine id so that the turbine-based lookup can find it.
        b.put("windturbineId", "WT" + tag);
        post("/alarm/snap/batch", Arrays.asList(a, b));
        String single = "/alarm/snap/single?";
        // station with alert value wins over the testing point key
        assertEquals(tag + "SA", rest.getForObject(single + "stationid=DWK_GDC&alertvalue=" + a.get("alertValue")
                + "&testingpointkey=" + tag + "SB", Map.class).get("testingpointKey"));
        // Turbine id plus alert value finds B.
        assertEquals(tag + "SB", rest.getForObject(single + "windturbineid=WT" + tag + "&alertvalue="
                + b.get("alertValue"), Map.class).get("testingpointKey"));
        // With neither station nor turbine given, the testing point key decides, and the unmatched
        // alert value 1 does not stop it.
        assertEquals(tag + "SB", rest.getForObject(single + "alertvalue=1&testingpointkey=" + tag + "SB", Map.class)
                .get("testingpointKey"));
        // A station without an alert value matches nothing, and the answer reads as null.
        assertNull(rest.getForObject(single + "stationid=DWK_GDC", Map.class));
        // top below 1 and an unreadable time answer no list
        assertNull(rest.getForObject("/alarm/snap/top?category1=windturbine&topnum=0", List.class));
        assertNull(rest.getForObject("/alarm/snap/recent?category1=windturbine&lastupdatetime=yesterday", List.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    void historyIsReadByIdOneStationAndAllStationsOfTheMonth() {
        Map<String, Object> a = snap("HA", "SBQ_FDC", "windturbine", "3", 1, now - 60_000);
        // HA at SBQ_FDC opens and then closes, giving two rows; HB at XH_GDC opens once, thirty
        // seconds before HA's close.
        post("/alarm/snap/batch", Arrays.asList(a, snap("HB", "XH_GDC", "windturbine", "3", 1, now - 30_000)));
        a.put("id", snapId("HA"));
        a.put("isOpened", 0);
        a.put("lastUpdateTime", now);
        post("/alarm/snap/batch", Arrays.asList(a));
        // Index 0 in alert-time order is HA's opening row.
        long hid = Long.parseLong(history("alarmhistory_sbq_" + ym, snapId("HA"), "ID").get(0));

        Map<String, Object> one = rest.getForObject("/alarm/history/" + hid, Map.class);
        assertEquals(snapId("HA"), ((Number) one.get("snapId")).longValue());
        String q = "?pagenum=1&pagesize=10&keyword=" + tag;
        List<Map<String, Object>> sbq = records(rest.getForObject("/alarm/history/page" + q + "&stationid=SBQ_FDC", Map.class));
        // Both HA rows come from the SBQ table with the close first, so this page lists newest
        // first.
        assertEquals(2, sbq.size());
        assertEquals(Arrays.asList(3, tag + " HA", "SBQ_FDC"), Arrays.asList(sbq.get(0).get("messageType"),
                sbq.get(0).get("alertText"), sbq.get(0).get("stationId")));
        Map<String, Object> page2 = rest.getForObject("/alarm/history/page2" + q, Map.class);
        // page2 answers with an AjaxResult, so the page sits under data beside code 200.
        assertEquals(200, page2.get("code"));
        List<Map<String, Object>> all = records((Map<String, Object>) page2.get("data"));
        // Across all stations the rows come newest first: HA's close at now, then HB at 30 s
        // earlier, then HA's open at 60 s earlier.
        assertEquals(Arrays.asList(tag + " HA", tag + " HB", tag + " HA"), Arrays.asList(all.get(0).get("alertText"),
                all.get(1).get("alertText"), all.get(2).get("alertText")));
        // messagetype=1 leaves only HA's opening row; snapid alone finds HB's single row without a
        // station.
        assertEquals(1, records(rest.getForObject("/alarm/history/page" + q + "&stationid=SBQ_FDC&messagetype=1",
                Map.class)).size());
        assertEquals(1, records(rest.getForObject("/alarm/history/page" + q + "&snapid=" + snapId("HB"), Map.class)).size());
        // a start in the month before reads every month up to now, as one page
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(before.getTime());
        Map<String, Object> earlier = rest.getForObject("/alarm/history/page2?pagenum=1&pagesize=2&keyword=" + tag
                + "&starttime=" + start, Map.class);
        // With pagesize 2 the page holds two records, while total still counts all three.
        assertEquals(Arrays.asList(3, 2), Arrays.asList(((Map<String, Object>) earlier.get("data")).get("total"),
                records((Map<String, Object>) earlier.get("data")).size()));
        // One station with the same start counts only HA's two rows.
        assertEquals(2, rest.getForObject("/alarm/history/page" + q + "&stationid=SBQ_FDC&starttime=" + start,
                Map.class).get("total"));
    }

    // history of the first days of next month, and the daily counts' year-back pass on the 1st
    @Test
    void schemaMakesNextMonthsAndThirteenMonthsBackTables() {
        Calendar next = Calendar.getInstance(), back = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        back.add(Calendar.MONTH, -13);
        for (Calendar c : Arrays.asList(next, back)) {
            String table = "alarmhistory_xh_" + new SimpleDateFormat("yyyyMM").format(c.getTime());
            // to_regclass returns null for a missing relation, so the cast text equals the name
            // only when the table exists.
            assertEquals(table, jdbc.queryForObject("SELECT CAST(to_regclass(?) AS TEXT)", String.class, table));
        }
    }

    @Test
    void doTaskCreatesNextMonthsTablesOnceUnderTheParent() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String nextYm = new SimpleDateFormat("yyyyMM").format(next.getTime());
        // Using the lower-cased tag as the station name gives a table that no other test or run
        // touches.
        String station = tag.toLowerCase();
        String table = "alarmhistory_" + station + "_" + nextYm;
        // The configured value is saved here and restored in finally, so later tests see TaskUtils
        // unchanged.
        Object configured = ReflectionTestUtils.getField(taskUtils, "stationname");
        ReflectionTestUtils.setField(taskUtils, "stationname", station);
        try {
            taskUtils.doTask();
            taskUtils.doTask(); // the second run finds the table and skips it
            // pg_inherits shows the table is a child of alarmhistory, so queries on the parent
            // also read its rows.
            assertEquals("alarmhistory", jdbc.queryForObject("SELECT p.relname FROM pg_inherits i "
                    + "JOIN pg_class c ON c.oid = i.inhrelid JOIN pg_class p ON p.oid = i.inhparent WHERE c.relname = ?",
                    String.class, table));
            List<String> indexes = jdbc.queryForList("SELECT indexdef FROM pg_indexes WHERE tablename = ?", String.class, table);
            // Exactly three indexes, two of them on alerttime and snapid; the count also shows the
            // second run added none.
            assertEquals(3, indexes.size());
            assertTrue(indexes.stream().anyMatch(d -> d.contains("(alerttime)")));
            assertTrue(indexes.stream().anyMatch(d -> d.contains("(snapid)")));
        } finally {
            ReflectionTestUtils.setField(taskUtils, "stationname", configured);
            // Dropped even after a failed assertion, so the next run can create it again.
            jdbc.execute("DROP TABLE IF EXISTS " + table);
        }
    }
}
