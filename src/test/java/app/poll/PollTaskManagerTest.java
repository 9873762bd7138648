/*
 * Drives PollTaskManager against a LocalServer under Robolectric. Tasks persist under the "pq"
 * prefix, so a fresh manager reloads them, and only the head task is polled. Each result reaches
 * the callback as a ResponseState with code, message, interval in seconds and retry count. After a
 * result, nothing more is sent until setPollInterval or completeTaskAndReschedule is called.
 */
package app.poll;

import static app.base.core.net.LocalServer.advance;
import static app.base.core.net.LocalServer.nextDelay;
import static app.base.core.net.LocalServer.params;
import static app.base.core.net.LocalServer.waitFor;
import static org.junit.Assert.*;

import app.base.core.net.LocalServer;
import app.response.ResponseState;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollTaskManagerTest {
    private LocalServer web;
    private final List<ResponseState> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        web = new LocalServer();
    }

    @After
    public void stopServer() {
        web.server.stop(0);
    }

    private PollTaskManager manager() {
        return new PollTaskManager("pq", results::add);
    }

    private static List<String> ids(List<PollTask> tasks) {
        List<String> ids = new ArrayList<>();
        for (PollTask t : tasks) {
            ids.add(t.getTaskId());
        }
        return ids;
    }

    private void assertResult(int index, String taskId, int code, int interval, int attempts) {
        ResponseState r = results.get(index);
        assertEquals(taskId, r.getTask().getTaskId());
        assertEquals(code, r.getCode());
        assertEquals(interval, r.getPollInterval());
        assertEquals(attempts, r.getRetryCount());
    }

    @Test
    public void pollsHeadAndGoesOnOnlyWhenTold() throws Exception {
        // Binding port 0 and closing the socket yields a port with nothing listening, so task 2
        // cannot connect.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        PollTaskManager m = manager();
        // A null task, an empty id and an empty url are all rejected, leaving the queue empty,
        // which getAllTasks reports as null rather than an empty list.
        m.addTask(null);
        m.addTask(new PollTask("", web.base + "/p", params("k", "v")));
        m.addTask(new PollTask("x", "", params("k", "v")));
        assertNull(m.getAllTasks());
        m.addTask(new PollTask("1", web.base + "/p", params("k", "v")));
        m.addTask(new PollTask("2", "http://127.0.0.1:" + closedPort + "/p", params("k", "v")));
        m.updateTask("1", params("extra", "e"));
        PollTaskManager reloaded = manager();
        assertEquals(List.of("1", "2"), ids(reloaded.getAllTasks()));
        assertEquals("e", reloaded.getTask("1").getParams().get("extra"));

        web.status = 404;
        m.startPolling();
        // The first poll is due 1000 ms after startPolling.
        advance(1000);
        waitFor(() -> results.size() == 1);
        assertResult(0, "1", 404, 1, 0);
        assertEquals("answer404", results.get(0).getMessage());
        // The params merged by updateTask are sent in the request body.
        assertTrue(web.hits.get(0).contains("extra=e"));
        // no further run until the callback's owner says so
        advance(60000);
        // This gives real time for any worker thread to post a late callback, and advance(0) then
        // runs it; the counts must stay at one request and one result.
        Thread.sleep(200);
        advance(0);
        assertEquals(1, results.size());
        assertEquals(1, web.hits.size());

        web.status = 200;
        // Setting the interval to 3 seconds schedules the next poll 3000 ms ahead, and that poll
        // is counted as retry 1.
        m.setPollInterval(3);
        assertEquals(3000, nextDelay());
        advance(3000);
        waitFor(() -> results.size() == 2);
        assertResult(1, "1", 200, 3, 1);

        // the next task's server is unreachable: no response_info, so 1001
        m.completeTaskAndReschedule("1");
        // The head is removed from storage too, and the next task runs 1000 ms later with interval
        // 1 and retry count 0.
        assertEquals(List.of("2"), ids(manager().getAllTasks()));
        advance(1000);
        waitFor(() -> results.size() == 3);
        assertResult(2, "2", 1001, 1, 0);

        // Clearing empties both the in-memory queue and the stored one.
        m.clearAllTasks();
        assertNull(m.getAllTasks());
        assertNull(m.getTask("2"));
        assertNull(manager().getAllTasks());
    }
}
