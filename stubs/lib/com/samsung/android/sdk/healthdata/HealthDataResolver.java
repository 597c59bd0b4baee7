// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthDataResolver
// (SDK not served here). Reads and aggregates answer from DATA, a static in-memory store a test fills
// (data type name -> rows); an unknown type answers with no rows. Filters, sorting, SUM/MIN/MAX/AVG/COUNT
// aggregation, grouping, source devices and local time ranges are evaluated for real.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers read and aggregate requests from the static DATA map that tests fill, rather than from
 * the Samsung Health service as the SDK does. Each call filters, groups and sorts a snapshot of
 * the rows and finishes the whole result before returning the holder, so await and any listener
 * get a result that is already complete. The store passed to the constructor is kept, but the
 * resolver never checks whether it is connected.
 */
public class HealthDataResolver {
    /** Stand-in only: rows per data type name. */
    public static final Map<String, List<HealthData>> DATA = new ConcurrentHashMap<>();

    /** Stand-in only: adds a row of dataType to DATA. */
    public static void putTestData(String dataType, HealthData row) {
        DATA.computeIfAbsent(dataType, k -> Collections.synchronizedList(new ArrayList<>())).add(row);
    }

    /** Stand-in only: empties DATA. */
    public static void clearTestData() {
        DATA.clear();
    }

    public enum SortOrder { ASC, DESC }

    // ---------------- Filter ----------------

    public static class Filter {
        enum Op { EQ, GT, GE, LT, LE, AND, OR, NOT, IN }

        private final Op op;
        private final String property;
        private final Object value;
        private final List<Filter> filters;

        private Filter(Op op, String property, Object value, List<Filter> filters) {
            this.op = op;
            this.property = property;
            this.value = value;
            this.filters = filters;
        }

        public static <T> Filter eq(String property, T value) { return new Filter(Op.EQ, property, value, Collections.emptyList()); }
        public static <T extends Comparable<T>> Filter greaterThan(String property, T value) { return new Filter(Op.GT, property, value, Collections.emptyList()); }
        public static <T extends Comparable<T>> Filter greaterThanEquals(String property, T value) { return new Filter(Op.GE, property, value, Collections.emptyList()); }
        public static <T extends Comparable<T>> Filter lessThan(String property, T value) { return new Filter(Op.LT, property, value, Collections.emptyList()); }
        public static <T extends Comparable<T>> Filter lessThanEquals(String property, T value) { return new Filter(Op.LE, property, value, Collections.emptyList()); }
        @SafeVarargs
        public static <T> Filter in(String property, T... values) { return new Filter(Op.IN, property, Arrays.asList(values), Collections.emptyList()); }
        public static Filter and(Filter first, Filter... more) { return new Filter(Op.AND, null, null, join(first, more)); }
        public static Filter or(Filter first, Filter... more) { return new Filter(Op.OR, null, null, join(first, more)); }
        public static Filter not(Filter f) { return new Filter(Op.NOT, null, null, Collections.singletonList(f)); }

        private static List<Filter> join(Filter first, Filter[] more) {
            List<Filter> l = new ArrayList<>();
            l.add(first);
            l.addAll(Arrays.asList(more));
            return l;
        }

        /** The sub-filters of an and/or/not filter (empty for a comparison). */
        public List<Filter> getFilters() { return filters; }

        boolean matches(HealthData d) {
            switch (op) {
                case AND:
                    for (Filter f : filters) if (!f.matches(d)) return false;
                    return true;
                case OR:
                    for (Filter f : filters) if (f.matches(d)) return true;
                    return false;
                case NOT:
                    return !filters.get(0).matches(d);
                case IN:
                    for (Object v : (List<?>) value) if (compare(d.get(property), v) == 0) return true;
                    return false;
                default:
                    Object actual = d.get(property);
                    if (actual == null) return false;
                    int c = compare(actual, value);
                    switch (op) {
                        case EQ: return c == 0;
                        case GT: return c > 0;
                        case GE: return c >= 0;
                        case LT: return c < 0;
                        default: return c <= 0;
                    }
            }
        }

        @Override
        public String toString() {
            if (property != null) return property + " " + op + " " + value;
            return op.name() + filters;
        }
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Float || a instanceof Double) || (b instanceof Float || b instanceof Double)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    // ---------------- Results ----------------

    /** Rows answered by a read or an aggregate; iterate, then close. */
    public static class ReadResult extends HealthResultHolder.BaseResult implements Iterable<HealthData>, Closeable {
        private final String dataType;
        private final List<HealthData> rows;

        ReadResult(String dataType, List<HealthData> rows) {
            super(STATUS_SUCCESSFUL, rows.size());
            this.dataType = dataType;
            this.rows = rows;
        }

        public String getDataType() { return dataType; }
        @Override public Iterator<HealthData> iterator() { return rows.iterator(); }
        @Override public void close() { }
    }

    public static class AggregateResult extends ReadResult {
        AggregateResult(String dataType, List<HealthData> rows) {
            super(dataType, rows);
        }
    }

    // ---------------- ReadRequest ----------------

    public interface ReadRequest {
        class Builder {
            private String dataType;
            private String[] properties;
            private Filter filter;
            private String sortProperty;
            private SortOrder sortOrder = SortOrder.ASC;
            private Long startTime, endTime;

            public Builder setDataType(String dataType) { this.dataType = dataType; return this; }
            public Builder setProperties(String[] properties) { this.properties = properties; return this; }
            public Builder setFilter(Filter filter) { this.filter = filter; return this; }
            public Builder setSort(String property, SortOrder order) { sortProperty = property; sortOrder = order; return this; }
            /**
             * The timeOffsetProperty argument is ignored in this stub, so rows are matched on
             * their raw start time in [start, end). The SDK's local time range adds the offset
             * first, as the aggregate builder's LocalRange does here.
             */
            public Builder setLocalTimeRange(String startTimeProperty, String timeOffsetProperty, long start, long end) {
                Filter range = Filter.and(Filter.greaterThanEquals(startTimeProperty, start), Filter.lessThan(startTimeProperty, end));
                filter = filter == null ? range : Filter.and(filter, range);
                return this;
            }
            public ReadRequest build() {
                if (dataType == null) throw new IllegalStateException("No data type");
                return new ReadRequestImpl(dataType, properties, filter, sortProperty, sortOrder);
            }
        }
    }

    static final class ReadRequestImpl implements ReadRequest {
        final String dataType;
        final String[] properties;
        final Filter filter;
        final String sortProperty;
        final SortOrder sortOrder;

        ReadRequestImpl(String dataType, String[] properties, Filter filter, String sortProperty, SortOrder sortOrder) {
            this.dataType = dataType;
            this.properties = properties;
            this.filter = filter;
            this.sortProperty = sortProperty;
            this.sortOrder = sortOrder;
        }

        @Override
        public String toString() {
            return "ReadRequest{dataType=" + dataType + ", properties=" + Arrays.toString(properties)
                    + ", filter=" + filter + ", sort=" + sortProperty + " " + sortOrder + "}";
        }
    }

    // ---------------- AggregateRequest ----------------

    public interface AggregateRequest {
        enum AggregateFunction { SUM, MIN, MAX, AVG, COUNT }

        enum TimeGroupUnit { MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY }

        class Builder {
            private String dataType;
            private final List<String[]> functions = new ArrayList<>();   // {function, property, alias}
            private final List<String[]> groups = new ArrayList<>();      // {property, alias}
            private List<String> sourceDevices = Collections.emptyList();
            private TimeGroupUnit timeUnit;
            private int timeAmount = 1;
            private String timeProperty, timeOffsetProperty, timeAlias;
            private Filter filter;
            private String sortAlias;
            private SortOrder sortOrder = SortOrder.ASC;

            public Builder setDataType(String dataType) { this.dataType = dataType; return this; }
            public Builder addFunction(AggregateFunction function, String property, String alias) {
                functions.add(new String[]{function.name(), property, alias});
                return this;
            }
            public Builder addGroup(String property, String alias) { groups.add(new String[]{property, alias}); return this; }
            public Builder setSourceDevices(List<String> deviceUuids) { sourceDevices = new ArrayList<>(deviceUuids); return this; }
            public Builder setTimeGroup(TimeGroupUnit unit, int amount, String timeProperty, String timeOffsetProperty) {
                return setTimeGroup(unit, amount, timeProperty, timeOffsetProperty, timeOffsetProperty);
            }
            /** The group's time (local, formatted per unit, e.g. yyyy-MM-dd for DAILY) is answered under alias. */
            public Builder setTimeGroup(TimeGroupUnit unit, int amount, String timeProperty, String timeOffsetProperty, String alias) {
                timeUnit = unit;
                // The amount is kept only for toString in this stub. timeGroup makes one bucket
                // per single unit, so HOURLY with amount 2 still gives one row per hour, whereas
                // the SDK groups rows into spans of amount units.
                timeAmount = Math.max(1, amount);
                this.timeProperty = timeProperty;
                this.timeOffsetProperty = timeOffsetProperty;
                timeAlias = alias;
                return this;
            }
            public Builder setLocalTimeRange(String startTimeProperty, String timeOffsetProperty, long start, long end) {
                Filter range = new LocalRange(startTimeProperty, timeOffsetProperty, start, end);
                filter = filter == null ? range : Filter.and(filter, range);
                return this;
            }
            public Builder setFilter(Filter f) { filter = filter == null ? f : Filter.and(filter, f); return this; }
            public Builder setSort(String alias, SortOrder order) { sortAlias = alias; sortOrder = order; return this; }

            public AggregateRequest build() {
                if (dataType == null) throw new IllegalStateException("No data type");
                return new AggregateRequestImpl(this);
            }
        }
    }

    /** start + offset in [start, end). */
    static final class LocalRange extends Filter {
        private final String startProperty, offsetProperty;
        private final long start, end;

        LocalRange(String startProperty, String offsetProperty, long start, long end) {
            super(Op.AND, null, null, Collections.emptyList());
            this.startProperty = startProperty;
            this.offsetProperty = offsetProperty;
            this.start = start;
            this.end = end;
        }

        @Override
        boolean matches(HealthData d) {
            if (d.get(startProperty) == null) return false;
            long local = d.getLong(startProperty) + d.getLong(offsetProperty);
            return local >= start && local < end;
        }

        @Override
        public String toString() {
            return "localTime(" + startProperty + "+" + offsetProperty + ") in [" + start + ", " + end + ")";
        }
    }

    static final class AggregateRequestImpl implements AggregateRequest {
        final AggregateRequest.Builder b;
        final String dataType;

        AggregateRequestImpl(AggregateRequest.Builder b) {
            this.b = b;
            this.dataType = b.dataType;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder("AggregateRequest{dataType=").append(b.dataType).append(", functions=");
            for (String[] f : b.functions) s.append(Arrays.toString(f));
            s.append(", groups=");
            for (String[] g : b.groups) s.append(Arrays.toString(g));
            s.append(", devices=").append(b.sourceDevices).append(", timeGroup=").append(b.timeUnit).append('/').append(b.timeAmount)
                    .append(", filter=").append(b.filter).append(", sort=").append(b.sortAlias).append(' ').append(b.sortOrder).append('}');
            return s.toString();
        }
    }

    // ---------------- resolver ----------------

    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    private static List<HealthData> rows(String dataType) {
        List<HealthData> l = DATA.get(dataType);
        if (l == null) return new ArrayList<>();
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        ReadRequestImpl r = (ReadRequestImpl) request;
        List<HealthData> out = new ArrayList<>();
        // The requested properties are never applied in this stub. Each matching row comes back
        // with all of its values, and it is the same HealthData object held in DATA rather than a
        // copy, unlike the SDK, which answers only the requested properties.
        for (HealthData d : rows(r.dataType)) if (r.filter == null || r.filter.matches(d)) out.add(d);
        if (r.sortProperty != null) {
            Comparator<HealthData> c = (x, y) -> compare(x.get(r.sortProperty), y.get(r.sortProperty));
            out.sort(r.sortOrder == SortOrder.DESC ? c.reversed() : c);
        }
        return new HealthResultHolder<>(new ReadResult(r.dataType, out), handler);
    }

    public HealthResultHolder<AggregateResult> aggregate(AggregateRequest request) {
        AggregateRequest.Builder b = ((AggregateRequestImpl) request).b;
        Map<List<Object>, List<HealthData>> groups = new LinkedHashMap<>();
        for (HealthData d : rows(b.dataType)) {
            if (b.filter != null && !b.filter.matches(d)) continue;
            if (!b.sourceDevices.isEmpty() && !b.sourceDevices.contains(d.getString(HealthConstants.StepCount.DEVICE_UUID))) continue;
            List<Object> key = new ArrayList<>();
            for (String[] g : b.groups) key.add(d.get(g[0]));
            if (b.timeUnit != null) key.add(timeGroup(d, b));
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(d);
        }
        List<HealthData> out = new ArrayList<>();
        for (Map.Entry<List<Object>, List<HealthData>> e : groups.entrySet()) {
            HealthData row = new HealthData();
            int i = 0;
            for (String[] g : b.groups) row.values.put(g[1], e.getKey().get(i++));
            if (b.timeUnit != null) row.values.put(b.timeAlias, e.getKey().get(i));
            for (String[] f : b.functions) row.values.put(f[2], apply(f[0], f[1], e.getValue()));
            out.add(row);
        }
        if (b.sortAlias != null) {
            Comparator<HealthData> c = (x, y) -> compare(x.get(b.sortAlias), y.get(b.sortAlias));
            out.sort(b.sortOrder == SortOrder.DESC ? c.reversed() : c);
        }
        return new HealthResultHolder<>(new AggregateResult(b.dataType, out), handler);
    }

    private static Object apply(String function, String property, List<HealthData> rows) {
        switch (AggregateRequest.AggregateFunction.valueOf(function)) {
            case COUNT:
                return (long) rows.size();
            case MIN: {
                double m = Double.POSITIVE_INFINITY;
                for (HealthData d : rows) m = Math.min(m, d.getDouble(property));
                return integral(rows, property) ? (Object) (long) m : (Object) m;
            }
            case MAX: {
                double m = Double.NEGATIVE_INFINITY;
                for (HealthData d : rows) m = Math.max(m, d.getDouble(property));
                return integral(rows, property) ? (Object) (long) m : (Object) m;
            }
            case AVG: {
                double s = 0;
                for (HealthData d : rows) s += d.getDouble(property);
                return rows.isEmpty() ? 0.0 : s / rows.size();
            }
            default: {
                if (integral(rows, property)) {
                    long s = 0;
                    for (HealthData d : rows) s += d.getLong(property);
                    return s;
                }
                double s = 0;
                for (HealthData d : rows) s += d.getDouble(property);
                return s;
            }
        }
    }

    private static boolean integral(List<HealthData> rows, String property) {
        for (HealthData d : rows) {
            Object v = d.get(property);
            if (v instanceof Float || v instanceof Double) return false;
        }
        return true;
    }

    private static String timeGroup(HealthData d, AggregateRequest.Builder b) {
        long local = d.getLong(b.timeProperty) + (b.timeOffsetProperty == null ? 0 : d.getLong(b.timeOffsetProperty));
        String pattern;
        switch (b.timeUnit) {
            case MINUTELY: pattern = "yyyy-MM-dd HH:mm"; break;
            case HOURLY: pattern = "yyyy-MM-dd HH"; break;
            case WEEKLY: pattern = "YYYY-ww"; break;
            case MONTHLY: pattern = "yyyy-MM"; break;
            default: pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(local);
    }
}
