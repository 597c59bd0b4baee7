/* Stand-in for ClickablePieChart (com.faskn.lib, not served here): the members this app calls.
 * The app builds the chart with its own DSL (unnamed.buildChart / unnamed.PieSlice). */
package com.faskn.lib;

/** One slice: its value, colour, name and a caller-chosen key (the app passes the row index). */
public class Slice {

    private final float value;
    private final int color;
    private final String name;
    private final int data;

    public Slice(float value, int color, String name, int data) {
        this.value = value;
        this.color = color;
        this.name = name;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int getData() {
        return data;
    }
}
