/*
 * Base adapter that inflates one layout per row and keeps a ViewHolder in each row view's tag so
 * reused rows skip lookups. It hands each item and its position to the subclass's bindView.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.stars.core.base.CoreManager;

public abstract class BaseItemAdapter<T> extends BaseAdapter {
    private int layoutResId;
    private LayoutInflater inflater;
    public List<T> items;
    private ItemClickListener listener;

    public BaseItemAdapter(int layoutResId, List<T> items) {
        this.layoutResId = layoutResId;
        // Rows are inflated with the application context, so they use its theme rather than the
        // hosting activity's.
        this.inflater = LayoutInflater.from(CoreManager.getInstance().getApplication());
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
        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied.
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
            // The white background is set only when a row is first inflated; reused rows keep it.
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder = new ViewHolder(convertView, listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before bindView, so holder.position matches the position argument inside it.
        holder.position = position;
        bindView(holder, data, position);
        return convertView;
    }
}
