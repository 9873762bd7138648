/*
 * Same row-reuse scheme as BaseItemAdapter, but rows are painted in alternating colors by
 * position: white for even, light grey for odd. TypedAdapter and the method adapters extend it.
 * Subclasses supply bindView and may override getLayoutResId to choose a layout per row.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.stars.core.base.CoreManager;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private int layoutResId;
    private LayoutInflater inflater;
    /**
     * getView reads this list directly by index, so its size and order define the rows.
     */
    public List<T> items;
    private ItemClickListener listener;

    public BaseListAdapter(int layoutResId, List<T> items) {
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(CoreManager.getInstance().getApplication());
        this.items = items;
    }

    protected int getLayoutResId(int position) {
        return layoutResId;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void bindView(ViewHolder holder, T t, int position);

    protected View inflateView(int resource) {
        return inflater.inflate(resource, null, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(getLayoutResId(position));
            holder = new ViewHolder(convertView, listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 隔行换色，复用的行也要按当前位置重新设置
        String bgColor;
        // Example: position 3 is odd, so the row turns #fff2f2f2 even if it was white when last
        // shown at position 2.
        if (position % 2 == 0) {
            bgColor = "#ffffffff";
        } else {
            bgColor = "#fff2f2f2";
        }
        convertView.setBackgroundColor(Color.parseColor(bgColor));
        bindView(holder, data, position);
        // Set after bindView, so on a reused row holder.position still holds the old index while
        // bindView runs. Use the position argument there instead.
        holder.position = position;
        return convertView;
    }
}
