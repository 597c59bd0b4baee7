// Stand-in for the Google Fit class com.google.android.gms.fitness.data.Field (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

/**
 * Only steps and rpm exist here, while Google Fit defines many more fields.
 */
public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_RPM = new Field("rpm", FORMAT_FLOAT);

    private final String name;
    private final int format;

    private Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() { return name; }
    public int getFormat() { return format; }

    @Override
    public String toString() {
        return name + (format == FORMAT_INT32 ? "(i)" : "(f)");
    }
}
