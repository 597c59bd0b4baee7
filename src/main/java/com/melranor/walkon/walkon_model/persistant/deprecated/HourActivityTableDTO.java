/*
 * Row of hourly activity: a date string, a millisecond time, a minute string and a total, filled
 * through setters. Unlike the day row it is not Serializable.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

public class HourActivityTableDTO {
	private int _id;
	private String date;
	private long millis;
	private String min;
	private int total;
	
	public String getDate() {
		return date;
	}
	public long getMillis() {
		return millis;
	}
	public String getMin() {
		return min;
	}
	public int getTotal() {
		return total;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setMillis(long millis) {
		this.millis = millis;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// Labelled HourActivityDTO; includes the row id, which has a setter but no getter.
		return "HourActivityDTO [_id=" + _id + ", date=" + date + ", millis="
				+ millis + ", min=" + min + ", total=" + total + "]";
	}
}
