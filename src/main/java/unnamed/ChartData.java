package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of data sets and caches their x and y bounds overall and per axis. A min of
 * Float.MAX_VALUE or a max of -Float.MAX_VALUE means no data has been seen.
 */
public abstract class ChartData<T extends DataSet2<? extends Entry>> {

    /** maximum y-value in the value array across all axes */
    public float maxY = -Float.MAX_VALUE;

    /** minimum y-value in the value array across all axes */
    public float minY = Float.MAX_VALUE;

    /** maximum x-value in the value array */
    public float maxX = -Float.MAX_VALUE;

    /** minimum x-value in the value array */
    public float minX = Float.MAX_VALUE;

    /** maximum y-value for the left axis in the value array */
    public float leftMaxY = -Float.MAX_VALUE;

    /** minimum y-value for the left axis in the value array */
    public float leftMinY = Float.MAX_VALUE;

    /** maximum y-value for the right axis in the value array */
    public float rightMaxY = -Float.MAX_VALUE;

    /** minimum y-value for the right axis in the value array */
    public float rightMinY = Float.MAX_VALUE;

    /** list that holds the DataSet objects the ChartData object represents */
    public List<T> dataSets;

    /**
     * The bounds stay at their sentinels until refresh or calcMinMax is called.
     */
    public ChartData() {
        dataSets = new ArrayList<>();
    }

    /**
     * Constructor taking a list of DataSets.
     *
     * @param dataSets the DataSets the ChartData should represent
     */
    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        // The bounds are computed at once. A null list leaves them at their sentinels.
        refresh();
    }

    /** call this method to calculate the minimum and maximum values of the
     * DataSets this ChartData represents
     */
    public void calcMinMax() {

        if (dataSets == null)
            return;

        // Reset first so bounds from an earlier call cannot survive. Otherwise a removed or shrunk
        // set would keep widening them.
        maxY = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minX = Float.MAX_VALUE;

        for (T dataSet : dataSets) {
            calcMinMaxDataSet(dataSet);
        }

        // The per-axis values written by calcMinMaxDataSet in the loop above are discarded here.
        // They are rebuilt below from only the sets of each axis.
        leftMaxY = -Float.MAX_VALUE;
        leftMinY = Float.MAX_VALUE;
        rightMaxY = -Float.MAX_VALUE;
        rightMinY = Float.MAX_VALUE;

        // left axis
        T firstLeft = getFirstLeft(dataSets);

        if (firstLeft != null) {
            // Seed with the first matching set, so the loop below only ever narrows or widens real
            // values.
            leftMaxY = firstLeft.getYMax();
            leftMinY = firstLeft.getYMin();

            for (T dataSet : dataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {

                    if (dataSet.getYMin() < leftMinY)
                        leftMinY = dataSet.getYMin();

                    if (dataSet.getYMax() > leftMaxY)
                        leftMaxY = dataSet.getYMax();
                }
            }
        }

        // right axis
        T firstRight = getFirstRight(dataSets);

        // With no RIGHT set, the right bounds keep their sentinels, which getYMin and getYMax
        // detect.
        if (firstRight != null) {
            rightMaxY = firstRight.getYMax();
            rightMinY = firstRight.getYMin();

            for (T dataSet : dataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {

                    if (dataSet.getYMin() < rightMinY)
                        rightMinY = dataSet.getYMin();

                    if (dataSet.getYMax() > rightMaxY)
                        rightMaxY = dataSet.getYMax();
                }
            }
        }
    }

    /**
     * Returns the Entry the given highlight refers to, or null if its DataSet index is out of range.
     */
    public Entry getEntryForHighlight(Highlight highlight) {

        // An index equal to or past the list size yields null instead of throwing.
        if (highlight.getDataSetIndex() >= dataSets.size())
            return null;

        return dataSets.get(highlight.getDataSetIndex()).getEntryForXValue(highlight.getX(), highlight.getY());
    }

    public T getFirstLeft(List<T> dataSets) {

        for (T dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT)
                return dataSet;
        }

        return null;
    }

    public T getFirstRight(List<T> dataSets) {

        for (T dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT)
                return dataSet;
        }

        return null;
    }

    /**
     * Recalculates the min and max y-values of every DataSet within the given
     * x-bounds, then the minimum and maximum values of this ChartData.
     *
     * @param fromX the x-value to start the calculation from
     * @param toX the x-value to which to calculate
     */
    public void calcMinMaxForRange(float fromX, float toX) {

        // Each set narrows its own y-bounds to the x-range first, so the recalculation below sees
        // only that range.
        for (T dataSet : dataSets)
            dataSet.calcMinMaxY(fromX, toX);

        calcMinMax();
    }

    /**
     * calculates the minimum and maximum x values as well as all y values from the given DataSet
     */
    public void calcMinMaxDataSet(T d) {

        if (maxY < d.getYMax())
            maxY = d.getYMax();

        if (minY > d.getYMin())
            minY = d.getYMin();

        if (maxX < d.getXMax())
            maxX = d.getXMax();

        if (minX > d.getXMin())
            minX = d.getXMin();

        // Any dependency other than LEFT counts toward the right-axis bounds.
        if (d.getAxisDependency() == YAxis.AxisDependency.LEFT) {

            if (leftMaxY < d.getYMax())
                leftMaxY = d.getYMax();

            if (leftMinY > d.getYMin())
                leftMinY = d.getYMin();

        } else {

            if (rightMaxY < d.getYMax())
                rightMaxY = d.getYMax();

            if (rightMinY > d.getYMin())
                rightMinY = d.getYMin();

        }
    }

    public T getDataSetByIndex(int index) {

        // A null list or an out-of-range index yields null rather than an exception.
        if (dataSets == null || index < 0 || index >= dataSets.size())
            return null;

        return dataSets.get(index);
    }

    /**
     * Returns the maximum x-value of all values the ChartData represents.
     */
    public float getMaxX() {
        return maxX;
    }

    /**
     * Returns the minimum x-value of all values the ChartData represents.
     */
    public float getMinX() {
        return minX;
    }

    /**
     * Returns the maximum y-value the data represents.
     */
    public float getMaxY() {
        return maxY;
    }

    /**
     * Returns the minimum y-value the data represents.
     */
    public float getMinY() {
        return minY;
    }

    /**
     * Returns the minimum y-value for the specified axis.
     */
    public float getYMin(YAxis.AxisDependency axis) {

        if (axis == YAxis.AxisDependency.LEFT) {

            // If neither axis has data, the sentinel of the other axis is returned.
            if (leftMinY == Float.MAX_VALUE) { // left axis does not exist
                return rightMinY;
            } else {
                return leftMinY;
            }

        } else {
            if (rightMinY == Float.MAX_VALUE) { // right axis does not exist
                return leftMinY;
            } else {
                return rightMinY;
            }
        }
    }

    /**
     * Returns the maximum y-value for the specified axis.
     */
    public float getYMax(YAxis.AxisDependency axis) {

        if (axis == YAxis.AxisDependency.LEFT) {

            if (leftMaxY == -Float.MAX_VALUE) { // left axis does not exist
                return rightMaxY;
            } else {
                return leftMaxY;
            }
        } else {
            if (rightMaxY == -Float.MAX_VALUE) { // right axis does not exist
                return leftMaxY;
            } else {
                return rightMaxY;
            }
        }
    }

    /**
     * Returns the number of DataSets this object contains.
     */
    public int getDataSetCount() {
        if (dataSets == null)
            return 0;

        return dataSets.size();
    }

    /**
     * Returns a list of all DataSets this ChartData object holds.
     */
    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * Returns the DataSet object with the maximum number of entries or null if there is no DataSet.
     */
    public T getMaxEntryCountSet() {
        if (dataSets == null || dataSets.isEmpty())
            return null;

        // The comparison is strict, so on a tie the earliest set wins.
        DataSet2 maxEntryObject = dataSets.get(0);

        for (T set : dataSets) {
            if (set.getEntryCount() > maxEntryObject.getEntryCount()) {
                maxEntryObject = set;
            }
        }

        return (T) maxEntryObject;
    }

    /**
     * Returns the sum of the entry counts of all DataSets.
     */
    public int getEntryCount() {
        int count = 0;

        // Requires a non-null dataSets list; getDataSetCount is the null-tolerant way to count.
        for (DataSet2 set : dataSets) {
            count += set.getEntryCount();
        }

        return count;
    }

    /**
     * Refreshes the chart data. Calculates minimum and maximum values for all
     * DataSet objects this ChartData object holds.
     */
    public void refresh() {
        calcMinMax();
    }
}
