/*
 * Holds a report action to run later. execute runs it on the calling thread on every call and
 * skips a null command.
 */
package com.tencent.ysdk.module.stat;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

/**
 * 延迟上报命令
 *
 */
public class DelayReport {
    private static final String TAG = "YSDK.DelayReport";
    private Runnable reportCommand;

    public DelayReport(@NonNull Runnable reportCommand) {
        this.reportCommand = reportCommand;
    }

    public void execute() {
        if (reportCommand != null) {
            Logger.d(TAG, "report execute");
            reportCommand.run();
        }
    }
}
