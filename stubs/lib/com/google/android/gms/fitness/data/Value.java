// Stand-in for the Google Fit class com.google.android.gms.fitness.data.Value (play-services-fitness not served here).
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private float number;
    private boolean set;

    Value(int format) {
        this.format = format;
    }

    public int getFormat() { return format; }
    public boolean isSet() { return set; }

    public int asInt() {
        if (format != Field.FORMAT_INT32) throw new IllegalStateException("Value is not in int format");
        return (int) number;
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) throw new IllegalStateException("Value is not in float format");
        return number;
    }

    /**
     * No format check here; the real setInt and setFloat throw when the value's format differs.
     */
    public void setInt(int v) { number = v; set = true; }
    public void setFloat(float v) { number = v; set = true; }

    @Override
    public String toString() {
        return !set ? "unset" : format == Field.FORMAT_INT32 ? String.valueOf((int) number) : String.valueOf(number);
    }
}
