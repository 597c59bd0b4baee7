// Stand-in for the Google Fit class com.google.android.gms.fitness.data.DataType (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only two step types exist here, while Google Fit defines many more, such as
 * TYPE_CALORIES_EXPENDED and TYPE_DISTANCE_DELTA.
 */
public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_STEP_COUNT_CADENCE = new DataType("com.google.step_count.cadence", Field.FIELD_RPM);
    /** Aggregate of step deltas; its points are step deltas too. */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() { return name; }
    public List<Field> getFields() { return fields; }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataType && name.equals(((DataType) o).name);
    }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return "DataType{" + name + fields + "}"; }
}
