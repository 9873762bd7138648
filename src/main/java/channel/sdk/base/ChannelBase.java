/*
 * Shared state for channel modules. init stores the activity, result callback and debug switch,
 * and printLog writes to logcat only when that switch is on.
 */
package channel.sdk.base;

import android.app.Activity;
import android.util.Log;

/**
 * 渠道模块的公共部分：当前 Activity、结果回调与调试日志
 */
public class ChannelBase {

    private static final String TAG = "ChannelBase";

    protected Activity mActivity;
    protected ChannelCallback mCallback;
    protected boolean isDebug;

    public void init(Activity activity, ChannelCallback callback, boolean isDebug) {
        this.mActivity = activity;
        this.mCallback = callback;
        this.isDebug = isDebug;
    }

    public void printLog(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
