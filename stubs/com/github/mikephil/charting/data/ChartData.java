package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x chart data (not served by any registry): the x labels and the
 * data sets. Nothing is drawn, so the value text size and colour change nothing.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Gives every data set this formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        for (T dataSet : dataSets) {
            dataSet.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
