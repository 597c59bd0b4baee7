/*
 * Reads events whose end_time is at or after the current time and writes back their step progress
 * through the content provider. getEventList maps each cursor row to an EventTableDTO.
 * updateEventStepList turns a list of DTOs into one update operation per event, matched by eid,
 * and applies them in a single batch.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_local_db.provider.deprecated.table.EventTable;
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;

import java.util.ArrayList;

public class EventDatabaseHelper {

	/**
	 * Any exception, including a null context, is logged, and the rows read up to that point are
	 * returned. The method returns a list rather than null.
	 */
	public static ArrayList<EventTableDTO> getEventList() {
		Cursor cursor = null;
		ArrayList<EventTableDTO> list = new ArrayList<EventTableDTO>();
		
		try {
			long now = System.currentTimeMillis();
			
			// A null projection fetches every column. end_time is compared with
			// System.currentTimeMillis, so an event ending exactly now is still included.
			cursor = WalkONApplication.getContext().getContentResolver()
					.query(EventTable.CONTENT_URI, null, 
							"end_time>=?", 
							new String[]{ String.valueOf(now) }, null);
			int idIndex, eidIndex, nameIndex, conditionIndex, stepIndex, endtimeIndex, statusIndex;
			int typeIndex, completeNotiIndex, sponsorIdIndex, zoneIdIndex, lastUpdateTimeIndex, todayStepCountIndex;
			int startTimeIndex, itemIdIndex;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				// Column positions are looked up once and reused for every row in the loop.
				idIndex = cursor.getColumnIndex("_id");
				eidIndex = cursor.getColumnIndex("eid");
				nameIndex = cursor.getColumnIndex("name");
				conditionIndex = cursor.getColumnIndex("condition");
				stepIndex = cursor.getColumnIndex("step");
				endtimeIndex = cursor.getColumnIndex("end_time");
				statusIndex = cursor.getColumnIndex("status");
				typeIndex = cursor.getColumnIndex("type");
				completeNotiIndex = cursor.getColumnIndex("complete_noti");
				sponsorIdIndex = cursor.getColumnIndex("sponsor_id");
				zoneIdIndex = cursor.getColumnIndex("zone_id");
				lastUpdateTimeIndex = cursor.getColumnIndex("last_update_time");
				todayStepCountIndex = cursor.getColumnIndex("today_step_count");
				startTimeIndex = cursor.getColumnIndex("start_time");
				itemIdIndex = cursor.getColumnIndex("item_id");
								
				do {
					EventTableDTO dto = new EventTableDTO();
					dto._id = cursor.getInt(idIndex);
					dto.mEid = cursor.getString(eidIndex);
					dto.mName = cursor.getString(nameIndex);
					dto.mCondition = cursor.getInt(conditionIndex);
					dto.mStep = cursor.getInt(stepIndex);
					dto.mEndtime = cursor.getLong(endtimeIndex);
					dto.mStatus = cursor.getInt(statusIndex);
					dto.mType = cursor.getInt(typeIndex);
					dto.mCompleteNoti = cursor.getInt(completeNotiIndex);
					dto.mSponsorId = cursor.getString(sponsorIdIndex);
					dto.mZoneId = cursor.getString(zoneIdIndex);
                    dto.mLastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
					dto.mTodayStepCount = cursor.getInt(todayStepCountIndex);
					dto.mStarttime = cursor.getLong(startTimeIndex);
					dto.mItemId = cursor.getString(itemIdIndex);
					
					list.add(dto);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			WalkOnUtils.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	/**
	 * Only RemoteException and OperationApplicationException are caught and printed. An empty list
	 * makes no provider call.
	 */
	public static void updateEventStepList(ArrayList<EventTableDTO> list) {
		final Context context = WalkONApplication.getContext();
		final ContentResolver resolver = context.getContentResolver();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		for (EventTableDTO dto : list) {
			operations.add(updateEventStepOperation(dto));
		}

		try {
			if (operations.size() > 0)
				resolver.applyBatch(
						"com.melranor.walkon.contentprovider", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds, without applying, an update that sets step, last_update_time and today_step_count on
	 * rows with the given eid. Other columns are left untouched, and an eid with no row updates
	 * nothing rather than inserting.
	 */
	public static ContentProviderOperation updateEventStepOperation(EventTableDTO dto) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(EventTable.CONTENT_URI);

		// Selection
		builder.withSelection("eid=?",
				new String[] { dto.mEid });

		// Values
		builder.withValue("step", dto.mStep);
		builder.withValue("last_update_time", dto.mLastUpdateTime);	
		builder.withValue("today_step_count", dto.mTodayStepCount);

		return builder.build();
	}
}
