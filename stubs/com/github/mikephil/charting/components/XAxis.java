package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x x axis (not served by any registry): shown or not and where.
 */
public class XAxis extends ComponentBase {

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
