// Stand-in for the Google Fit class com.google.android.gms.fitness.data.DataSet (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    /** Stand-in helper used by the history client to answer reads. */
    public static DataSet of(DataSource dataSource, List<DataPoint> points) {
        return new DataSet(dataSource, points);
    }

    public DataSource getDataSource() { return dataSource; }
    public DataType getDataType() { return dataSource.getDataType(); }
    public List<DataPoint> getDataPoints() { return dataPoints; }
    public boolean isEmpty() { return dataPoints.isEmpty(); }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + ", " + dataPoints.size() + " points}";
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> points = new ArrayList<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /**
         * The point's source is not compared with this set's source here, unlike the real builder,
         * which rejects a point from another source.
         */
        public Builder add(DataPoint point) {
            points.add(point);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataSource, points);
        }
    }
}
