// Stand-in for the Google Fit class com.google.android.gms.fitness.HistoryClient (play-services-fitness not
// served here). History is a static in-memory list filled with insertData (a test's data); reads answer
// from it for real: matched by data type (and stream/package when the request's source names them),
// limited to the time range and, when asked, split into time buckets starting at the range start.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    /** Stand-in only: every inserted point, shared by all clients. */
    static final List<DataPoint> HISTORY = Collections.synchronizedList(new ArrayList<>());

    /** Stand-in only: forgets all inserted history. */
    public static void clearHistory() {
        HISTORY.clear();
    }

    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        // Any data set is kept as given, with no validation, and only in memory for this process;
        // the real client checks the points and writes them to the account's Fit history.
        HISTORY.addAll(dataSet.getDataPoints());
        return Tasks.forResult(null);
    }

    private static List<DataPoint> snapshot() {
        synchronized (HISTORY) {
            return new ArrayList<>(HISTORY);
        }
    }

    private static boolean matches(DataSource wanted, DataSource actual) {
        if (!wanted.getDataType().equals(actual.getDataType())) return false;
        if (wanted.getAppPackageName() != null && !wanted.getAppPackageName().equals(actual.getAppPackageName())) return false;
        return wanted.getStreamName().isEmpty() || wanted.getStreamName().equals(actual.getStreamName());
    }

    private static List<DataPoint> select(DataSource source, DataType type, long from, long to) {
        List<DataPoint> out = new ArrayList<>();
        for (DataPoint p : snapshot()) {
            boolean ok = source != null ? matches(source, p.getDataSource()) : p.getDataType().equals(type);
            long t = p.getStartTime(TimeUnit.MILLISECONDS);
            if (ok && t >= from && t < to) out.add(p);
        }
        return out;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long bucket = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> sets = new ArrayList<>();
        if (bucket > 0) {
            for (long b = start; b < end; b += bucket) {
                long be = Math.min(b + bucket, end);
                // Each bucket holds the raw points that start inside it, not the per-bucket
                // aggregated points the real client returns for aggregated requests.
                buckets.add(new Bucket(b, be, setsFor(request, b, be)));
            }
        } else {
            sets.addAll(setsFor(request, start, end));
        }
        return Tasks.forResult(new DataReadResponse(buckets, sets));
    }

    private static List<DataSet> setsFor(DataReadRequest request, long from, long to) {
        List<DataSet> sets = new ArrayList<>();
        for (DataSource s : request.getDataSources()) sets.add(DataSet.of(s, select(s, null, from, to)));
        for (DataType t : request.getDataTypes()) {
            DataSource s = new DataSource.Builder().setDataType(t).setType(DataSource.TYPE_DERIVED)
                    .setAppPackageName("com.google.android.gms").build();
            sets.add(DataSet.of(s, select(null, t, from, to)));
        }
        return sets;
    }

    /** Today's total (from local midnight) as a data set with one summed point, or no point when empty. */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis();
        long to = System.currentTimeMillis() + 1;
        DataSource source = new DataSource.Builder().setDataType(dataType).setType(DataSource.TYPE_DERIVED)
                .setAppPackageName("com.google.android.gms").setStreamName("merge_step_deltas").build();
        List<DataPoint> points = select(null, dataType, from, to);
        List<DataPoint> total = new ArrayList<>();
        // Only types with a steps field get a summed point; for any other type this stub answers
        // an empty data set, while the real client totals other types too.
        if (!points.isEmpty() && dataType.getFields().contains(Field.FIELD_STEPS)) {
            int sum = 0;
            for (DataPoint p : points) sum += p.getValue(Field.FIELD_STEPS).asInt();
            total.add(DataPoint.builder(source).setField(Field.FIELD_STEPS, sum)
                    .setTimeInterval(from, to, TimeUnit.MILLISECONDS).build());
        }
        return Tasks.forResult(DataSet.of(source, total));
    }
}
