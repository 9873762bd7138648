/*
 * Startup activity that keeps the player out of the game until they consent to the privacy policy.
 * onCreate reads the haveAgree entry in the userinfo preferences: only the string true goes
 * straight to CarrotFantasy; otherwise a full-screen WebView shows the policy, loaded from a
 * remote page when the network is connected and from a bundled asset when not. Agreeing stores
 * true, tears down the WebView and starts the game; disagreeing stores false and ends the process,
 * so the screen returns on the next launch. The static helpers share the static activity field,
 * which onCreate sets, so they must not run before it.
 */
package com.talvotra.iceworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvotra.iceworld.bitmap.UniqueIdGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Agreement extends Activity {
    /**
     * Static view references are shared with the static helpers and cleared by releaseWebView.
     */
    public static FrameLayout agreementLayout;
    public static WebView webView;
    private static WebSettings webSettings;
    private static Window window;

    public static String lastUrl;
    //网络接入点
    public final static int NETWORK_WAP = -5;
    //网络已连接
    public final static int NETWORK_CONNECTED = 1;
    //网络未连接
    public final static int NETWORK_DISCONNECTED = -1;
    //未知网络
    public final static int NETWORK_OTHER = -2;
    //无网络
    public final static int NETWORK_NONE = -3;
    //网络异常
    public final static int NETWORK_ERROR = -4;
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;

    private static final String WEB_CACHE_DIR = "/webcache";
    private static final String POLICY_URL = "http://clientcdn.studio.example/policy/index.html";
    private static final String PRIVATE_POLICY_ASSET_URL = "file:///android_asset/HtmlRes/private_policy.html";
    /**
     * Maps the active network to one of the NETWORK_ codes, and to NETWORK_ERROR if anything
     * throws, including a null context. WAP needs wap after the first character of the extra info:
     * cmwap matches at index 2 and gives NETWORK_WAP, while an extra info of plain wap matches at
     * 0 and counts as connected.
     */
    public static int getNetworkType(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NETWORK_NONE;
            }
            if (!networkInfo.isConnected()) {
                return NETWORK_DISCONNECTED;
            }
            String extraStr = networkInfo.getExtraInfo();
            if (!UniqueIdGenerator.isBlank(extraStr)) {
                if (extraStr.toLowerCase().indexOf("wap") > 0) {
                    return NETWORK_WAP;
                }
            }
            return NETWORK_CONNECTED;
        } catch (Exception e) {
            return NETWORK_ERROR;
        }
    }

    /**
     * Reads a string from a private preferences file; a missing key gives null.
     */
    public static String getSavedString(Context context, String fileName, String key ) {
        SharedPreferences saveInfo= context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return saveInfo.getString(key,null);
    }

    /**
     * Writes every entry of map into the named file and commits synchronously, so the values are
     * stored before the caller continues.
     */
    public static void savePreferences(Context context, String fileName, Map<String, String> map) {
        SharedPreferences saveInfo=  context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveInfo.edit();
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Current instance, set in onCreate; saveAgreement, openUrlExternally, exitApp and startGame
     * all dereference it.
     */
    public static Agreement activity;

    public static void saveAgreement(String msg){
        Log.d("Agreement","saveMessage");
        Map<String,String> agreementMap = new HashMap<String,String>();
        agreementMap.put("haveAgree",msg);
        // The answer is stored as text, and only the exact string true lets onCreate skip this
        // screen.
        savePreferences(activity,"userinfo",agreementMap);
    }

    public static void openUrlExternally(String url) {
        Log.d("Agreement","updateURL" + url);

        // Only a plain connected network opens the link; WAP, no network and errors drop it
        // silently.
        if (getNetworkType(activity) != NETWORK_CONNECTED) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Stops and empties the WebView and detaches its client before dropping the references;
     * pauseTimers pauses JavaScript timers for every WebView in the process, not only this one.
     */
    private static void releaseWebView () {
        if (webView != null) {
            Log.d("Agreement----", " removeWebView  ");

            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.pauseTimers();
            webView = null;
        }

        if(agreementLayout != null){
            agreementLayout.removeAllViews();
            agreementLayout = null;
        }
    }

    public static void exitApp(){
        activity.finish();
        System.exit(0);
        Log.d("Agreement", " removeWebView  ");
    }

    private static void startGame(){
        try {
            // Blocks the calling thread for 150 ms before starting the game; from onCreate or a
            // click that is the UI thread.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(activity,CarrotFantasy.class);
        activity.startActivity(intent);
        // Finishing removes this screen from the back stack, so the game does not return to it.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = this.getWindow();
        //隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕不休眠
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置显示区域延伸到 刘海区域
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reached only on Android 9 and later, where the cutout mode field exists; there the
            // window also extends into the short-edge cutout and hides the navigation bar in
            // immersive mode, which older versions skip.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            /* 隐藏navigation bar, 沉浸式导航 */
            int uiOption = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.getDecorView().setSystemUiVisibility(uiOption);
            window.getDecorView().requestFocus();
        }

        // Set before any static helper can run, since those helpers reach the activity through
        // this field.
        activity=this;

        String saveStr = getSavedString(activity,"userinfo","haveAgree");
        Log.d("Agreement","init start  " + saveStr);

        // Null, empty, false or any other text shows the agreement; the isEmpty check also keeps
        // equals from being called on null.
        if(!TextUtils.isEmpty(saveStr) && saveStr.equals("true")){
            Log.d("Agreement---","进入游戏");
            startGame();
        }else {
            setContentView(R.layout.activity_agreement);
            agreementLayout = (FrameLayout) findViewById(R.id.android_agreementLayout);
            agreementLayout.getBackground().setAlpha(255);

            webView = (WebView) findViewById(R.id.android_webview);
            webView.setBackgroundColor(1);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getBackground().setAlpha(1);
            // JavaScript and DOM storage are on for the policy page, while cross access from file
            // URLs stays off.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // Remote policy page when connected, otherwise the bundled asset copy; WAP counts as
            // not connected here.
            if (getNetworkType(activity) == NETWORK_CONNECTED) {
                webView.loadUrl(POLICY_URL);
            } else {
                Log.d("Agreement", "reload  ");
                webView.loadUrl(PRIVATE_POLICY_ASSET_URL);
            }
            webView.requestFocus();

            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("Agreement","onPageFinished  " + url);
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d("Agreement","努力加载中  " + url);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("Agreement","shouldOverrideUrlLoading  " + url);

                    if (url != null) {
                        openUrlExternally(url);
                    }
                    // Returning true keeps the WebView on the current page; every link goes to
                    // openUrlExternally instead, which does nothing offline.
                    return true;
                }
            });

            ImageView btnYes = (ImageView) findViewById(R.id.btn_agree);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The consent is committed before the WebView is torn down and the game
                    // started, so it persists even though this activity finishes.
                    saveAgreement("true");
                    releaseWebView();
                    startGame();
                }
            });

            ImageView btnNo = (ImageView) findViewById(R.id.btn_disagree);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores false, which is not the value that skips this screen, so the
                    // agreement shows again on the next launch; then the process exits.
                    saveAgreement("false");
                    exitApp();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("Agreement", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Agreement", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Agreement", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Agreement", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Agreement", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Agreement", "onStop");
    }
}
