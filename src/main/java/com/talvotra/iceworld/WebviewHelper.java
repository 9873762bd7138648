/*
 * Shows, reloads and removes a single WebView overlay on top of the game's content view. State
 * lives in the static m_layout and m_webView, and every method posts its work to the UI thread
 * because views may only be touched there. initWebview builds a centred FrameLayout of maxWidth by
 * maxHeight, places the WebView inside it with margins x and y, and adds the layout to the
 * activity. updateURL reuses that view, and removeWebview tears it down and returns focus to the
 * GL surface. Calling initWebview twice without removeWebview replaces both fields and leaves the
 * first overlay attached.
 */
package com.talvotra.iceworld;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WebviewHelper {
    /**
     * Container added to the activity; null before initWebview runs and after removeWebview.
     */
    static FrameLayout m_layout;
    static WebView    m_webView;

    /* 创建webview */
    public static void initWebview(final String urlStr, final int x , final int y, final int maxWidth, final int maxHeight) {
        Log.d("ZYWebView","创建  "+urlStr +"maxWidth : " + maxWidth+"; maxHeight : "+ maxHeight);

        CarrotFantasy.context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                m_layout = new FrameLayout(CarrotFantasy.context);
                // Gravity.CENTER centres the container in the content frame; x and y then offset
                // the WebView inside it.
                FrameLayout.LayoutParams paramFrameLayout = new FrameLayout.LayoutParams(maxWidth, maxHeight, Gravity.CENTER);
                m_layout.setLayoutParams(paramFrameLayout);

                m_webView = new WebView(CarrotFantasy.context);
                ViewGroup.MarginLayoutParams viewParm = new ViewGroup.MarginLayoutParams(maxWidth, maxHeight);
                viewParm.leftMargin = x;
                viewParm.topMargin = y;
                m_webView.setLayoutParams(viewParm);
                // Fully transparent ARGB, so the game shows through until the page paints.
                m_webView.setBackgroundColor(Color.TRANSPARENT);
                m_webView.setHorizontalScrollBarEnabled(false);
                m_webView.setVerticalScrollBarEnabled(false);

                WebSettings settings = m_webView.getSettings();
                if (settings != null) {
                    // 支持中文
                    settings.setDefaultTextEncodingName("utf-8");
                    // 支持Javascript
                    settings.setJavaScriptEnabled(true);
                    // 设置支持缩放
                    settings.setSupportZoom(true);
                    // 显示缩放按钮
                    settings.setBuiltInZoomControls(true);
                    // 支持file
                    settings.setAllowUniversalAccessFromFileURLs(false);
                    settings.setAllowFileAccessFromFileURLs(true);

//                    设置webview推荐使用的窗口，使html界面自适应屏幕
                    settings.setUseWideViewPort(true);

//                    缩放至屏幕的大小
                    settings.setLoadWithOverviewMode(true);
                }

                // removeWebview paused JavaScript timers for every WebView in the process.
                m_webView.resumeTimers();
                m_webView.loadUrl(urlStr);
                m_webView.requestFocus();
                m_webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d("ZYWebView","shouldOverrideUrlLoading  "+url);
                        // Only pages whose URL contains the policy page address or the bundled
                        // asset index stay in this WebView. Any other non-null URL is opened
                        // through ShareHelper.intentWebView, and returning true stops the WebView
                        // from loading it.
                        if(url!=null&&( !url.contains("http://cdn.game.example/policy/index.html")&&!url.contains("file:///android_asset/index.html"))){
                            // 调用本地浏览器
                            ShareHelper.intentWebView(url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                });
                m_layout.addView(m_webView);
                // addContentView stacks the layout above the existing content, using the params
                // set on it earlier.
                CarrotFantasy.context.addContentView(m_layout, m_layout.getLayoutParams());
            }
        });

    }

    /* 更新webview的url */
    public static void updateURL(final String url) {
        CarrotFantasy.context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Ignored when no WebView exists or the URL is null. Calls from the same thread
                // run in call order, so an update posted after initWebview sees the new view.
                if (m_webView != null && url != null) {
                    m_webView.loadUrl(url);
                }
            }
        });
    }

    /* 删除webview */
    public static void removeWebview() {
        CarrotFantasy.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView != null)
                {
                    // Stops loading, detaches the client so no more URLs are redirected, clears
                    // history and cache (true includes disk files), shows a blank page, pauses
                    // timers and destroys the view. pauseTimers pauses JavaScript timers for every
                    // WebView in the process.
                    m_webView.stopLoading();
                    m_webView.setWebViewClient(null);
                    m_webView.clearHistory();
                    m_webView.clearCache(true);
                    m_webView.loadUrl("about:blank");
                    m_webView.pauseTimers();
                    m_webView.destroy();
                    m_webView = null;
                }

                if (m_layout != null)
                {
                    // Empties the container, takes it off the activity and drops the reference, so a
                    // later initWebview starts fresh.
                    m_layout.removeAllViews();
                    ((ViewGroup) m_layout.getParent()).removeView(m_layout);
                    m_layout = null;
                }

                // Gives focus back to the game's GL surface view, which the requestFocus in
                // initWebview took.
                Cocos2dxGLSurfaceView.getInstance().requestFocus();
            }
        });
    }
}
