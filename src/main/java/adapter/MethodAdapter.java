/*
 * Lists a module's methods as name(value). When DebugEventStore holds events for that module and
 * method, the first event's status, time, module and name fill the other fields.
 */
package adapter;

import device.oaid.ResourceUtils;
import app.debug.model.DebugParam;
import app.debug.model.ReportEvent;
import app.debug.store.DebugEventStore;

import java.util.ArrayList;
import java.util.List;

public class MethodAdapter extends BaseListAdapter<DebugParam> {
    private String moduleName;

    public MethodAdapter(List<DebugParam> items, String moduleName, int layoutId) {
        super(layoutId, items);
        this.moduleName = moduleName;
    }

    @Override
    public void bindView(ViewHolder holder, DebugParam param, int position) {
        if (param != null) {
            holder.setText(ResourceUtils.getIdId("method"), param.getName() + "(" + param.getValue() + ")");
            // A reused row drops the details of the method it showed before.
            for (String id : new String[]{"methodtimestatus", "methodtime", "methodtmodule", "methodename"}) {
                holder.setText(ResourceUtils.getIdId(id), "");
            }
            // Events are keyed as module name, a dash, then method name, e.g. "pay" and "login"
            // give "pay-login". The stored value must be an ArrayList or the cast throws.
            ArrayList<ReportEvent> list = (ArrayList<ReportEvent>) DebugEventStore.getInstance().getEventMap().get(moduleName + "-" + param.getName());
            if (list != null) {
                // Only the first event is shown, and an empty list throws
                // IndexOutOfBoundsException.
                ReportEvent event = list.get(0);
                // Detail fields are set only on a name match. Otherwise they stay empty.
                if (param.getName().equals(event.getMethodName())) {
                    holder.setText(ResourceUtils.getIdId("methodtimestatus"), event.getStatus());
                    holder.setText(ResourceUtils.getIdId("methodtime"), event.getCallTime());
                    holder.setText(ResourceUtils.getIdId("methodtmodule"), event.getModuleName() + "-" + event.getMethodName());
                    holder.setText(ResourceUtils.getIdId("methodename"), param.getValue());
                }
            }
        }
    }
}
