/* Stand-in for ClickablePieChart (com.faskn.lib, not served here): the members this app calls.
 * The app builds the chart with its own DSL (unnamed.buildChart / unnamed.PieSlice). */
package com.faskn.lib;

import java.util.ArrayList;
import java.util.List;

/** What a ClickablePieChart draws: the slices, the start angle and the hole's radius (px). */
public class PieChart {

    private final List<Slice> slices;
    private final float startAngle;
    private final float centerRadius;

    public PieChart(List<? extends Slice> slices, float startAngle, float centerRadius) {
        this.slices = new ArrayList<Slice>(slices == null ? new ArrayList<Slice>() : slices);
        this.startAngle = startAngle;
        this.centerRadius = centerRadius;
    }

    public List<Slice> getSlices() {
        return slices;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getCenterRadius() {
        return centerRadius;
    }

    public float getSum() {
        float sum = 0f;
        for (Slice s : slices) {
            sum += Math.max(0f, s.getValue());
        }
        return sum;
    }
}
