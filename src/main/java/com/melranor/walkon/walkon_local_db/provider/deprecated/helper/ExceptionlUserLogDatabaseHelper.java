/*
 * Stores one log string as a new row in the exception user log table through the content resolver.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.walkon_local_db.provider.deprecated.table.ExceptionUserLogTable;
import com.melranor.walkon.walkon_model.persistant.deprecated.ExceptionUserLogTableDTO;

public class ExceptionlUserLogDatabaseHelper {

	/**
	 * Returns without writing when the application context is unavailable. The Uri returned by
	 * insert is ignored, so a failed insert is not reported.
	 */
	public static void insertLog(ExceptionUserLogTableDTO dto) {
        Context c = WalkONApplication.getContext();
        if(c == null) return;
		
        ContentResolver cr = c.getContentResolver();
		
		ContentValues values = new ContentValues();
		values.put("log_string", dto.mLog);
		
		cr.insert(ExceptionUserLogTable.CONTENT_URI, values);
	}	
}
