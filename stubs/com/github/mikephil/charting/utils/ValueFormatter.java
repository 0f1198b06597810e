package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 2.x value formatter (not served by any registry): the text shown
 * for a value.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
