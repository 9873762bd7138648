/*
 * Finds one row's child views by id and caches them in a map. It sets text, images and button
 * labels on them and forwards clicks on bound views to an ItemClickListener along with the row
 * position the adapter last set.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import device.oaid.ResourceUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewHolder implements View.OnClickListener {
    /**
     * Keyed by boxed view id. Being weak, entries may be dropped by the collector, and the next
     * call then looks the view up again.
     */
    Map<Integer, View> views;
    public View itemView;
    private ItemClickListener listener;
    /**
     * The adapter updates this on every getView, so a click reports the row this holder currently
     * shows.
     */
    protected int position;

    public ViewHolder(View itemView, ItemClickListener listener) {
        views = new WeakHashMap<>();
        this.itemView = itemView;
        this.listener = listener;
    }

    public void bindClick(int viewId) {

        // Unlike the setters, this method never stores the found view in the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
        }
        // Any existing click listener, even one not set by this holder, makes this return without
        // binding. Below API level 15, a tag keyed by the view's own id marks the view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (view.hasOnClickListeners()) return;
        } else {
            Boolean hasBind = (Boolean) view.getTag(viewId);
            if (hasBind != null && hasBind) return;
            view.setTag(viewId, true);

        }
        view.setOnClickListener(this);
    }

    public void setImageResource(int viewId, int resId) {
        setImageDrawable(viewId, ResourceUtils.getDrawable(resId));
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = (ImageView) views.get(viewId);
        if (view == null) {
            // The id must name an ImageView inside itemView. Another view type throws
            // ClassCastException, and a missing id gives null, which fails on the next call.
            view = (ImageView) itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        view.setImageDrawable(drawable);
    }

    public void setButtonText(int viewId, String text) {
        Button view = (Button) views.get(viewId);
        if (view == null) {
            view = (Button) itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        view.setText(text);
    }


    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Converts by string concatenation, e.g. 42 becomes "42".
     */
    public void setTextNumber(int viewId, int text) {
        setText(viewId, "" + text);
    }

    public void setText(int viewId, String text) {
        TextView view = (TextView) views.get(viewId);
        if (view == null) {
            view = (TextView) itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        view.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With no listener set, the click is ignored.
            listener.onItemClick(this, v, position);
        }
    }
}
