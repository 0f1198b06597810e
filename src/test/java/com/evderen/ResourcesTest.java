/*
 * Checks, under Robolectric, that the app name string resolves from the app's own resources and
 * that App.getInstance() is the very object Robolectric runs as the application.
 */
package com.evderen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appReadsItsOwnResourcesThroughAapt() {
        assertEquals("Evderen", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(App.getInstance(), RuntimeEnvironment.getApplication());
    }
}
