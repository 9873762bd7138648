/*
 * Keeps an ordered queue of requests, mirrored to a key-value store under keyPrefix-based keys,
 * and sends the head request from a main-looper handler. A successful response deletes the task
 * and resets the retry state. A failed one leaves it at the head and lengthens the delay by
 * retryCount. In both cases the listener gets the result and the next run is posted, so the loop
 * continues on its own until a run finds the queue empty.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;

import app.base.core.net.HttpClient;
import device.oaid.KeyValueStore;
import device.oaid.Logger;
import device.oaid.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persisted request queue; the head task is retried with a growing delay until it succeeds.
 */
public class RequestTaskManager {
    private static final String QUEUE_LIST_KEY = "REQUEST_QUEUE_LIST";
    private String keyPrefix;
    private String storeName;
    private ArrayList<String> taskIdQueue;
    private Map<String, RequestTask> taskMap;
    private boolean running;
    /**
     * Failures of the current head since the last success; only a success or completeTask resets
     * it.
     */
    private int retryCount;
    /**
     * Delay before the next run: 1000 ms through 10 failures, then 10, 20 and 30 seconds as
     * retryCount passes 10, 20 and 30.
     */
    private int retryIntervalMs;
    private HttpClient requestSender;
    private KeyValueStore cacheStore;
    private Handler handler;
    private RequestCallback listener;

    public interface RequestCallback {
        void onResult(boolean success, String responseText, Map responseMap, RequestTask task);
    }

    public RequestTaskManager(String keyPrefix) {
        this(keyPrefix, null, null);
    }

    public RequestTaskManager(String keyPrefix, RequestCallback callback) {
        this(keyPrefix, null, callback);
    }

    public RequestTaskManager(String keyPrefix, String storeName) {
        this(keyPrefix, storeName, null);
    }

    public RequestTaskManager(String keyPrefix, String storeName, RequestCallback callback) {
        this.keyPrefix = keyPrefix;
        this.storeName = storeName;
        this.listener = callback;
        taskIdQueue = new ArrayList<>();
        taskMap = new HashMap<>();
        running = false;
        retryIntervalMs = 1000;
        retryCount = 0;
        requestSender = new HttpClient(1);
        cacheStore = new KeyValueStore();
        handler = new Handler(Looper.getMainLooper());
        // Tasks persisted by an earlier instance are loaded first, so they run ahead of any added
        // later.
        loadCachedTasks(buildCacheKey(QUEUE_LIST_KEY));
    }

    private void enqueue(String taskId, RequestTask task) {
        taskIdQueue.add(taskId);
        taskMap.put(taskId, task);
    }

    private void executeTask(final RequestTask task) {
        requestSender.send(task.getUrl(), task.getParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onResult(boolean result, String message, Map responseMap) {
                // The key is rebuilt from the plain task id, which matches the prefixed key
                // addTask stored it under.
                if (result) {
                    deleteTask(buildCacheKey(task.getTaskId()));
                    resetRetryState();
                } else {
                    increaseBackoff();
                }
                if (RequestTaskManager.this.listener != null) {
                    // Set after the success or failure update, so the first failure reports 1 and
                    // a success reports 0.
                    task.setAttemptCount(retryCount);
                    listener.onResult(result, message, responseMap, task);
                }
                // Posting after every response keeps the loop going without the caller, using the
                // delay just updated.
                scheduleNextPoll();
            }
        });
    }

    private void persistTask(String taskId, RequestTask task) {
        // The id joins the stored list first; with no storeName the map is written plainly,
        // otherwise through putEncryptedMap under storeName.
        cacheStore.appendListItem(buildCacheKey(QUEUE_LIST_KEY), taskId);
        Map itemMap = task.toMap();
        if (StringUtils.isEmpty(storeName)) {
            cacheStore.putMap(taskId, itemMap);
            return;
        }
        cacheStore.putEncryptedMap(taskId, itemMap, storeName);
    }

    /**
     * Merges into the queued task's parameter map in place; an unknown id or a task without
     * parameters is left unchanged.
     */
    private void mergeTaskParams(String taskId, Map params) {
        RequestTask task = taskMap.get(taskId);
        if (task == null) {
            return;
        }
        Map taskParams = task.getParams();
        if (taskParams == null) {
            return;
        }
        taskParams.putAll(params);
        task.setParams(taskParams);
        taskMap.put(taskId, task);
    }

    /**
     * Reads the stored copy, merges into it and writes it back, so the change survives
     * loadCachedTasks after a restart.
     */
    private void mergeStoredTaskParams(String taskId, Map params) {
        Map storedMap;
        if (StringUtils.isEmpty(storeName)) {
            storedMap = cacheStore.getMapObject(taskId);
        } else {
            storedMap = cacheStore.getMap(taskId, storeName);
        }
        if (storedMap == null) {
            return;
        }
        RequestTask task = RequestTask.fromMap(storedMap);
        if (task == null) {
            return;
        }
        Map taskParams = task.getParams();
        if (taskParams == null) {
            return;
        }
        taskParams.putAll(params);
        task.setParams(taskParams);
        Map itemMap = task.toMap();
        if (StringUtils.isEmpty(storeName)) {
            cacheStore.putMap(taskId, itemMap);
        } else {
            cacheStore.putEncryptedMap(taskId, itemMap, storeName);
        }
    }

    private String buildCacheKey(String name) {
        return keyPrefix + "_" + name;
    }

    private void loadCachedTasks(String cacheKey) {
        List cacheList = null;
        try {
            cacheList = cacheStore.getList(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        // Every stored id is queued even if its map is missing; pollNextTask deletes such ids when
        // they reach the head.
        taskIdQueue.addAll(cacheList);

        for (Object aCacheList : cacheList) {
            Map map;
            String taskId = (String) aCacheList;
            if (StringUtils.isEmpty(storeName)) {
                map = cacheStore.getMapObject(taskId);
            } else {
                map = cacheStore.getMap(taskId, storeName);
            }
            if (map == null || map.isEmpty()) {
                continue;
            }
            taskMap.put(taskId, RequestTask.fromMap(map));
        }
        Logger.log("flag:" + keyPrefix + ">>cacheList:" + taskIdQueue);
        Logger.log("flag:" + keyPrefix + ">>cacheMap:" + taskMap);
    }

    /**
     * Returns the head without removing it, so a failed request is sent again on the next run.
     */
    private RequestTask pollNextTask() {
        String taskId;
        RequestTask result;
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return null;
            }
            taskId = taskIdQueue.get(0);

            if (StringUtils.isEmpty(taskId)) {
                return null;
            }

            result = taskMap.get(taskId);
        }
        //如果taskId不为空，但task为空，则删除taskId后继续下一条任务
        if (result == null) {
            // Deletion happens outside the lock. Each recursion removes one id, so it ends at the
            // first head with a task or at an empty queue.
            deleteTask(taskId);
            return pollNextTask();
        }

        return result;
    }

    private void removeFromQueue(String taskId) {
        // List.remove(Object) removes only the first matching id, so an id added twice keeps one
        // queued copy.
        taskIdQueue.remove(taskId);
        taskMap.remove(taskId);
    }

    private void resetRetryState() {
        retryCount = 0;
        retryIntervalMs = 1000;
    }

    private void removeFromStore(String taskId) {
        cacheStore.removeListItem(buildCacheKey(QUEUE_LIST_KEY), taskId);
        cacheStore.remove(taskId);
    }

    private void scheduleNextPoll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestTask task = pollNextTask();
                if (task != null) {
                    executeTask(task);
                } else {
                    // An empty queue ends the loop, so a later startPolling can begin again.
                    running = false;
                }
            }
        }, retryIntervalMs);
    }

    private void deleteTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            Logger.warn("flagTaskId empty");
            return;
        }

        synchronized (this) {
            removeFromQueue(taskId);
            removeFromStore(taskId);
        }
    }

    /**
     * Example: the 11th failure sets 10000 ms, the 21st 20000 ms and the 31st 30000 ms, and the
     * delay then stays at 30 seconds however many failures follow.
     */
    private void increaseBackoff() {
        retryCount += 1;

        if (retryCount > 10) {
            retryIntervalMs = 10000;
        }

        if (retryCount > 20) {
            retryIntervalMs = 20000;
        }

        if (retryCount > 30) {
            retryIntervalMs = 30000;
        }
    }

    /**
     * Adds keyPrefix to the plain id, matching how addTask keyed the task.
     */
    public RequestTask getTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            return null;
        }
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return null;
            }
            return taskMap.get(buildCacheKey(taskId));
        }
    }

    /**
     * Returns null instead of an empty list when nothing is queued; ids without a task give null
     * entries.
     */
    public List<RequestTask> getAllTasks() {
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return null;
            }
            List<RequestTask> tempList = new ArrayList<>();
            for (String taskId : taskIdQueue) {
                tempList.add(taskMap.get(taskId));
            }
            return tempList;
        }
    }

    public void addTask(RequestTask task) {
        String reason;
        if (task == null) {
            reason = "task null";
        } else if (StringUtils.isEmpty(task.getTaskId())) {
            reason = "taskId empty";
        } else if (StringUtils.isEmpty(task.getUrl())) {
            reason = "url empty";
        } else {
            synchronized (this) {
                // Both the queue and the store use the prefixed key; adding only queues the task,
                // and sending starts with startPolling.
                enqueue(buildCacheKey(task.getTaskId()), task);
                persistTask(buildCacheKey(task.getTaskId()), task);
            }
            return;
        }
        Logger.warn(reason);
    }

    /**
     * Changes only tasks that exist and already have parameters, both in memory and in the store;
     * anything else is skipped without a log entry.
     */
    public void updateTask(String taskId, Map params) {
        String reason;
        if (StringUtils.isEmpty(taskId)) {
            reason = "taskId empty";
        } else if (params == null || params.isEmpty()) {
            reason = "params empty";
        } else {
            synchronized (this) {
                mergeTaskParams(buildCacheKey(taskId), params);
                mergeStoredTaskParams(buildCacheKey(taskId), params);
            }
            return;
        }
        Logger.warn(reason);
    }

    public void startPolling() {
        // Only the first call starts the loop; later calls return until a run finds the queue
        // empty and clears running.
        if (running) return;

        running = true;
        scheduleNextPoll();
    }

    public void completeTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            Logger.warn("taskId empty");
            return;
        }
        // The id is prefixed here, and the retry state is reset so the next head starts at a
        // 1-second delay.
        deleteTask(buildCacheKey(taskId));
        resetRetryState();
    }
}
