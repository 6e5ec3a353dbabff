/*
 * Derives alarm history table names from a station id and a date. Dates before DT_BEGIN map to one
 * fixed table; later dates map to a table per station prefix and year-month. The range methods
 * walk backward month by month from the end date, using DateUtil for the month arithmetic. When no
 * station is given, stationIds supplies every station.
 */
package com.ralmero.wisdom.alarm.sharding.service;

import com.ralmero.wisdom.alarm.sharding.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.stereotype.Service;

@Service
public class TableNameService {
	public static String FORMAT_ALARMHISTORY = "alarmhistory_%s_%s";
	/**
	 * FastDateFormat is thread-safe, so this single static instance serves all calls.
	 */
	public static FastDateFormat FORMAT_DATE = FastDateFormat.getInstance("yyyyMM");
	public static Date DT_BEGIN = new Date(2019 - 1900, 7 - 1, 1);

	public String getAlarmHistoryTableName(String stationId) {
		return getAlarmHistoryTableName(stationId, new Date());
	}

	public String getAlarmHistoryTableName(String stationId, Date dt) {

		try {
			if (dt.before(DT_BEGIN)) {
				return "alarmhistory_before201907";
			}
			String[] arr = stationId.split("_");
			// Only the text before the first "_" is used, lowercased, so "SBQ_FDC" gives
			// "alarmhistory_sbq_" followed by the six-digit year-month.
			return String.format(FORMAT_ALARMHISTORY, arr[0].toLowerCase(), FORMAT_DATE.format(dt));
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			return "";
		}
	}

	public List<String> getAlarmHistoryTableNames(String[] stationIds, Date dtStart, Date dtEnd) {
		List<String> result = new ArrayList<String>();

		// The fixed table is added once, and the start is clamped to the cutoff so the monthly
		// walk never produces names before it.
		if (dtStart.before(DT_BEGIN)) {
			result.add("alarmhistory_before201907");
			dtStart = DT_BEGIN;
			if (dtEnd.before(DT_BEGIN)) {
				return result;
			}
		}

		for (String stId : stationIds) {
			Date dtIndex = dtEnd;
			int diff = 0;
			// The do-while adds the current month's name before testing, so each station gets at
			// least one name, listed newest first.
			do {
				diff = DateUtil.monthsDiff(dtIndex, dtStart);
				result.add(getAlarmHistoryTableName(stId, dtIndex));
				dtIndex = DateUtil.addMonths(dtIndex, -1);

			} while (diff > 0);
		}
		return result;
	}

	public List<String> getYearAndMonthList(Date dtStart, Date dtEnd) {
		List<String> result = new ArrayList<String>();

		Date dtIndex = dtEnd;
		int diff = 0;
		do {
			// This is the same backward walk without the cutoff, and it yields the plain
			// year-month strings.
			diff = DateUtil.monthsDiff(dtIndex, dtStart);
			result.add(FORMAT_DATE.format(dtIndex));
			dtIndex = DateUtil.addMonths(dtIndex, -1);

		} while (diff > 0);

		return result;
	}

	public List<String> getAlarmHistoryTableNames(String stationId, Date dtStart, Date dtEnd) {
		if (stationId != null && !stationId.trim().isEmpty()) {
			String[] arr = { stationId };
			return getAlarmHistoryTableNames(arr, dtStart, dtEnd);
		} else {
			// A null or blank id expands to every station in stationIds.
			return getAlarmHistoryTableNames(getStationIds(), dtStart, dtEnd);
		}

	}

	private String[] stationIds = { "SBQ_FDC", "MHS_FDC", "NSS_FDC", "XS_FDC", "QS_FDC", "DWK_GDC", "PL_GDC",
			"XH_GDC" };

	public String[] getStationIds() {
		return stationIds;
	}
}
