/*
 * Holds fixed durations as longs, nearly all in milliseconds; for example, ONE_DAY is 86,400,000.
 */
package com.melranor.walkon.v2.constants;

import java.util.concurrent.TimeUnit;

public final class TimeConstant {

	public static final long ONE_MIN = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
	public static final long ONE_HOUR = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
	public static final long ONE_DAY = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
	public static final long TWO_DAYS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.DAYS);
	public static final long THIRTY_DAYS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS);

	/**
	 * Unlike its neighbours this value is in seconds: 30 days is 2,592,000.
	 */
	public static final long THIRTY_DAYS_SEC = TimeUnit.SECONDS.convert(30, TimeUnit.DAYS);
	public static final long ONE_WEEK = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    /**
     * Counted as a flat 60 days, not as calendar months.
     */
    public static final long TWO_MONTHS = TimeUnit.MILLISECONDS.convert(60, TimeUnit.DAYS);
    public static final long SIX_HOURS = TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS);



   }
