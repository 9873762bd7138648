/*
 * Tests RequestTaskManager, a persisted FIFO queue per prefix whose head is posted to its url 1000
 * ms after startPolling. The callback gets success, response text, a map and the task, recorded
 * here with the task's attempt count. Success removes the head from memory and storage. Failure
 * keeps the head and retries it, with a delay that grows with the number of failures, until
 * completeTask drops it.
 */
package app.request;

import static app.base.core.net.LocalServer.advance;
import static app.base.core.net.LocalServer.nextDelay;
import static app.base.core.net.LocalServer.params;
import static app.base.core.net.LocalServer.waitFor;
import static org.junit.Assert.*;

import app.base.core.net.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskManagerTest {
    private LocalServer web;
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        web = new LocalServer();
    }

    @After
    public void stopServer() {
        web.server.stop(0);
    }

    /**
     * Each result row is {success, text, task id, attempt count}, the shape asserted below.
     */
    private RequestTaskManager manager(String prefix) {
        return new RequestTaskManager(prefix, (success, text, map, task) ->
                results.add(new Object[]{success, text, task.getTaskId(), task.getAttemptCount()}));
    }

    private static List<String> ids(List<RequestTask> tasks) {
        List<String> ids = new ArrayList<>();
        for (RequestTask t : tasks) {
            ids.add(t.getTaskId());
        }
        return ids;
    }

    @Test
    public void queuePersistsSendsHeadAndRemovesItOnSuccess() throws Exception {
        RequestTaskManager m = manager("rq");
        m.addTask(null);
        m.addTask(new RequestTask("", web.base + "/a", params("k", "v")));
        m.addTask(new RequestTask("x", "", params("k", "v")));
        assertNull(m.getAllTasks());

        m.addTask(new RequestTask("1", web.base + "/a", params("k", "v1")));
        m.addTask(new RequestTask("2", web.base + "/b", params("k", "v2")));
        m.updateTask("1", params("extra", "e"));
        assertEquals("e", m.getTask("1").getParams().get("extra"));
        RequestTaskManager reloaded = manager("rq");
        assertEquals(List.of("1", "2"), ids(reloaded.getAllTasks()));
        assertEquals("e", reloaded.getTask("1").getParams().get("extra"));
        // Storage is keyed by prefix, so another prefix sees no tasks.
        assertNull(manager("other").getAllTasks());

        m.startPolling();
        assertEquals(1000, nextDelay());
        advance(1000);
        waitFor(() -> results.size() == 1);
        assertArrayEquals(new Object[]{true, "answer200", "1", 0}, results.get(0));
        String hit = web.hits.get(0);
        // The request went to task 1's path with its own params plus those added by updateTask.
        assertTrue(hit, hit.startsWith("/a ") && hit.contains("k=v1") && hit.contains("extra=e"));
        assertEquals(List.of("2"), ids(m.getAllTasks()));
        assertEquals(List.of("2"), ids(manager("rq").getAllTasks()));
    }

    @Test
    public void failureKeepsHeadAndBacksOffUntilCompleted() throws Exception {
        web.status = 500;
        RequestTaskManager m = manager("rf");
        m.addTask(new RequestTask("1", web.base + "/f", params("k", "v")));
        m.startPolling();
        // Each round advances to the scheduled retry and checks the next delay: 1000 ms up to 10
        // failures, 10000 for 11 to 20, 20000 for 21 to 30 and 30000 beyond. For example, after 15
        // failures the wait is 10000 ms.
        for (int failures = 1; failures <= 31; failures++) {
            advance(nextDelay());
            final int n = failures;
            waitFor(() -> results.size() == n);
            assertArrayEquals(new Object[]{false, "answer500", "1", failures}, results.get(failures - 1));
            long expected = failures > 30 ? 30000 : failures > 20 ? 20000 : failures > 10 ? 10000 : 1000;
            assertEquals("after " + failures + " failures", expected, nextDelay());
        }
        // Every retry hit the server once, and the failing head is still queued.
        assertEquals(31, web.hits.size());
        assertNotNull(m.getTask("1"));

        m.completeTask("1");
        assertNull(m.getAllTasks());
        assertNull(manager("rf").getAllTasks());
        // After the old 30000 ms slot passes, a new task and startPolling are due in 1000 ms
        // again, so the backoff does not carry over.
        advance(30000);
        m.addTask(new RequestTask("2", web.base + "/f", params("k", "v")));
        m.startPolling();
        assertEquals(1000, nextDelay());
    }
}
