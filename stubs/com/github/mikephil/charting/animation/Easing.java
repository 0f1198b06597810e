package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 2.x easing functions (not served by any registry): the option the
 * app names.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
