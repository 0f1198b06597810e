package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x legend (not served by any registry): shown or not and where.
 * Nothing is drawn, so the spacings change nothing.
 */
public class Legend extends ComponentBase {

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART
    }
}
