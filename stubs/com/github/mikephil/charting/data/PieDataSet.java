package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x pie data set (not served by any registry). Nothing is drawn, so
 * the drawing settings (slice space, selection shift, colours) change nothing.
 */
public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setColors(List<Integer> colors) {
    }
}
