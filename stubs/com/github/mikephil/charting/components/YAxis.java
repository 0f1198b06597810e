package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x y axis (not served by any registry): shown or not.
 */
public class YAxis extends ComponentBase {
}
