/*
 * Checks that CoreManager holds the running Application and tracks the front activity through
 * lifecycle changes.
 */
package com.stars.core.base;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The started Application initialises CoreManager, which follows the front activity. */
@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {

    @Test
    public void knowsApplicationAndFrontActivity() {
        assertSame(RuntimeEnvironment.getApplication(), CoreManager.getInstance().getApplication());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), CoreManager.getInstance().getCurrentActivity());
        // The second activity is resumed while the first is only paused, then the first stops, and
        // the current one must be the second.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertSame(second.get(), CoreManager.getInstance().getCurrentActivity());
        second.pause();
        // Resuming the first again and then stopping and destroying the second leaves the first as
        // current, so a later stop or destroy of another activity does not replace it.
        first.restart().start().resume();
        second.stop().destroy();
        assertSame(first.get(), CoreManager.getInstance().getCurrentActivity());
    }
}
