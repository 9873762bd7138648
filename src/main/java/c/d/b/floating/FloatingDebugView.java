/*
 * Shows a draggable, fixed-size floating icon as a transparent, non-focusable PopupWindow, kept as
 * one shared instance created against the current activity. A touch interceptor tracks each
 * gesture: on down it records position and time, on move it moves the popup under the finger, and
 * on up it snaps to the nearer screen side and calls the menu listener when the gesture was short
 * enough to be a tap. showMenuDelayed shows the shared instance after a delay, and dismissMenu
 * hides it and drops the instance so the next getInstance builds a new one.
 */
package c.d.b.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.stars.core.base.CoreManager;

import device.oaid.Logger;
import device.oaid.ResourceUtils;

import java.lang.reflect.Field;

public class FloatingDebugView extends PopupWindow implements View.OnClickListener {

    public interface OnMenuClickListener{
        void onMenuClick();
    }

    /**
     * Gesture length in milliseconds below which a down-to-up sequence counts as a tap rather than
     * a drag.
     */
    private static final int CLICK_TIME_THRESHOLD = 150;
    private OnMenuClickListener menuClickListener;
    private float posX;
    private float posY;
    private float touchX;
    private float touchY;
    private long downTime;
    private float downX;
    private float downY;
    /**
     * Popup width and height in pixels, fixed for the window's life; at density 2.625 this is 60 *
     * 2.625 + 0.5 = 158.
     */
    private int viewSize = DisplayUtil.dp2px(60);
    /**
     * Screen size from the system metrics, read once when the popup is built and never refreshed
     * afterwards.
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Shared popup returned by getInstance; set back to null only by dismissMenu.
     */
    private static FloatingDebugView instance;
    private int edgeLimit = 200;
    private boolean isLeftSide = true;
    private boolean isSnapped = false;
    private int statusBarHeight;
    private Activity activity;

    @SuppressLint("HandlerLeak")
    private FloatingDebugView(Context context) {
        this.activity = (Activity) context;
        View view = View.inflate(CoreManager.getInstance().getApplication(), ResourceUtils.getLayoutId("fydebuger_en_floating_view"), null);
        ImageView icon = (ImageView) view.findViewById(ResourceUtils.getIdId("icon"));
        setContentView(view);
        setWidth(viewSize);
        setHeight(viewSize);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        icon.setOnClickListener(this);
        // The interceptor receives every touch on the popup and returns true for all of them, so
        // it alone decides drag and tap behaviour.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getRawX();
                touchY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downTime  = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Keeps the popup vertically on screen near an edge; with viewSize 120 and
                        // screenHeight 1920, a finger at y 30 puts the popup at 0, at y 1900 at
                        // 1800, and at y 500 at 440. The x position is the finger minus half the
                        // size.
                        if (touchY < viewSize / 2) {
                            update((int) event.getRawX() - viewSize / 2, 0);
                        } else if (touchY > screenHeight - viewSize / 2) {
                            update((int) event.getRawX() - viewSize / 2, screenHeight - viewSize);
                        } else {
                            update((int) event.getRawX() - viewSize / 2, (int) event.getRawY() - viewSize / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to whichever half holds the finger; with screenWidth 1080 and
                        // viewSize 120, x 500 goes to 0 and x 700 goes to 960. Vertically the
                        // popup is again centred on the finger.
                        if (touchX < screenWidth / 2) {
                            isLeftSide = true;
                            posX = 0;
                        } else {
                            isLeftSide = false;
                            posX = screenWidth - viewSize;
                        }
                        posY = event.getRawY() - viewSize / 2;
                        FloatingDebugView.this.update((int) posX, (int) posY);

                        // Only elapsed time is checked, so a fast drag ending within the threshold
                        // also counts as a tap and notifies the listener.
                        if (isQuickTap()) {
                            notifyMenuClick();
                        }
                        break;
                }
                return true;
            }
        });
    }
    
    /**
     * Lazily creates the shared popup on the first call using CoreManager's current activity;
     * later calls return it unchanged, even if that activity has since changed.
     */
    public static FloatingDebugView getInstance() {
        if (instance == null) {
            instance = new FloatingDebugView(DisplayUtil.getCurrentActivity());
        }
        return instance;
    }

    /**
     * Resolves the status bar dimension id by reflection against the current activity's resources;
     * a nonzero result is cached, and a failure leaves 0 so the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object object = c.newInstance();
                Field field = c.getField("status_bar_height");
                int size = (int) field.get(object);
                statusBarHeight = CoreManager.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * Does nothing when no listener has been set.
     */
    protected void notifyMenuClick() {
        if (null != menuClickListener){
            menuClickListener.onMenuClick();
        };
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener){
        this.menuClickListener = menuClickListener;
    }

    protected boolean isQuickTap() {
        return (System.currentTimeMillis() - downTime) < CLICK_TIME_THRESHOLD;
    }
    
    public boolean isMenuShowing() {
        return isShowing();
    }

    /**
     * Clearing the shared reference makes the next getInstance build a fresh popup for the
     * then-current activity.
     */
    public void dismissMenu() {
        dismiss();
        instance = null;
        
    }

    /**
     * Posts to the UI thread so the Handler is created on its looper, then waits 3000 ms; it acts
     * on the shared instance rather than this object, and shows nothing if dismissMenu ran
     * meanwhile or the popup is already visible. The popup goes at the top-left of the current
     * activity's decor view.
     */
    public void showMenuDelayed() {
        CoreManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            if (!instance.isShowing()) {
                                instance.showAtLocation(DisplayUtil.getCurrentActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                            }
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Only logs the clicked view id; it does not call the menu listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.log("showMenu" + id);
        if (id == ResourceUtils.getIdId("icon")) {
            Logger.log("111");
        }
    }

    /**
     * Every reposition keeps both width and height at viewSize.
     */
    @Override
    public void update(int x, int y) {
        update(x, y, viewSize, viewSize);
    }

    @Override
    public void update(int x, int y, int w, int h) {
        super.update(x, y, w, h);
    }
}
