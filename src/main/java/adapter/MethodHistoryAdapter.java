/*
 * Binds a module's method rows the same way MethodAdapter does, with alternating row colors from
 * BaseListAdapter. Each method shows as name(value). When the store has events keyed by module and
 * method, the first event's status, time, module and name fill the other fields. The listener and
 * getView overrides only pass through to the base class.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import device.oaid.ResourceUtils;
import app.debug.model.DebugParam;
import app.debug.model.ReportEvent;
import app.debug.store.DebugEventStore;

import java.util.ArrayList;
import java.util.List;

public class MethodHistoryAdapter extends BaseListAdapter<DebugParam> {
    private static long lastSeenId;
    private List<DebugParam> records = new ArrayList<>();
    private String moduleName;

    public MethodHistoryAdapter(List<DebugParam> items, String moduleName, int layoutId) {
        super(layoutId, items);
        // Holds the same list reference as items, so a change made through one is seen through the
        // other.
        this.records = items;
        this.moduleName = moduleName;
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    public void bindView(ViewHolder holder, DebugParam param, int position) {
        if (param != null) {
            holder.setText(ResourceUtils.getIdId("method"), param.getName() + "(" + param.getValue() + ")");
            // A reused row drops the details of the method it showed before.
            for (String id : new String[]{"methodtimestatus", "methodtime", "methodtmodule", "methodename"}) {
                holder.setText(ResourceUtils.getIdId(id), "");
            }
            // A missing key leaves the detail fields empty. A value that is not an ArrayList
            // throws ClassCastException, and an empty list throws on get(0).
            ArrayList<ReportEvent> list = (ArrayList<ReportEvent>) DebugEventStore.getInstance().getEventMap().get(moduleName + "-" + param.getName());
            if (list != null) {
                ReportEvent event = list.get(0);
                // The event's method name must equal the row's before any detail text is written.
                if (param.getName().equals(event.getMethodName())) {
                    holder.setText(ResourceUtils.getIdId("methodtimestatus"), event.getStatus());
                    holder.setText(ResourceUtils.getIdId("methodtime"), event.getCallTime());
                    holder.setText(ResourceUtils.getIdId("methodtmodule"), event.getModuleName() + "-" + event.getMethodName());
                    holder.setText(ResourceUtils.getIdId("methodename"), param.getValue());
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
