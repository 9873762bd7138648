/*
 * Callback that ViewHolder.onClick invokes with the holder, the clicked view and the row position.
 */
package adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(ViewHolder holder, View view, int pos);
}
