// Stand-in for the Google Fit class com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness not served here).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Unlike Google Fit's builder, this Builder has no aggregate methods, so read and bucketByTime are
 * the only ways to shape a request.
 */
public final class DataReadRequest {
    private final List<DataSource> dataSources;
    private final List<DataType> dataTypes;
    private final long startMillis, endMillis, bucketMillis;

    private DataReadRequest(Builder b) {
        dataSources = Collections.unmodifiableList(new ArrayList<>(b.dataSources));
        dataTypes = Collections.unmodifiableList(new ArrayList<>(b.dataTypes));
        startMillis = b.startMillis;
        endMillis = b.endMillis;
        bucketMillis = b.bucketMillis;
    }

    public List<DataSource> getDataSources() { return dataSources; }
    public List<DataType> getDataTypes() { return dataTypes; }
    public long getStartTime(TimeUnit unit) { return unit.convert(startMillis, TimeUnit.MILLISECONDS); }
    public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }
    /** 0 when no bucketing was asked for. */
    public long getBucketDuration(TimeUnit unit) { return unit.convert(bucketMillis, TimeUnit.MILLISECONDS); }

    @Override
    public String toString() {
        return "DataReadRequest{" + dataSources + dataTypes + " " + startMillis + "-" + endMillis
                + (bucketMillis > 0 ? " +bucket " + bucketMillis + "ms" : "") + "}";
    }

    public static final class Builder {
        private final List<DataSource> dataSources = new ArrayList<>();
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis, endMillis, bucketMillis;

        public Builder read(DataSource dataSource) { dataSources.add(dataSource); return this; }
        public Builder read(DataType dataType) { dataTypes.add(dataType); return this; }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (dataSources.isEmpty() && dataTypes.isEmpty()) throw new IllegalStateException("Must add at least one data source");
            if (startMillis <= 0 || endMillis < startMillis) throw new IllegalStateException("Invalid start/end time");
            return new DataReadRequest(this);
        }
    }
}
