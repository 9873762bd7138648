/*
 * What PollTaskManager hands its PollCallback for one response: the body text, the status code,
 * the poll interval in seconds, the task and the attempt count.
 */
package app.response;

import app.poll.PollTask;

public class ResponseState {
    private String message;
    private int code;
    private int pollInterval;
    private PollTask task;
    private int retryCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public PollTask getTask() {
        return task;
    }

    public void setTask(PollTask task) {
        this.task = task;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
