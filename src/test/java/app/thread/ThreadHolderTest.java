/*
 * Checks that ThreadHolder provides two named looper threads of its own, separate from Android's
 * main looper, and that tasks posted to each handler run on the matching thread. Each posted task
 * writes its thread name into its own slot of a shared array and counts down a latch, so the test
 * reads the array only after both tasks have run.
 */
package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadHolderTest {

    @Test
    public void loopersAndHandlersRunOnTheirOwnThreads() throws Exception {
        assertEquals("Telescope_Report_Thread", ThreadHolder.getReportLooper().getThread().getName());
        assertEquals("Telescope_Main_Thread", ThreadHolder.getMainLooper().getThread().getName());
        assertNotEquals(Looper.getMainLooper(), ThreadHolder.getMainLooper());
        assertEquals(ThreadHolder.getReportLooper(), ThreadHolder.getReportHandler().getLooper());

        String[] ran = new String[2];
        CountDownLatch done = new CountDownLatch(2);
        ThreadHolder.getReportHandler().post(() -> { ran[0] = Thread.currentThread().getName(); done.countDown(); });
        ThreadHolder.getMainHandler().post(() -> { ran[1] = Thread.currentThread().getName(); done.countDown(); });
        // A five-second bound turns a handler that never runs into a failed assertion instead of a
        // test that hangs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("Telescope_Report_Thread", ran[0]);
        assertEquals("Telescope_Main_Thread", ran[1]);
    }
}
