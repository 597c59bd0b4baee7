/*
 * Log entry for one timestamp that also records which day it falls in. The full constructor
 * derives the date string and the day's first and last millisecond from the timestamp; the empty
 * one leaves every field at its default for callers that fill fields directly.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

import com.melranor.walkon.v2.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

public class LogTableDTO implements Serializable {
    public int mType;
	public int mCount;
	public long mStartTime;
	public long mEndTime;
	public long mTimeStamp;
	public String mLId;
	public String mDate;
    public String mExtra;

    public LogTableDTO() {}

	public LogTableDTO(long timeStamp, String lId, int type, int count, String extra) {
		mTimeStamp = timeStamp;
        mDate = DateUtils.getDateformat(timeStamp, "yyyy-MM-dd");
        mLId = lId;
		mType = type;
        mCount = count;

		// Calendar.getInstance uses the default time zone, so both bounds follow the device's
		// local day, not UTC.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeStamp);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

        mStartTime = cal.getTimeInMillis();

		// Reuses the same calendar after the start was read, so e.g. a 15:30 timestamp gives
		// 00:00:00.000 and 23:59:59.999 of that date.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

        mEndTime = cal.getTimeInMillis();

        mExtra = extra;
	}
}
