/*
 * Keeps usage log counters in LogTable through the content resolver, reads them back as DTOs and
 * deletes them. insertOrUpdateLog looks up the current count for an id, type and date key and
 * either adds to it or inserts a new row. getLogList returns the rows in _id order, and clearLog,
 * also run by ClearLogTask, removes them all. Each method returns early (null for getLogList) when
 * the application context is unavailable.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.walkon_local_db.provider.deprecated.table.LogTable;
import com.melranor.walkon.walkon_model.persistant.deprecated.LogTableDTO;

import java.util.ArrayList;

public class LogDatabaseHelper {

	/**
	 * One row per id, type and day: a repeat adds its count to the row of that day.
	 */
	public static void insertOrUpdateLog(LogTableDTO dto) {
		Context context = WalkONApplication.getContext();
		if (context == null) return;

		String selection = "id=? AND ty=? AND date=?";
		String[] selectionArgs = new String[] { dto.mLId, String.valueOf(dto.mType), dto.mDate };

		// -1 means no matching row; a stored count of 0 is still >= 0 and so counts as an existing
		// row.
		int count = -1;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(LogTable.CONTENT_URI, new String[] { "ct" },
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		ContentValues values = new ContentValues();
		values.put("t", dto.mTimeStamp);
		values.put("ex", dto.mExtra);
		// On update only t, ex and ct change, so the st and et of the day's first entry are kept;
		// e.g. stored ct 3 plus dto.mCount 2 writes 5.
		if (count >= 0) {
			values.put("ct", count + dto.mCount);
			context.getContentResolver().update(LogTable.CONTENT_URI, values, selection, selectionArgs);
		} else {
			values.put("date", dto.mDate);
			values.put("id", dto.mLId);
			values.put("ty", dto.mType);
			values.put("ct", dto.mCount);
			values.put("st", dto.mStartTime);
			values.put("et", dto.mEndTime);
			context.getContentResolver().insert(LogTable.CONTENT_URI, values);
		}
	}

	/**
	 * Returns null without a context, otherwise every stored row, oldest first.
	 */
	public static ArrayList<LogTableDTO> getLogList() {
		Context context = WalkONApplication.getContext();
		if (context == null) return null;

		ArrayList<LogTableDTO> list = new ArrayList<>();
		String[] projection = new String[] { "date", "id", "ty", "ct", "st", "et", "ex", "t" };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(LogTable.CONTENT_URI, projection, null, null, "_id ASC");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					LogTableDTO dto = new LogTableDTO();
					// Columns are found by name, so the projection order above does not have to
					// match these reads.
					dto.mDate = cursor.getString(cursor.getColumnIndex("date"));
					dto.mLId = cursor.getString(cursor.getColumnIndex("id"));
					dto.mType = cursor.getInt(cursor.getColumnIndex("ty"));
					dto.mCount = cursor.getInt(cursor.getColumnIndex("ct"));
					dto.mStartTime = cursor.getLong(cursor.getColumnIndex("st"));
					dto.mEndTime = cursor.getLong(cursor.getColumnIndex("et"));
					dto.mExtra = cursor.getString(cursor.getColumnIndex("ex"));
					dto.mTimeStamp = cursor.getLong(cursor.getColumnIndex("t"));
					list.add(dto);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static void clearLog() {
		Context context = WalkONApplication.getContext();
		if (context == null) return;

		context.getContentResolver().delete(LogTable.CONTENT_URI, null, null);
	}

	/**
	 * Deletes every stored log row, once they have been uploaded.
	 */
	public static class ClearLogTask extends AbstractAsyncQueryTask {

		public ClearLogTask(OnQueryTaskResult callback, Handler handler) {
			super(callback, handler);
		}

		@Override
		public Object doQuery() {
			// The work is a plain delete, and null is handed back as the task result.
			clearLog();
			return null;
		}
	}
}
