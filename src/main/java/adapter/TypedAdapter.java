/*
 * Adapter for items that carry their own view type, taking each row's layout id from the viewTypes
 * map.
 */
package adapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class TypedAdapter<T extends ViewTyped> extends BaseListAdapter<T> {

    public Map<Integer, Integer> viewTypes = new WeakHashMap<>();

    public TypedAdapter(int layoutResId, List<T> items) {
        super(layoutResId, items);
    }

    private void putViewType(int type, int resId) {
        viewTypes.put(type, resId);
    }

    @Override
    protected int getLayoutResId(int position) {
        // The map is keyed by view type, so the row's type picks its layout.
        return viewTypes.get(getItemViewType(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to this count minus one.
        return viewTypes.size();
    }

}
