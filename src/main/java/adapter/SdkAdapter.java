/*
 * Shows each SDK entry as domain(key), with its domain and its name in separate fields.
 */
package adapter;

import device.oaid.ResourceUtils;
import app.debug.model.DebugInfo;

import java.util.List;

public class SdkAdapter extends BaseItemAdapter<DebugInfo> {
    private List<DebugInfo> sdkList;

    public SdkAdapter(int layoutResId, List<DebugInfo> sdkList) {
        super(layoutResId, sdkList);
        this.sdkList = sdkList;
    }

    @Override
    public void bindView(ViewHolder holder, DebugInfo sdkInfo, int position) {
        // Example: domain "pay" with key "2.1" shows "pay(2.1)".
        holder.setText(ResourceUtils.getIdId("fydebuger_sdk_sure"), sdkInfo.getDomain() + "(" + sdkInfo.getKey() + ")");
        holder.setText(ResourceUtils.getIdId("fydebuger_sdk_name"), sdkInfo.getDomain());
        holder.setText(ResourceUtils.getIdId("fydebuger_sdk_module"), sdkInfo.getName());
    }
}
