// Stand-in for the Google Fit class com.google.android.gms.fitness.data.DataPoint (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final DataSource originalDataSource;
    private final long startNanos;
    private final long endNanos;
    private final Value[] values;

    private DataPoint(DataSource dataSource, DataSource originalDataSource, long startNanos, long endNanos, Value[] values) {
        this.dataSource = dataSource;
        this.originalDataSource = originalDataSource;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
        this.values = values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() { return dataSource; }
    /** The source the point first came from; the point's own source unless the builder set another. */
    public DataSource getOriginalDataSource() { return originalDataSource; }
    public DataType getDataType() { return dataSource.getDataType(); }
    public long getStartTime(TimeUnit unit) { return unit.convert(startNanos, TimeUnit.NANOSECONDS); }
    public long getEndTime(TimeUnit unit) { return unit.convert(endNanos, TimeUnit.NANOSECONDS); }
    public long getTimestamp(TimeUnit unit) { return getEndTime(unit); }

    public Value getValue(Field field) {
        int i = getDataType().getFields().indexOf(field);
        if (i < 0) throw new IllegalArgumentException(field + " not a field of " + getDataType());
        return values[i];
    }

    DataPoint withSource(DataSource source) {
        return new DataPoint(source, originalDataSource, startNanos, endNanos, values);
    }

    @Override
    public String toString() {
        return "DataPoint{" + java.util.Arrays.toString(values) + "@[" + startNanos + ", " + endNanos + "] " + dataSource + "}";
    }

    public static final class Builder {
        private final DataSource dataSource;
        private DataSource originalDataSource;
        private long start, end;
        private final Value[] values;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
            this.values = new Value[dataSource.getDataType().getFields().size()];
            for (int i = 0; i < values.length; i++) values[i] = new Value(dataSource.getDataType().getFields().get(i).getFormat());
        }

        /**
         * A value whose format differs from the field's is stored anyway here, held as a float;
         * the real Value throws IllegalStateException on such a mismatch.
         */
        public Builder setField(Field field, int value) { valueOf(field).setInt(value); return this; }
        public Builder setField(Field field, float value) { valueOf(field).setFloat(value); return this; }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            this.start = TimeUnit.NANOSECONDS.convert(start, unit);
            this.end = TimeUnit.NANOSECONDS.convert(end, unit);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            return setTimeInterval(timestamp, timestamp, unit);
        }

        /** Stand-in only: the source the point originally came from (defaults to the point's own source). */
        public Builder setOriginalDataSource(DataSource original) { this.originalDataSource = original; return this; }

        private Value valueOf(Field field) {
            int i = dataSource.getDataType().getFields().indexOf(field);
            if (i < 0) throw new IllegalArgumentException(field + " not a field of " + dataSource.getDataType());
            return values[i];
        }

        public DataPoint build() {
            return new DataPoint(dataSource, originalDataSource != null ? originalDataSource : dataSource, start, end, values);
        }
    }
}
