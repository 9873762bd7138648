/*
 * One-second timer on the main looper. start calls onTick at once and onFinish one second later,
 * and in MODE_REPEAT onFinish then recurs every second until stop. start removes any pending post
 * first, so restarting never doubles the cycle, and the running flag drops a post that slipped
 * past stop.
 */
package device.oaid;

import android.os.Handler;
import android.os.Looper;

/**
 * describe 计时器：每个周期结束回调onFinish；模式1下周期性重复，直到stop
 */
public class CountdownTimer {

    public static final int MODE_ONCE = 0;
    public static final int MODE_REPEAT = 1;
    private static final long PERIOD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mode = MODE_ONCE;
    private TimerListener listener;
    private boolean running;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (mode == MODE_REPEAT) {
                // The next period is posted before onFinish runs, so a listener that calls stop
                // inside onFinish still cancels it.
                handler.postDelayed(this, PERIOD_MS);
            } else {
                running = false;
            }
            if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(finishTask);
        running = true;
        if (listener != null) {
            listener.onTick();
        }
        handler.postDelayed(finishTask, PERIOD_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(finishTask);
    }

    public interface TimerListener {
        void onTick();

        void onFinish();
    }
}
