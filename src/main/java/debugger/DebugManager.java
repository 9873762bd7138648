/*
 * Decides from the game config and a stored device flag whether debug tooling is active, and turns
 * a typed sequence of volume-key presses into a toggle for the floating debug menu. Each volume
 * key press extends keyInput, and a CountdownTimer's onFinish callbacks count idle time through
 * onPressTimeout until the input is cleared. Call events go into DebugEventStore only while
 * debugEnabled or floatingEnabled is set. SDK-version and call-log reports are signed and posted
 * only when reportEnabled is set, which is fixed at construction.
 */
package debugger;

import android.content.Intent;
import android.view.KeyEvent;

import app.core.GameConfig;
import app.core.StartupManager;
import app.sdk.core.net.HttpClient;
import device.oaid.CountdownTimer;
import device.oaid.DeviceInfo;
import device.oaid.JsonUtils;
import device.oaid.Logger;
import device.oaid.SignUtils;
import device.oaid.StringUtils;
import app.debug.config.ApiUrlConfig;
import c.d.b.floating.FloatingDebugView;
import app.debug.model.DebugInfo;
import app.debug.model.DebugTag;
import app.debug.model.ReportEvent;
import app.debug.model.UserProfile;
import app.debug.store.DebugEventStore;
import com.stars.core.base.CoreManager;
import com.stars.debuger.activity.FYDebuggerInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试方式：
 * 音量键快速输入作弊码，切换悬浮球
 * <p>
 * 上报方式：
 * a. SDK版本上报
 * b. 调用日志上报
 */
public class DebugManager {
    // 定义版本名称
    public static final String VERSION_NAME = "3.3.8";
    // 定义sdk名称
    public static final String SDK_NAME = "FYDebuger";
    private static DebugManager instance;
    //是否开启调试模式，由配置和作弊码控制
    private boolean debugEnabled;
    //是否开启悬浮球，由设备标记和作弊码控制
    private boolean floatingEnabled;
    private boolean floatingVisible = false;
    /**
     * Read from config once in the constructor and never changed afterwards, so reports stay off
     * for the whole run unless the config debug value was "1".
     */
    private boolean reportEnabled;
    private HttpClient requestExecutor;
    public static final int defaultMode = 1;
    //调试作弊码
    private static final String cheatCode = "0100011100011101";
    //设置音量按键的触发阈值
    private static final int volumeThreshold = 5;
    /**
     * Gains "0" for volume up and "1" for volume down. The whole string must equal cheatCode, so
     * one stray press keeps it unequal until reset clears it.
     */
    private String keyInput;//记录作弊码按键输入
    /**
     * Counts idle onFinish callbacks since the last volume key press. It is zeroed when a new
     * timer is created and on each key press while still below volumeThreshold.
     */
    private int pressCount;//记录计时器回调次数
    private CountdownTimer timer;
    private boolean paused, timeoutReached;
    private CountdownTimer.TimerListener timerListener = new CountdownTimer.TimerListener() {
        @Override
        public void onTick() {
        }

        @Override
        public void onFinish() {
            // While paused, idle callbacks are dropped, so paused time never counts toward
            // clearing the input.
            if (paused) {
                return;
            }
            onPressTimeout();
        }
    };
    private long lastTime;

    private DebugManager() {
        keyInput = "";
        pressCount = 0;
        debugEnabled = GameConfig.getInstance().debug.equals("1");
        reportEnabled = GameConfig.getInstance().debug.equals("1");
        requestExecutor = new HttpClient(HttpClient.METHOD_POST);
        // The device flag is consulted only when config debug is off. With debug on, isEnabled is
        // already true through debugEnabled.
        if (!debugEnabled) {
            floatingEnabled = GameConfig.getInstance().getDebugDeviceFlag().equals("1");
        }
    }

    public static DebugManager getInstance() {
        if (instance == null) {
            instance = new DebugManager();
        }
        return instance;
    }

    private boolean isEnabled() {
        if (debugEnabled) {
            return true;
        }
        if (floatingEnabled) {
            return true;
        }
        return false;
    }

    // 启动计时器，用于统计作弊码输入的间隔
    private void startTimer() {
        // An existing timer is left running, so key presses never restart it. stopTimer must null
        // the field before a fresh timer with a zero count can be made.
        if (timer == null) {
            pressCount = 0;
            timer = new CountdownTimer();
            // 设置timer的模式
            timer.setMode(CountdownTimer.MODE_REPEAT);
            // 设置timer的监听
            timer.setListener(timerListener);
            timer.start();
        }
    }

    @Deprecated
    public String describe(String serviceName, List<String> serviceNames) {
        return "";
    }

    /**
     * 重置计时器和音量键记录
     */
    public void reset() {
        keyInput = "";
        pressCount = 0;
        stopTimer();
    }

    /**
     * 记录音量键输入，输入作弊码后切换悬浮球
     *
     * @param keyCode 按键码
     * @param event   按键事件
     */
    public void onVolumeKey(int keyCode, KeyEvent event) {
        //调试模式下忽略作弊码
        if (GameConfig.getInstance().debug.equals("1")) {
            return;
        }
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            // Each press below the threshold restarts the idle count, so the input expires only
            // after a stretch without presses.
            if (pressCount < volumeThreshold) {
                timeoutReached = false;
                pressCount = 0;
            }
            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                keyInput += "0";
            }
            if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                keyInput += "1";
            }
            Logger.log("音量变化记录:" + keyInput);
            if (timeoutReached) {
                reset();
            } else {
                startTimer();
            }
            if (cheatCode.equals(keyInput)) {
                // If the menu is already showing, this hides it and clears both flags. Otherwise
                // it shows the menu, sets both flags and stores the device flag as "1". Either
                // branch also clears the typed input.
                if (FloatingDebugView.getInstance().isMenuShowing()) {
                    hideFloatingBall();
                } else {
                    showFloatingBall();
                    debugEnabled = true;
                    floatingEnabled = true;
                    StartupManager.getInstance().setDebugDevice("1");
                }
            }
        }
    }

    /**
     * 添加SDK信息
     *
     * @param sdkInfo SDK信息
     */
    public void addSdkInfo(DebugInfo sdkInfo) {
        DebugEventStore.getInstance().saveInfo(sdkInfo);
    }

    @Deprecated
    public void onSdkVersionChange(DebugTag version) {
    }

    /**
     * 调用日志上报，将请求和返回结果上报到服务器
     *
     * @param logInfo 上报内容
     */
    public void reportLog(UserProfile logInfo) {
        //判断调试模式有没有开启，没有开启状态下，不执行上报
        if (!reportEnabled) {
            return;
        }
        // Every field except sign must be in the map before signing, because the signature covers
        // the map as it stands; anything put later is not covered.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", GameConfig.getInstance().appId);
        params.put("os", "1");
        params.put("sdk", logInfo.getSdk());
        params.put("module", logInfo.getModule());
        params.put("api", logInfo.getApi());
        params.put("request", logInfo.getRequest());
        JSONObject object = new JSONObject();
        try {
            // The response field is this object of encoded status and msg plus an empty data
            // object, serialized and then encoded again as a whole.
            object.put("status", StringUtils.encode(logInfo.getStatus()));
            object.put("msg", StringUtils.encode(logInfo.getMsg()));
            object.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("response", StringUtils.encode(JsonUtils.toJsonString(object)));
        params.put("developer", DeviceInfo.getDeveloper());
        String sign = SignUtils.signWithSecret(params, GameConfig.getInstance().appKey);
        params.put("sign", sign);
        String url = ApiUrlConfig.getInstance().getUrl() + "/sdkDebug/reportLog";
        requestExecutor.post(url, params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String content, Map respHeaders) {

            }
        });
    }

    public void addCallRecord(ReportEvent invokeInfo) {
        // Nothing is stored while both flags are off. When recording, the menu is shown and any
        // partial code input is cleared before the event is stored.
        if (!isEnabled()) {
            return;
        }
        showFloatingBall();
        DebugEventStore.getInstance().addEvent(invokeInfo);
    }

    @Deprecated
    public void setLogTag(String s) {
    }

    @Deprecated
    public void setParams(String serviceName, String version) {
    }

    @Deprecated
    public void setOptions(Map options) {
    }

    @Deprecated
    public void setFloatingVisible(boolean visible) {
        // Despite the deprecation, this still forwards the value to ApiUrlConfig.setDebugEnabled.
        floatingVisible = visible;
        ApiUrlConfig.getInstance().setDebugEnabled(visible);
    }

    public void onPressTimeout() {
        // Example with threshold 5: after the last press, five callbacks raise the count from 0 to
        // 5, and the sixth clears the input and stops the timer.
        if (pressCount >= volumeThreshold) {
            timeoutReached = true;
            reset();
        } else {
            // 累加回调次数
            pressCount++;
        }
    }

    /**
     * sdk版本上报，上报当前SDK版本
     *
     * @param version 需要上报的版本
     */
    public void reportSdkVersion(DebugTag version) {
        //判断调试模式有没有开启，没有开启状态下，不执行上报
        if (!reportEnabled) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", GameConfig.getInstance().appId);
        params.put("os", "1");
        params.put("sdk", version.getName());
        params.put("version", version.getValue());
        String sign = SignUtils.signWithSecret(params, GameConfig.getInstance().appKey);
        params.put("sign", sign);
        String url = ApiUrlConfig.getInstance().getUrl() + "/sdkDebug/updateGameSdkVersion";
        requestExecutor.post(url, params, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String content, Map respHeaders) {
            }
        });
    }

    @Deprecated
    public void setExtraInfo(String key, String value) {
    }

    /**
     * 手动关闭悬浮球
     */
    public void hideFloatingBall() {
        Logger.log("关闭悬浮球");
        // Clears both flags and the stored device flag. After this, isEnabled is false and
        // addCallRecord stops storing events.
        FloatingDebugView.getInstance().dismissMenu();
        floatingEnabled = false;
        debugEnabled = false;
        StartupManager.getInstance().setDebugDevice("0");
        reset();
    }

    @Deprecated
    public void setLogInfo(String serviceName, String version) {
    }

    @Deprecated
    public void setDeviceInfo(String serviceName, String description) {
    }

    @Deprecated
    public boolean isFloatingVisible() {
        return floatingVisible;
    }

    public String getName() {
        return SDK_NAME;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    /**
     * 打开悬浮球
     */
    public void showFloatingBall() {
        Logger.log("打开悬浮球");
        // The menu click listener is replaced on every call, so only the latest one opens the info
        // screen.
        FloatingDebugView.getInstance().showMenuDelayed();
        FloatingDebugView.getInstance().setMenuClickListener(new FloatingDebugView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                //跳转到调试信息页面
                Intent intent = new Intent();
                // Starting an activity from the Application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(CoreManager.getInstance().getApplication(), FYDebuggerInfoActivity.class);
                CoreManager.getInstance().getApplication().startActivity(intent);
            }
        });
        reset();
    }

    public void ensureTimer() {
        startTimer();
    }

    public void stopTimer() {
        if (timer != null) {
            // Nulling the field is what lets the next startTimer build a new timer and zero the
            // count.
            timer.stop();
            timer = null;
        }
    }

    public String getVersion() {
        return VERSION_NAME;
    }
}
