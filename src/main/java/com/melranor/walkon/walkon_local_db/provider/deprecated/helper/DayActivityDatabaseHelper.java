/*
 * Reads and writes per-day step rows through the app's content provider, keyed by a yyyy-MM-dd
 * date string. Single-day writes first stash the record as JSON in preferences under
 * temp_day_activity. They then try an update of the row for that date, fall back to an insert when
 * no row matched, and empty the stash once either succeeds. Bulk writes go through one applyBatch,
 * optionally preceded by a delete of every row. The nested task classes wrap these writes so
 * AsyncQueryWorker can run them off the calling thread.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_local_db.provider.deprecated.table.DayActivityTable;
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO;

import java.util.ArrayList;
import java.util.Calendar;

public class DayActivityDatabaseHelper {

	/**
	 * The delete carries no selection, so it removes every row in the table.
	 */
	private static ContentProviderOperation clearDayActivityOperation() {
		return ContentProviderOperation.newDelete(DayActivityTable.CONTENT_URI).build();
	}
	
	public static void clearOldData() {
		Context context = WalkONApplication.getContext();
		if(context == null) return;
		
		// Delete data older than one month.
		Calendar cal = Calendar.getInstance();
		// Calendar clamps the day. For example, from the 31st of a month that follows a 30-day
		// month, the cutoff lands on the 30th at the same clock time.
		cal.add(Calendar.MONTH, -1);
		long before = cal.getTimeInMillis();
		
		ContentResolver resolver = context.getContentResolver();
		// Rows are judged by their millis column, not their date string, so the cutoff falls
		// mid-day rather than on a day boundary.
		resolver.delete(DayActivityTable.CONTENT_URI, "millis < ?", new String[]{String.valueOf(before)});
	}

	/**
	 * Reduces the instant to its yyyy-MM-dd day string, so any time within one day finds the same
	 * row.
	 */
	public static DayActivityTableDTO getDayActivity(long timeMillis) {
		return getDayActivity(DateUtils.getDateformat(timeMillis, "yyyy-MM-dd"));
	}

	/**
	 * Both ends become day strings and BETWEEN is inclusive. Passing two instants from the same
	 * day returns just that day's row.
	 */
	public static ArrayList<DayActivityTableDTO> getDayActivityList(long startTimeMillis, long endTimeMillis) {
		return getDayActivityList(DateUtils.getDateformat(startTimeMillis, "yyyy-MM-dd"),
				DateUtils.getDateformat(endTimeMillis, "yyyy-MM-dd"));
	}

	private static void insertDayActivity(DayActivityTableDTO dto) {
		ContentValues values = new ContentValues();
		values.put("date", dto.getDate());
		values.put("millis", dto.getMillis());
		values.put("step", dto.getStep());

		Context context = WalkONApplication.getContext();
		if(context == null) return;
		
		// The temp stash is cleared only when the provider returns a row Uri; a null result leaves
		// it in place.
		Uri result = context.getContentResolver().insert(DayActivityTable.CONTENT_URI, values);
		if (result != null) {
			// 임시 데이터 비우기
			PrefManager.getInstance().putString("temp_day_activity", "");
		}
	}

	/**
	 * With isClear, the delete-all operation is queued first, so the batch replaces the whole
	 * table with list. An empty list with isClear still yields one operation and wipes the table.
	 * Failures are logged, not thrown.
	 */
	private static void insertDayActivityList(ArrayList<DayActivityTableDTO> list, boolean isClear) {
		Context context = WalkONApplication.getContext();
		if (context == null)
			return;

		ContentResolver resolver = context.getContentResolver();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		if(isClear)
			operations.add(clearDayActivityOperation());

		for (DayActivityTableDTO dto : list) {
			operations.add(insertDayActivityOperation(dto));
		}

		try {
			if (operations.size() > 0)
				resolver.applyBatch("com.melranor.walkon.contentprovider", operations);
		} catch (Exception e) {
			WalkOnUtils.logException(e);
		}
	}

	private static ContentProviderOperation insertDayActivityOperation(DayActivityTableDTO dto) {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DayActivityTable.CONTENT_URI);

		ContentValues values = new ContentValues();
		values.put("date", dto.getDate());
		values.put("millis", dto.getMillis());
		values.put("step", dto.getStep());
		builder.withValues(values);

		return builder.build();
	}

	/**
	 * Task form of refleshDayActivity; its callback always receives null.
	 */
	public static class RefleshActivityTask extends AbstractAsyncQueryTask {
		private DayActivityTableDTO mDto;

		public RefleshActivityTask(OnQueryTaskResult callback, Handler handler, DayActivityTableDTO dto) {
			super(callback, handler);
			mDto = dto;
		}

		@Override
		public Object doQuery() {
			refleshDayActivity(mDto);
			return null;
		}
	}

	public static void refleshDayActivity(DayActivityTableDTO dto) {
		// The stash is written before the context check, so with no context the record stays only
		// in preferences.
		saveTempDayActivity(dto);
		
		Context context = WalkONApplication.getContext();
		if(context == null) return;

		ContentValues values = new ContentValues();
		values.put("step", dto.getStep());
		values.put("millis", dto.getMillis());

		// Sets step and millis on the row whose date equals the DTO's date. Zero matched rows
		// means no row exists yet, so one is inserted.
		int result = context.getContentResolver().update(DayActivityTable.CONTENT_URI, values,
				"date=?", new String[] { String.valueOf(dto.getDate()) });
		if (result > 0) {
			// 임시 데이터 비우기
			PrefManager.getInstance().putString("temp_day_activity", "");
		} else if(result == 0) {
			insertDayActivity(dto);
		} 
	}
	
	private static void saveTempDayActivity(DayActivityTableDTO dto) {
		Gson gson = new Gson();
		String json = gson.toJson(dto);
		PrefManager.getInstance().putString("temp_day_activity", json);
	}

	/**
	 * Task form of updateDayActivity; its callback always receives null.
	 */
	public static class UpdateActivityTask extends AbstractAsyncQueryTask {
		private DayActivityTableDTO mDto;

		public UpdateActivityTask(OnQueryTaskResult callback, Handler handler, DayActivityTableDTO dto) {
			super(callback, handler);
			mDto = dto;
		}

		@Override
		public Object doQuery() {
			updateDayActivity(mDto);
			return null;
		}
	}

	/**
	 * Like refleshDayActivity, but only the step column is rewritten on an existing row, so that
	 * row's stored millis is kept. A fresh insert still writes millis.
	 */
	public static void updateDayActivity(DayActivityTableDTO dto) {
		saveTempDayActivity(dto);
		
		Context context = WalkONApplication.getContext();
		if(context == null) return;

		ContentValues values = new ContentValues();
		values.put("step", dto.getStep());

		int result = context.getContentResolver().update(DayActivityTable.CONTENT_URI, values,
				"date=?", new String[] { String.valueOf(dto.getDate()) });
		if (result > 0) {
			// 임시 데이터 비우기
			PrefManager.getInstance().putString("temp_day_activity", "");
		} else if(result == 0) {
			insertDayActivity(dto);
		} 
			
	}

	/**
	 * Returns null when there is no context or no row for date. If several rows share the date,
	 * only the first one returned is used. The cursor is closed in finally, but query errors reach
	 * the caller.
	 */
	public static DayActivityTableDTO getDayActivity(String date) {
		Context context = WalkONApplication.getContext();
		if(context == null) return null;
		
		DayActivityTableDTO dto = null;

		Cursor cursor = null;

		String[] projection = new String[] { "_id", "date", "millis", "step" };
		String selection = "date =?";
		String[] selectionArgs = new String[] { date };

		try {
			cursor = context.getContentResolver().query(DayActivityTable.CONTENT_URI,
					projection, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idIndex = cursor.getColumnIndex("_id");
				int dateIndex = cursor.getColumnIndex("date");
				int millisIndex = cursor.getColumnIndex("millis");
				int stepIndex = cursor.getColumnIndex("step");

				dto = new DayActivityTableDTO();
				dto.set_id(cursor.getInt(idIndex));
				dto.setDate(cursor.getString(dateIndex));
				dto.setMillis(cursor.getLong(millisIndex));
				dto.setStep(cursor.getInt(stepIndex));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return dto;
	}

	/**
	 * Returns null with no context and an empty list when nothing matches. The range compares
	 * strings, which order like days because yyyy-MM-dd is zero-padded with the largest unit
	 * first.
	 */
	public static ArrayList<DayActivityTableDTO> getDayActivityList(String startDate, String endDate) {
		Context context = WalkONApplication.getContext();
		if(context == null) return null;
		
		ArrayList<DayActivityTableDTO> list = new ArrayList<DayActivityTableDTO>();
		Cursor cursor = null;

		String[] projection = new String[] { "_id", "date", "millis", "step" };
		String selection = "date BETWEEN ? AND ?";
		String[] selectionArgs = new String[] { startDate, endDate };
		// Rows come back oldest first by millis.
		String sort = "millis ASC";

		try {
			cursor = context.getContentResolver().query(DayActivityTable.CONTENT_URI,
					projection, selection, selectionArgs, sort);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idIndex = cursor.getColumnIndex("_id");
				int dateIndex = cursor.getColumnIndex("date");
				int millisIndex = cursor.getColumnIndex("millis");
				int stepIndex = cursor.getColumnIndex("step");
				do {
					DayActivityTableDTO dto = new DayActivityTableDTO();
					dto.set_id(cursor.getInt(idIndex));
					dto.setDate(cursor.getString(dateIndex));
					dto.setMillis(cursor.getLong(millisIndex));
					dto.setStep(cursor.getInt(stepIndex));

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
	 * Replaces the whole table with mData and passes that same list back as the callback result.
	 */
	public static class RefreshDayActivityTask extends AbstractAsyncQueryTask {
		private ArrayList<DayActivityTableDTO> mData;

		public RefreshDayActivityTask(OnQueryTaskResult callback, Handler handler,
				ArrayList<DayActivityTableDTO> data) {
			super(callback, handler);
			mData = data;
		}

		@Override
		public Object doQuery() {
			DayActivityDatabaseHelper.insertDayActivityList(mData, true);
			return mData;
		}
	}
}
