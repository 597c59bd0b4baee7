/*
 * Builds one log line at construction: the current time formatted as yyyy-MM-dd HH:mm:ss.SSS, then
 * " @" tag " - " message.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

import com.melranor.walkon.v2.utils.DateUtils;

import java.io.Serializable;

public class ExceptionUserLogTableDTO implements Serializable {
	public String mLog;
	
	public ExceptionUserLogTableDTO (String tag, String message) {
		// e.g. tag "Sync" with message "fail" gives "<time> @Sync - fail".
		mLog = DateUtils.getDateformat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + " @" + tag + " - " + message;
	}
}
