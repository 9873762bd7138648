/*
 * Main Cocos2d-x game activity: it loads the native logger and game libraries when the class
 * loads, sets up a full-screen window, and starts analytics and the channel SDK from onCreate.
 * Lifecycle, new-intent, activity-result and permission callbacks are passed on to ChannelsHelper,
 * AppLogger and DeviceOrChannelHelper. The static context and messageHandler let other code reach
 * the activity and request an exit.
 */
package com.talvotra.iceworld;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talvotra.iceworld.channel.ChannelsHelper;
import com.tianti.AppLogger;
import debugger.DebugManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CarrotFantasy extends Cocos2dxActivity {
    public static CarrotFantasy context;
    public static final String APP_NAME = "保卫萝卜";
    public static int launchCount;

    static  {
        // The libraries load in this order before any instance exists; a missing library fails
        // class initialization with UnsatisfiedLinkError.
        System.loadLibrary("logger");
        /* 直接加载编译好的so */
        System.loadLibrary("game");
    }
    @SuppressLint("HandlerLeak")
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2002:
                    ShareHelper.androidExit();
                    return;
            }
            // Only message code 2002 is handled, by calling ShareHelper.androidExit; any other
            // code throws from the handler.
            throw new IllegalStateException("Unexpected value: " + message.what);
        }
    };

    /**
     * Builds an int from decimal digits by weighting each digit with a power of ten: 305 gives
     * 3*100 + 0*10 + 5 = 305, and an empty string gives 0.
     */
    public static int parseDigits(String value) {
        char[] chars = value.toCharArray();
        int ret = 0;
        for (int i = 0; i < chars.length; i++) {
            ret += (chars[i] - '0') * (int) Math.pow(10, chars.length - 1 - i);
        }
        return ret;
    }

    /**
     * Relies on context already being set; onCreate assigns it just before calling this.
     */
    public static void initAnalytics() {
        AppLogger.init(CarrotFantasy.context);
        AppLogger.setSessionInterval(10);
        AppLogger.enableOnlineConfig();
        ChannelsHelper.initWithActivity(CarrotFantasy.context);
    }

    //--- 请求权限回调
    private boolean allGranted(int[] grantResults) {
        // An empty result array counts as all granted.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }


    // 拉起渠道事件抵达
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelsHelper.activityResult(requestCode, resultCode, data);
    }

    /**
     * The body is empty, so the Back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
    }

    // 音量键交给调试作弊码，按键本身的处理不变
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes to DebugManager first and then to default handling, whatever
        // DebugManager does with it.
        DebugManager.getInstance().onVolumeKey(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    // 初始化 分析/广告
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature, which must happen before any content is set on the
        // window.
        super.onCreate(savedInstanceState);

        int flag = getIntent().getFlags();
        // When the launch only brought an existing instance to the front, this new instance
        // finishes at once and skips all initialization.
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕不休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // context is assigned before initAnalytics because that method reads the static field.
        CarrotFantasy.context = this;
        initAnalytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 生命周期
        ChannelsHelper.lifeCycle("destroy");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelsHelper.onNewIntent(intent);
    }


    // 退到后台
    @Override
    protected void onPause() {
        super.onPause();
        // 结束游戏时间点
        AppLogger.onEnd();
        // 生命周期
        ChannelsHelper.lifeCycle("pause");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 is passed on, as one flag that is true when no permission was
        // denied.
        if (requestCode == 1024) {
            DeviceOrChannelHelper.jniRequestPermissionCallback(allGranted(grantResults));
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // 开始游戏时间点
        AppLogger.onStart();

        // 生命周期
        ChannelsHelper.lifeCycle("resume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelsHelper.lifeCycle("start");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelsHelper.lifeCycle("stop");
    }
}
