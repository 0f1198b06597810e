package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x chart component (not served by any registry): shown or not.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
