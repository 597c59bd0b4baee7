/*
 * Reads and writes hourly step rows through the app's content provider, one row per hour key, and
 * unpacks a row's min text into step segments for upload. Writes go through
 * insertOrUpdateHourActivity and reads through the private query helper, which orders rows by
 * millis. InsertOrUpdateActivityTask chains the two: it saves a row, then reads back every row
 * from an hour boundary derived from a stored server-update time and hands that list to its
 * callback. Each method that needs a Context does nothing, or returns an empty list, when the
 * application has none.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_local_db.provider.deprecated.table.HourActivityTable;
import com.melranor.walkon.walkon_model.persistant.deprecated.HourActivityTableDTO;

import java.util.ArrayList;
import java.util.Calendar;

public class HourActivityDatabaseHelper {

	/**
	 * Result type of InsertOrUpdateActivityTask: the hour rows not yet sent, for the upload
	 * callback in WalkOnData.
	 */
	public static final int QUERY_HOUR_ACTIVITY_LIST = 11;

	/**
	 * One segment of an hour row, in epoch seconds: "start : end : step".
	 */
	public static class UploadStepItem {
		private final long startTime;
		private final long endTime;
		private final int step;

		public UploadStepItem(long startTime, long endTime, int step) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.step = step;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public int getStep() {
			return step;
		}
	}

	/**
	 * A segment already sent once, with diff the steps added since.
	 */
	public static class UpdateStepItem extends UploadStepItem {
		private final int diff;

		public UpdateStepItem(long startTime, long endTime, int step, int diff) {
			super(startTime, endTime, step);
			this.diff = diff;
		}

		public int getDiff() {
			return diff;
		}
	}

	/**
	 * Splits the min text ("start : end : step" entries joined by ", ") into items. Malformed
	 * entries are skipped.
	 */
	public static ArrayList<UploadStepItem> makeStepItem(HourActivityTableDTO dto) {
		ArrayList<UploadStepItem> list = new ArrayList<>();
		if (dto == null || dto.getMin() == null || dto.getMin().trim().isEmpty())
			return list;

		// Example: "100 : 200 : 5, 300:400" gives one item (100, 200, 5), since the second entry
		// has only two parts; parts past the third are ignored, and non-numeric parts are logged.
		for (String segment : dto.getMin().split(",")) {
			String[] values = segment.split(":");
			if (values.length < 3)
				continue;
			try {
				list.add(new UploadStepItem(Long.parseLong(values[0].trim()),
						Long.parseLong(values[1].trim()),
						Integer.parseInt(values[2].trim())));
			} catch (NumberFormatException e) {
				WalkOnUtils.logException(e);
			}
		}
		return list;
	}

	public static ArrayList<HourActivityTableDTO> getAllSlicesStepList() {
		// A null selection returns every row, oldest first; a missing Context gives an empty list.
		ArrayList<HourActivityTableDTO> list = query(WalkONApplication.getContext(), null, null);
		return list != null ? list : new ArrayList<HourActivityTableDTO>();
	}

	/**
	 * Rows whose millis lies in [startTimeMillis, endTimeMillis], oldest first. Never null.
	 */
	public static ArrayList<HourActivityTableDTO> getHourActivityList(long startTimeMillis, long endTimeMillis) {
		// BETWEEN includes both ends.
		ArrayList<HourActivityTableDTO> list = query(WalkONApplication.getContext(), "millis BETWEEN ? AND ?",
				new String[] { String.valueOf(startTimeMillis), String.valueOf(endTimeMillis) });
		return list != null ? list : new ArrayList<HourActivityTableDTO>();
	}

	public static void clearHourActivityList() {
		Context context = WalkONApplication.getContext();
		if (context == null) return;

		// Deletes every row in the table.
		context.getContentResolver().delete(HourActivityTable.CONTENT_URI, null, null);
	}

	/**
	 * Deletes the rows saved strictly before beforeMillis.
	 */
	public static void clearHourActivityList(long beforeMillis) {
		Context context = WalkONApplication.getContext();
		if (context == null) return;

		// A row saved exactly at beforeMillis is kept.
		context.getContentResolver().delete(HourActivityTable.CONTENT_URI, "millis < ?",
				new String[] { String.valueOf(beforeMillis) });
	}

	/**
	 * The row key is the date text "yyyy-MM-dd-HH", so a later save in the same hour replaces it.
	 */
	public static void insertOrUpdateHourActivity(Context context, HourActivityTableDTO dto) {
		if (context == null) return;

		ContentValues values = new ContentValues();
		// date is not among the update values, because it is the match key; it is added only for
		// the insert.
		values.put("millis", dto.getMillis());
		values.put("min", dto.getMin());
		values.put("total", dto.getTotal());

		// Update first; zero affected rows means there is no row for that hour yet, so one is
		// inserted.
		int result = context.getContentResolver().update(HourActivityTable.CONTENT_URI, values,
				"date=?", new String[] { dto.getDate() });
		if (result == 0) {
			values.put("date", dto.getDate());
			context.getContentResolver().insert(HourActivityTable.CONTENT_URI, values);
		}
	}

	private static ArrayList<HourActivityTableDTO> query(Context context, String selection, String[] selectionArgs) {
		if (context == null) return null;

		ArrayList<HourActivityTableDTO> list = new ArrayList<>();
		// Column order here does not matter, since indices are looked up by name below.
		String[] projection = new String[] { "_id", "date", "millis", "min", "total" };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(HourActivityTable.CONTENT_URI,
					projection, selection, selectionArgs, "millis ASC");
			// moveToFirst returning false means an empty result and an empty list; the cursor is
			// closed in finally on every path.
			if (cursor != null && cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex("_id");
				int dateIndex = cursor.getColumnIndex("date");
				int millisIndex = cursor.getColumnIndex("millis");
				int minIndex = cursor.getColumnIndex("min");
				int totalIndex = cursor.getColumnIndex("total");
				do {
					HourActivityTableDTO dto = new HourActivityTableDTO();
					dto.set_id(cursor.getInt(idIndex));
					dto.setDate(cursor.getString(dateIndex));
					dto.setMillis(cursor.getLong(millisIndex));
					dto.setMin(cursor.getString(minIndex));
					dto.setTotal(cursor.getInt(totalIndex));
					list.add(dto);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Saves the hour row, then hands the callback the rows from the hour of the last server
	 * update (or from the start of the row's day) onwards, as result type 11.
	 */
	public static class InsertOrUpdateActivityTask extends AbstractAsyncQueryTask {
		private final HourActivityTableDTO mDto;
		private final Context mContext;

		public InsertOrUpdateActivityTask(OnQueryTaskResult callback, Handler handler, HourActivityTableDTO dto, Context context) {
			super(callback, handler);
			mDto = dto;
			mContext = context;
		}

		@Override
		public void execute(int what) {
			// The what argument is ignored, so results always carry QUERY_HOUR_ACTIVITY_LIST (11).
			super.execute(QUERY_HOUR_ACTIVITY_LIST);
		}

		@Override
		public Object doQuery() {
			// The save comes before the read, so the new row is part of the returned list.
			insertOrUpdateHourActivity(mContext, mDto);

			// The preference is in epoch seconds and is scaled to millis; a value of 0 or less
			// takes the day-start branch.
			long lastUpdateSt = PrefManager.getInstance().getLong("last_server_update_step_st") * 1000;
			Calendar cal = Calendar.getInstance();
			if (lastUpdateSt > 0) {
				cal.setTimeInMillis(lastUpdateSt);
			} else {
				cal.setTimeInMillis(mDto.getMillis());
				cal.set(Calendar.HOUR_OF_DAY, 0);
			}
			// Both branches are then cut to a whole hour in the default time zone: a last update
			// at 09:40 starts the read at 09:00, and with none, a row saved at 14:25 starts it at
			// 00:00 that day.
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			// Rows from that boundary onward, oldest first; earlier rows stay in the table.
			ArrayList<HourActivityTableDTO> list = query(mContext, "millis >= ?",
					new String[] { String.valueOf(cal.getTimeInMillis()) });
			return list != null ? list : new ArrayList<HourActivityTableDTO>();
		}
	}
}
