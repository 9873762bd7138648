/*
 * Keeps a first-in, first-out queue of poll tasks, mirrored to a key-value store and reloaded by
 * the constructor, and sends the head task from a main-looper handler after pollIntervalSeconds.
 * Each task is keyed as keyPrefix_taskId in taskIdQueue, taskMap and the store, whose id list sits
 * under keyPrefix_FY_POLL_REQUEST_QUEUE_LIST. A response goes to the PollCallback with its status
 * code, the current interval and the attempt count. The task stays queued and no further run is
 * posted, so the caller continues the loop with setPollInterval or completeTaskAndReschedule.
 */
package app.poll;

import android.os.Handler;
import android.os.Looper;

import app.network.error.NetErrorMessage;
import app.base.core.net.HttpClient;
import app.response.ResponseState;
import device.oaid.KeyValueStore;
import device.oaid.Logger;
import device.oaid.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollTaskManager {
    private static final String QUEUE_LIST_KEY = "FY_POLL_REQUEST_QUEUE_LIST";
    private String keyPrefix;
    private String storeName;
    /**
     * taskIdQueue fixes the order and taskMap holds the tasks, both under the prefixed key; an id
     * without a map entry is dropped when it reaches the head.
     */
    private ArrayList<String> taskIdQueue;
    private Map<String, PollTask> taskMap;
    /**
     * True from startPolling until a scheduled run finds no task; while it is true, startPolling
     * does nothing.
     */
    private boolean running;
    private int attemptCount;
    /**
     * Delay in seconds before the next scheduled run; completeTask resets it to 1.
     */
    private int pollIntervalSeconds;
    private HttpClient requestSender;
    private KeyValueStore cacheStore;
    private Handler handler;
    private PollCallback listener;

    public interface PollCallback {
        void onResult(ResponseState response);
    }

    public PollTaskManager(String keyPrefix, PollCallback listener) {
        this(keyPrefix, null, listener);
    }

    public PollTaskManager(String keyPrefix, String storeName, PollCallback listener) {
        this.keyPrefix = keyPrefix;
        this.storeName = storeName;
        this.listener = listener;
        taskIdQueue = new ArrayList<>();
        taskMap = new HashMap<>();
        running = false;
        pollIntervalSeconds = 1;
        attemptCount = 0;
        requestSender = new HttpClient(1);
        cacheStore = new KeyValueStore();
        // Built on the main looper, so every scheduled run, and with it executeTask, starts on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());

        // Restores the ids and tasks saved by persistTask before any task can be added, so work
        // queued by an earlier instance is sent first.
        loadCachedTasks(buildCacheKey(QUEUE_LIST_KEY));
    }

    private void enqueue(String taskId, PollTask task) {
        taskIdQueue.add(taskId);
        taskMap.put(taskId, task);
    }

    private void executeTask(PollTask task) {
        if (task == null) {
            return;
        }
        requestSender.send(task.getUrl(), task.getParams(), new HttpClient.ResponseCallback() {
            @Override
            public void onResult(boolean result, String message, Map responseMap) {
                // false selects the "_cn" resources; only getStatusCode is used here, which yields
                // 1001 when response_info.status_code is missing.
                NetErrorMessage errorMessage = new NetErrorMessage(responseMap, false);
                ResponseState response = new ResponseState();
                response.setMessage(message);
                response.setCode(errorMessage.getStatusCode());
                // The attempt count is read before increaseAttemptCount, so the first response
                // reports 0.
                response.setPollInterval(pollIntervalSeconds);
                response.setTask(task);
                response.setRetryCount(attemptCount);
                // Counted before the listener runs, so a completeTaskAndReschedule there keeps its
                // reset.
                increaseAttemptCount();
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        });
    }

    private void persistTask(String taskId, PollTask task) {
        // The id is appended to the stored list before the task map is written; with no storeName
        // the map is stored plainly, otherwise through putEncryptedMap under storeName.
        cacheStore.appendListItem(buildCacheKey(QUEUE_LIST_KEY), taskId);
        Map itemMap = task.toMap();
        if (StringUtils.isEmpty(storeName)) {
            cacheStore.putMap(taskId, itemMap);
            return;
        }
        cacheStore.putEncryptedMap(taskId, itemMap, storeName);
    }

    /**
     * Merges into the task's own parameter map in place, adding new keys and overwriting equal
     * ones; a task without parameters is left unchanged.
     */
    private void mergeTaskParams(String taskId, Map params) {
        PollTask task = taskMap.get(taskId);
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
     * Applies the same merge to the stored copy by rebuilding the task from the store and writing
     * it back, so the update also survives loadCachedTasks on a later start.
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
        PollTask task = PollTask.fromMap(storedMap);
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
            // Ids were stored already prefixed by addTask, so they serve as taskMap keys
            // unchanged.
            String taskId = (String) aCacheList;
            if (StringUtils.isEmpty(storeName)) {
                map = cacheStore.getMapObject(taskId);
            } else {
                map = cacheStore.getMap(taskId, storeName);
            }
            if (map == null || map.isEmpty()) {
                continue;
            }
            taskMap.put(taskId, PollTask.fromMap(map));
        }
        Logger.log("flag:" + keyPrefix + ">>cacheList:" + taskIdQueue);
        Logger.log("flag:" + keyPrefix + ">>cacheMap:" + taskMap);
    }

    /**
     * Returns the head task without removing it; the task stays queued until completeTask or
     * clearAllTasks deletes it.
     */
    private PollTask pollNextTask() {
        String taskId;
        PollTask result;
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return null;
            }
            taskId = taskIdQueue.get(0);

            // An empty id at the head returns null, which the scheduled run treats as an empty
            // queue and so stops polling.
            if (StringUtils.isEmpty(taskId)) {
                return null;
            }

            result = taskMap.get(taskId);
        }
        //如果taskId不为空，但task为空，则删除taskId后继续下一条任务
        if (result == null) {
            // Deletion happens outside the lock. Each recursion removes one id, so it ends once a
            // head id has a task or the queue is empty.
            deleteTask(taskId);
            return pollNextTask();
        }

        return result;
    }

    private void removeFromQueue(String taskId) {
        // List.remove(Object) drops only the first matching id, so an id added twice leaves one
        // copy queued after its taskMap entry is gone.
        taskIdQueue.remove(taskId);
        taskMap.remove(taskId);
    }

    private void resetCounters() {
        attemptCount = 0;
        pollIntervalSeconds = 1;
    }

    private void removeFromStore(String taskId) {
        // Mirrors removeFromQueue on the store side: drops the id from the stored list and removes
        // its stored entry.
        cacheStore.removeListItem(buildCacheKey(QUEUE_LIST_KEY), taskId);
        cacheStore.remove(taskId);

    }

    private void scheduleNextPoll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PollTask task = pollNextTask();
                if (task != null) {
                    executeTask(task);
                } else {
                    // An empty queue ends the loop, so the next startPolling begins a new one.
                    running = false;
                }
            }
        }, pollIntervalSeconds * 1000);
    }

    private void deleteTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            Logger.log("flagTaskId empty");
            return;
        }

        synchronized (this) {
            removeFromQueue(taskId);
            removeFromStore(taskId);
        }
    }

    private void increaseAttemptCount() {
        //记录重试次数，不退让间隔，不限定次数
        attemptCount += 1;
    }

    /**
     * Takes the plain id and adds keyPrefix itself, so callers pass the same id they set on the
     * PollTask.
     */
    public PollTask getTask(String taskId) {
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
     * Returns null rather than an empty list when nothing is queued. The list is new, but the
     * tasks in it are the queued objects, and an id with no task gives a null entry.
     */
    public List<PollTask> getAllTasks() {
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return null;
            }
            List<PollTask> tempList = new ArrayList<>();
            for (String taskId : taskIdQueue) {
                tempList.add(taskMap.get(taskId));
            }
            return tempList;
        }
    }

    /**
     * Sets the delay and schedules one run with it at once; a listener uses this to continue
     * polling after a response.
     */
    public void setPollInterval(int seconds) {
        pollIntervalSeconds = seconds;
        scheduleNextPoll();
    }

    public void addTask(PollTask task) {
        String reason;
        if (task == null) {
            reason = "task null";
        } else if (StringUtils.isEmpty(task.getTaskId())) {
            reason = "taskId empty";
        } else if (StringUtils.isEmpty(task.getUrl())) {
            reason = "url empty";
        } else {
            synchronized (this) {
                // Both calls use the prefixed key; prefix "a" and id "7" give "a_7". Adding an id
                // that already exists queues it again and overwrites its stored map.
                enqueue(buildCacheKey(task.getTaskId()), task);
                persistTask(buildCacheKey(task.getTaskId()), task);
            }
            return;
        }
        Logger.log(reason);
    }

    /**
     * Only existing tasks change; an unknown id or a task without parameters is skipped in both
     * merges without a log entry.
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

    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Overrides the count that the next response reports; increaseAttemptCount continues from the
     * new value.
     */
    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public int getPollInterval() {
        return pollIntervalSeconds;
    }

    /**
     * Unlike setPollInterval, this only changes the delay used by the next scheduleNextPoll and
     * posts no run.
     */
    public void applyPollInterval(int seconds) {
        pollIntervalSeconds = seconds;
    }

    /**
     * Deletes the task and resets the counters first, so the next head task is sent after the
     * reset 1-second delay.
     */
    public void completeTaskAndReschedule(String taskId) {
        completeTask(taskId);
        scheduleNextPoll();
    }

    //彻底完成任务
    public void completeTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            Logger.log("taskId empty");
            return;
        }
        // The id is prefixed here, so callers pass the plain task id.
        deleteTask(buildCacheKey(taskId));
        // Resets the attempt count and delay even when no task had that id.
        resetCounters();
    }

    public void clearAllTasks() {
        synchronized (this) {
            if (taskIdQueue.isEmpty()) {
                return;
            }
            // iterate over a copy, removeFromQueue shrinks the queue
            List<String> taskIds = new ArrayList<>(taskIdQueue);
            for (int i = 0; i < taskIds.size(); i++) {
                String taskId = taskIds.get(i);
                if (StringUtils.isEmpty(taskId)) {
                    continue;
                }
                removeFromQueue(taskId);
                removeFromStore(taskId);
            }
        }
    }

    public void startPolling() {
        // Only the first call starts the loop; later calls return at once until a run finds the
        // queue empty and clears running.
        if (running) return;

        running = true;
        scheduleNextPoll();
    }
}
