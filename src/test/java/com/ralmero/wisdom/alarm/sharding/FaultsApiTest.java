/*
 * Tests the fault endpoints by posting fault snapshots in batches to /fault/snap/batch and reading
 * back snapshots and the history rows those posts create. JUnit gives each test a fresh instance,
 * so each gets its own station id and base time. The history() helper reads that station's rows
 * within an hour of base. Tests check filters, paging, lookups by id, newest-first lists,
 * confirming and clearing by time range, and the empty answers for time ranges the server rejects.
 */
package com.ralmero.wisdom.alarm.sharding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmero.wisdom.ApiTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Faults: each test records its own snapshots under a station id of its own, at times of its own. */
class FaultsApiTest extends ApiTestBase {

    private static final Random RND = new Random();
    /**
     * The nanosecond clock makes the station id differ per test instance, which keeps snapOf and
     * history() to this test's own rows.
     */
    private final String station = "FLT_" + System.nanoTime();
    // a random second of 2020, so no other rows share these fault times
    private final long base = 1577836800000L + RND.nextInt(300 * 86400) * 1000L;

    /**
     * A null id posts a new snapshot; a known id updates that snapshot. The testing point key is
     * station_text, which the tagId lookup at 341 relies on.
     */
    private Map<String, Object> snap(Object id, String category1, String text, int isOpened, long time) {
        Map<String, Object> s = new HashMap<>();
        s.put("id", id);
        s.put("stationId", station);
        s.put("category1", category1);
        s.put("alertText", text);
        s.put("isOpened", isOpened);
        s.put("lastUpdateTime", time);
        s.put("rank", "5");
        s.put("testingpointKey", station + "_" + text);
        return s;
    }

    private void post(Object body) {
        // Only the HTTP status is checked; the batch answer body is ignored.
        assertEquals(200, rest.postForEntity("/fault/snap/batch", body, String.class).getStatusCodeValue());
    }

    private static String fmt(long t) {
        // Formats in the JVM's default time zone to whole seconds, the form the starttime and
        // endtime parameters are given in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String url, Object... vars) {
        // The vars fill the {..} URI template placeholders in order, encoding values such as the
        // space inside formatted times.
        return rest.getForObject(url, List.class, vars);
    }

    private List<Object> ids(List<Map<String, Object>> rows) {
        return rows.stream().map(r -> r.get("id")).collect(Collectors.toList());
    }

    /** the station's fault history rows between base - 1h and base + 1h, newest first */
    private List<Map<String, Object>> history(String more) {
        // Any extra query string is appended after the time window, e.g. "&keyword=gear".
        return list("/fault/history/list?stationid={s}&starttime={a}&endtime={b}" + more,
                station, fmt(base - 3600000), fmt(base + 3600000));
    }

    private Map<String, Object> snapOf(String text) {
        // Throws IndexOutOfBoundsException when the station has no snapshot with that text.
        return list("/fault/snap/list?stationid={s}&alerttext={t}", station, text).get(0);
    }

    @Test
    void recordingFaultsInsertsNewSnapshotsUpdatesKnownOnesAndAppendsHistory() {
        post(List.of(snap(null, "FJ", "gearbox", 1, base), snap(null, "SYZ", "breaker", 1, base)));
        Map<String, Object> gearbox = snapOf("gearbox");
        // Posting the known id with isOpened 0 updates the gearbox snapshot rather than adding a
        // third.
        post(List.of(snap(gearbox.get("id"), "FJ", "gearbox", 0, base + 1000)));

        List<Map<String, Object>> snaps = list("/fault/snap/list?stationid={s}", station);
        assertEquals(2, snaps.size());
        assertEquals(0, snapOf("gearbox").get("isOpened"));
        List<Map<String, Object>> his = history("");
        // Three history rows: one for each of the two new snapshots plus one for the gearbox
        // update.
        assertEquals(3, his.size());
        assertEquals(gearbox.get("id"), his.get(0).get("snapID"));
        // The newest row is the gearbox update, and it carries messageType 3.
        assertEquals(3, his.get(0).get("messageType"));
    }

    @Test
    void faultQueriesFilterPageAndFindByIds() {
        post(List.of(snap(null, "FJ", "gearbox", 1, base), snap(null, "SYZ", "breaker", 0, base + 1000)));
        Map<String, Object> gearbox = snapOf("gearbox");
        Map<String, Object> breaker = snapOf("breaker");

        List<Map<String, Object>> all = history("");
        // Newest first: breaker at base + 1000 comes before gearbox at base.
        assertEquals(List.of("breaker", "gearbox"), all.stream().map(r -> r.get("alertText")).collect(Collectors.toList()));
        assertEquals("gearbox", history("&keyword=gear").get(0).get("alertText"));
        assertEquals(1, history("&keyword=gear").size());
        // The breaker row, posted with isOpened 0, is the only one with messageType 3.
        assertEquals(List.of(all.get(0).get("id")), ids(history("&messagetype=3")));
        // Paging and the isopened and category1 filters combine: only the open FJ gearbox row is
        // left.
        assertEquals(List.of(all.get(1).get("id")), ids(history("&pagenum=1&pagesize=5&isopened=1&category1=FJ")));
        List<Map<String, Object>> paged = history("&pagenum=1&pagesize=1");
        assertEquals(List.of(all.get(0).get("id")), ids(paged));
        assertEquals("2", paged.get(0).get("projectId"));
        Map<?, ?> page = rest.getForObject("/fault/history/page?pagenum=2&pagesize=1&stationid={s}&starttime={a}&endtime={b}",
                Map.class, station, fmt(base - 3600000), fmt(base + 3600000));
        // The total counts both rows while page 2 of size 1 holds only the older one.
        assertEquals(2, page.get("total"));
        assertEquals(List.of(all.get(1).get("id")), ids((List<Map<String, Object>>) page.get("records")));

        // History rows fetched by ids come back in the newest-first order of the full list.
        assertEquals(ids(all), ids(list("/fault/history?ids={i}", all.get(0).get("id") + "," + all.get(1).get("id"))));
        // Snapshots come back breaker first though the ids were given gearbox first, so the order
        // is set by the server.
        assertEquals(List.of(breaker.get("id"), gearbox.get("id")),
                ids(list("/fault/snap/ids?ids={i}", gearbox.get("id") + "," + breaker.get("id"))));
        assertEquals(gearbox.get("id"), rest.getForObject("/fault/snap/single?tagId={t}", Map.class, station + "_gearbox").get("id"));
        // The window base - 1s to base + 0.5s holds the gearbox time but not the breaker's at base
        // + 1000.
        assertEquals(List.of(gearbox.get("id")), ids(list("/fault/snap/list?stationid={s}&category1=FJ&isopened=1"
                + "&starttime={a}&endtime={b}", station, fmt(base - 1000), fmt(base + 500))));
        assertEquals(List.of(breaker.get("id"), gearbox.get("id")), ids(list("/fault/history/station?stationId={s}"
                + "&startTime={a}&endTime={b}", station, fmt(base - 86400000), fmt(base + 86400000))));

        // newest rows: a fault a century ahead is newer than every other row
        long future = System.currentTimeMillis() + 100L * 365 * 86400000;
        // A hundred years of 365 days ahead of now, far beyond every base in 2020.
        post(List.of(snap(null, "FJ", "future", 1, future)));
        Object futureId = snapOf("future").get("id");
        assertEquals(futureId, list("/fault/top?topnum=1").get(0).get("snapID"));
        assertEquals(futureId, list("/fault/snap/top?topnum=1").get(0).get("id"));
        assertEquals(futureId, list("/fault/top?topnum=5000").get(0).get("snapID"));
        // Asking for 5000 snapshots is still answered with no more than 2000.
        assertTrue(list("/fault/snap/top?topnum=5000").size() <= 2000);
        // A top count of 0 gives an empty body.
        assertNull(rest.getForObject("/fault/top?topnum=0", String.class));
        // Only faults newer than one second before the future fault are expected, which leaves
        // that fault alone.
        List<Map<String, Object>> recent = list("/fault/recent?faulttime={t}", fmt(future - 1000));
        assertEquals(1, recent.size());
        assertEquals(futureId, recent.get(0).get("snapID"));
    }

    @Test
    void confirmingChangesHistoryAndClearingActsOnlyInsideTheRange() {
        post(List.of(snap(null, "FJ", "gearbox", 1, base), snap(null, "SYZ", "breaker", 1, base + 2000)));
        Map<String, Object> gearbox = snapOf("gearbox");
        post(List.of(snap(gearbox.get("id"), "FJ", "gearbox", 0, base + 1000)));
        // Three rows newest first: breaker at base + 2000, the gearbox close at base + 1000, the
        // gearbox open at base.
        List<Map<String, Object>> all = history("");   // breaker, gearbox closed, gearbox opened
        Object breakerRow = all.get(0).get("id"), closedRow = all.get(1).get("id"), openedRow = all.get(2).get("id");

        Map<String, Object> confirm = Map.of("id", openedRow, "confirmType", 2, "confirmPerson", "flt_op", "confirmTime", base + 5000);
        // Posting a map with a history id and confirm fields updates that row's confirmation.
        rest.postForEntity("/fault/history", confirm, String.class);
        Map<?, ?> row = rest.getForObject("/fault/history/" + openedRow, Map.class);
        assertEquals(2, row.get("confirmType"));
        assertEquals("flt_op", row.get("confirmPerson"));
        // After that confirmation the keyword tomis matches the opened row alone.
        assertEquals(List.of(openedRow), ids(list("/fault/history/list?keyword=tomis&stationid={s}&starttime={a}&endtime={b}",
                station, fmt(base - 3600000), fmt(base + 3600000))));

        // Confirming over GET touches only the named history row, as the next checks show.
        rest.getForObject("/fault/confirm?faultHistoryId={h}&confirmType=1&userName=flt_boss&snpaId=0", String.class, closedRow);
        row = rest.getForObject("/fault/history/" + closedRow, Map.class);
        assertEquals(1, row.get("confirmType"));
        assertEquals("flt_boss", row.get("confirmPerson"));
        assertEquals("flt_op", rest.getForObject("/fault/history/" + openedRow, Map.class).get("confirmPerson"));
        // A row never confirmed keeps confirmType 0.
        assertEquals(0, rest.getForObject("/fault/history/" + breakerRow, Map.class).get("confirmType"));
        // a history row that is not there cannot be confirmed, and the answer says so
        assertEquals(500, rest.getForEntity("/fault/confirm?faultHistoryId=1&confirmType=1&userName=flt_boss&snpaId=0",
                String.class).getStatusCodeValue());

        // Times are passed as raw milliseconds. Both ends are inclusive: the rows at base + 1000
        // and base + 2000 go, and only the row at base stays.
        rest.getForObject("/fault/clear?startTime={a}&endTime={b}", String.class, base + 1000, base + 2000);
        assertEquals(List.of(openedRow), ids(history("")));
    }

    @Test
    void timeChecksAnswerNothingForReversedEarlyOrFutureRanges() {
        post(List.of(snap(null, "FJ", "gearbox", 1, base)));
        String url = "/fault/history/list?stationid={s}&starttime={a}&endtime={b}";
        // A start after the end answers an empty body.
        assertNull(list(url, station, fmt(base + 3600000), fmt(base - 3600000)));
        // A range wholly in 2017 and 2018, given as dates only, answers an empty body.
        assertNull(list(url, station, "2017-01-01", "2018-08-31"));
        // Without starttime and endtime the list answers an empty body.
        assertNull(rest.getForObject("/fault/history/list?stationid={s}", List.class, station));
        // The reversed range is rejected even when paging is asked for.
        assertNull(list(url + "&pagenum=1&pagesize=5", station, fmt(base + 3600000), fmt(base - 3600000)));
        // A range lying wholly in the future answers an empty body.
        assertNull(list(url, station, fmt(System.currentTimeMillis() + 86400000), fmt(System.currentTimeMillis() + 2 * 86400000)));
        // a range starting before the setup date is raised to it, one ending in the future is cut at now
        assertEquals(1, list(url, station, "2010-01-01", fmt(System.currentTimeMillis() + 86400000)).size());
        // The page endpoint also answers an empty body for a reversed range.
        assertNull(rest.getForObject("/fault/history/page?pagenum=1&pagesize=5&stationid={s}&starttime={a}&endtime={b}",
                Map.class, station, fmt(base + 3600000), fmt(base - 3600000)));
    }
}
