package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 2.x highlight (not served by any registry): the app only clears
 * highlights (passes null), so the type is all it needs.
 */
public class Highlight {
}
