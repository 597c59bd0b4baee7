/*
 * Serializable record of one activity span with start and end millis, a type code, an upload flag
 * and a data string, set only through the constructor.
 */
package com.melranor.walkon.walkon_model.persistant.deprecated;

import java.io.Serializable;

public class MyActivityTableDTO implements Serializable {
	private int _id;
	private long start;
	private long end;
	private int type;
	private boolean isUploaded;
	private String data;
	
	/**
	 * The row id is not a parameter and stays 0; only end and type have getters.
	 */
	public MyActivityTableDTO(long start, long end, int type, boolean isUploaded, String data) {
		super();
		this.start = start;
		this.end = end;
		this.type = type;
		this.isUploaded = isUploaded;
		this.data = data;
	}

	public long getEnd() {
		return end;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "MyActivityTableDTO{" +
				"_id=" + _id +
				", start=" + start +
				", end=" + end +
				", type=" + type +
				", isUploaded=" + isUploaded +
				", data='" + data + '\'' +
				'}';
	}
}
