/*
 * Binds ReportEvent records into card rows with labels chosen by listType. "methodlist" shows call
 * time, call status, call parameters and error text; any other value shows callback time, status
 * and callback info. Optional fields with empty text are hidden instead of filled.
 */
package adapter;

import android.view.View;

import device.oaid.ResourceUtils;
import device.oaid.StringUtils;
import app.debug.model.ReportEvent;

import java.util.List;

public class CardAdapter extends BaseItemAdapter<ReportEvent> {
    private String listType;

    public CardAdapter(List<ReportEvent> items, String listType) {
        // The card layout id is looked up by resource name once, at construction.
        super(ResourceUtils.getLayoutId("fydebugger_cardview_layout"), items);
        this.listType = listType;
    }

    @Override
    public void bindView(ViewHolder holder, ReportEvent event, int position) {
        if (event != null) {
            if ("methodlist".equals(listType)) {
                holder.setText(ResourceUtils.getIdId("title_tv"), "时间节点:" + event.getCallTime());
                holder.setText(ResourceUtils.getIdId("content_tv"), "调用状态:" + event.getStatus());
                // An empty field is hidden and a filled one shown again, since cards are reused.
                if (!StringUtils.isEmpty(event.getExtra())) {
                    holder.setText(ResourceUtils.getIdId("content_callback"), "调用参数：" + event.getExtra());
                    holder.findView(ResourceUtils.getIdId("content_callback")).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceUtils.getIdId("content_callback")).setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(event.getErrorMessage())) {
                    holder.setText(ResourceUtils.getIdId("content_info"), "错误信息：" + event.getErrorMessage());
                    holder.findView(ResourceUtils.getIdId("content_info")).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceUtils.getIdId("content_info")).setVisibility(View.GONE);
                }
            } else {
                holder.setText(ResourceUtils.getIdId("title_tv"), "时间节点:" + event.getCallTime());
                holder.setText(ResourceUtils.getIdId("content_tv"), "回调状态:" + event.getStatus());
                if (!StringUtils.isEmpty(event.getExtra())) {
                    holder.setText(ResourceUtils.getIdId("content_callback"), "回调信息：" + event.getExtra());
                    holder.findView(ResourceUtils.getIdId("content_callback")).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceUtils.getIdId("content_callback")).setVisibility(View.GONE);
                }
                // Callback cards always hide the error line, whatever the event holds.
                holder.findView(ResourceUtils.getIdId("content_info")).setVisibility(View.GONE);
            }
        }
    }
}
