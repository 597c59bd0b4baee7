// Stand-in for the Google Fit class com.google.android.gms.fitness.data.Bucket (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {
    public static final int TYPE_TIME = 1;

    private final long startMillis;
    private final long endMillis;
    private final List<DataSet> dataSets;

    public Bucket(long startMillis, long endMillis, List<DataSet> dataSets) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMillis, TimeUnit.MILLISECONDS); }
    public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }
    /**
     * Always a time bucket here; the real class also reports session, activity-type and
     * activity-segment buckets.
     */
    public int getBucketType() { return TYPE_TIME; }
    public List<DataSet> getDataSets() { return dataSets; }

    public DataSet getDataSet(DataType dataType) {
        for (DataSet s : dataSets) if (s.getDataType().equals(dataType)) return s;
        return null;
    }
}
