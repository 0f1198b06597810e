package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Highlight;

/**
 * Stand-in for MPAndroidChart 2.x chart base (not served by any registry; a renderer): a plain
 * view inflated from layouts that keeps its data and legend. It draws nothing, so texts, touch,
 * highlights and animations change nothing.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private final Legend legend = new Legend();
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    /**
     * Null replaces the data here; MPAndroidChart ignores a null and logs an error.
     */
    public void setData(T data) {
        this.data = data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void highlightValues(Highlight[] highlights) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
