/*
 * Serializable row of one day's activity: a date string, a millisecond time and a step count,
 * filled through setters. The row id can be set but has no getter, so it is only visible through
 * toString.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

import java.io.Serializable;

public class DayActivityTableDTO implements Serializable {
	private int _id;
	private String date;
	private long millis;
	private int step;
	
	public String getDate() {
		return date;
	}
	public long getMillis() {
		return millis;
	}
	public int getStep() {
		return step;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setMillis(long millis) {
		this.millis = millis;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
	@Override
	public String toString() {
		// The printed label is DayActivityDTO rather than the class name, so log searches must use
		// that prefix.
		return "DayActivityDTO [_id=" + _id + ", date=" + date + ", millis="
				+ millis + ", step=" + step + "]";
	}
}
