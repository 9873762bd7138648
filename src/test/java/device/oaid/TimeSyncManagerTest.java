/*
 * Checks two things on the TimeSyncManager singleton. First, getCurrentTime adds the private
 * timeOffset, which is set by reflection, to the device clock. Second, a requestServerTime that
 * keeps failing is posted again after a delay that steps up as failures add up. LocalServer's
 * nextDelay reads the pending retry delay and advance is given that delay before the next failure
 * is awaited.
 */
package device.oaid;

import static app.base.core.net.LocalServer.advance;
import static app.base.core.net.LocalServer.nextDelay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncManagerTest {

    /** Waits for the failed request's callback, which posts the next try. */
    private static long awaitReschedule() throws InterruptedException {
        // Polls for up to 10 seconds until nextDelay is positive. Each pass sleeps 5 ms and idles
        // Robolectric's main looper so the failed request's callback, which posts the retry, gets
        // to run.
        long end = System.currentTimeMillis() + 10000;
        while (nextDelay() <= 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return nextDelay();
    }

    @Test
    public void currentTimeAddsOffsetAndHiddenRequestRetriesWithGrowingInterval() throws Exception {
        TimeSyncManager sync = TimeSyncManager.getInstance();
        Field offset = TimeSyncManager.class.getDeclaredField("timeOffset");
        offset.setAccessible(true);
        // Reflection is needed because the field is private; 5000 means the synced clock runs 5 s
        // ahead.
        offset.set(sync, 5000L);
        long local = System.currentTimeMillis();
        long synced = sync.getCurrentTime();
        // local is read before getCurrentTime and the second clock read after it, so the
        // difference is at least 5000 from the first and at most 5000 from the second.
        assertTrue(synced - local >= 5000 && synced - System.currentTimeMillis() <= 5000);
        // Reset so the failing retries below can be checked to leave the offset at 0.
        offset.set(sync, 0L);

        // the hidden (empty) URL fails; each failure reschedules with the interval increaseInterval sets
        sync.requestServerTime();
        for (int failures = 1; failures <= 31; failures++) {
            // Worked steps: failures 1–9 expect 5000, 10–19 expect 10000, 20–29 expect 20000, 30
            // and 31 expect 30000, so the 31st shows the delay stays at 30000.
            long expected = failures >= 30 ? 30000 : failures >= 20 ? 20000 : failures >= 10 ? 10000 : 5000;
            assertEquals("after " + failures + " failures", expected, awaitReschedule());
            advance(expected);
        }
        // No request ever succeeded, so the offset is still the 0 set above.
        assertEquals(0L, offset.get(sync));
    }
}
