/*
 * Entry screen of the debugger, listing every SDK held in DebugCache. Tapping a row passes the
 * SDK's module text as modelkeyString and its name as modelName to one reused ModuleListFragment,
 * which uses the key to read that SDK's entries. The exit button, hidden when GameConfig debug is
 * "1", asks for confirmation, then finishes the Activity returned by getActivity() and hides the
 * floating ball through DebugManager; the close text only finishes that activity.
 */
package c.d.b.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import adapter.SdkAdapter;
import app.core.GameConfig;
import app.debug.config.DebugCache;
import app.debug.model.DebugInfo;
import app.debug.ui.DebugSwitchDialog;
import debugger.DebugManager;

import com.stars.core.base.CoreManager;
import com.stars.debuger.listview.XListView;

import device.oaid.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * SDK接串列表页
 */
public class SdkListFragment extends DialogFragment implements View.OnClickListener {

    private TextView closeText;
    private SdkAdapter sdkAdapter;
    /**
     * Adapter's backing list, copied from sdkData so the adapter keeps its own list.
     */
    private ArrayList<DebugInfo> sdkList = new ArrayList<>();
    private ArrayList<DebugInfo> sdkData;
    private ModuleListFragment moduleFragment;
    private XListView sdkListView;
    private TextView titleText;
    private Button exitButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_log_sdk_view_layout"), container, false);
        initView(view);
        initListViewData();
        return view;
    }

    private void initView(View view) {
        sdkListView = (XListView) view.findViewById(ResourceUtils.getIdId("listview"));
        exitButton = (Button) view.findViewById(ResourceUtils.getIdId("fydebugerexit"));
        exitButton.setOnClickListener(this);
        closeText = (TextView) view.findViewById(ResourceUtils.getIdId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
        titleText = (TextView) view.findViewById(ResourceUtils.getIdId("mTitle"));
        // With GameConfig debug set to "1" the exit button is hidden and the SDK-selection prompt
        // is shown as title; otherwise the internal-debugging title is used and the exit button
        // stays.
        if ("1".equals(GameConfig.getInstance().debug)) {
            exitButton.setVisibility(View.GONE);
            titleText.setText("请选择需要对接调试的SDK");
        } else {
            titleText.setText("内部调试");
        }
    }

    private void initListViewData() {
        // Called for its side effect of refilling sdkData, which is then copied into sdkList.
        getSdkData();
        sdkList.clear();
        sdkList.addAll(sdkData);
        sdkAdapter = new SdkAdapter(ResourceUtils.getLayoutId("fydebuger_sdk_item_view"), sdkList);
        sdkListView.setAdapter(sdkAdapter);
        sdkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The module text becomes the DebugCache extras key in ModuleListFragment; the
                // name becomes its title.
                TextView sdkName = (TextView) view.findViewById(ResourceUtils.getIdId("fydebuger_sdk_name"));
                TextView sdkModule = (TextView) view.findViewById(ResourceUtils.getIdId("fydebuger_sdk_module"));
                String text = sdkName.getText().toString();
                String modeltext = sdkModule.getText().toString();
                // One module fragment is kept and reused; each tap builds a fresh bundle and hands
                // it over through setArguments.
                if (null == moduleFragment) {
                    moduleFragment = new ModuleListFragment();
                }
                Bundle data = new Bundle();
                data.putString("modelkeyString", modeltext);
                data.putString("modelName", text);
                moduleFragment.setArguments(data);
                requireActivity().getSupportFragmentManager().beginTransaction().replace(ResourceUtils.getIdId("content"), moduleFragment).addToBackStack(CoreManager.getInstance().getApplication().getClass().getName()).commit();
            }
        });
    }

    /**
     * Clears and refills the reused sdkData list with every DebugInfo from DebugCache.getItems(),
     * keeping their order, and returns that same list object.
     */
    public List<DebugInfo> getSdkData() {
        if (sdkData == null) {
            sdkData = new ArrayList<>();
        } else {
            sdkData.clear();
        }
        ArrayList<DebugInfo> items = DebugCache.getInstance().getItems();
        sdkData.addAll(items);
        return sdkData;
    }

    /**
     * No title, outside touches ignored, and back-key down consumed so the back key does not close
     * the dialog; other keys pass through.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The exit button first asks for confirmation; cancelling leaves everything as it is.
        if (id == ResourceUtils.getIdId("fydebugerexit")) {
            Bundle data = new Bundle();
            data.putString("title", "提示消息");
            data.putString("content", "确定退出调试模式？");
            DebugSwitchDialog switchDialog = new DebugSwitchDialog();
            switchDialog.setListener(new DebugSwitchDialog.ActionListener() {
                @Override
                public void onConfirm() {
                    Activity activity = getActivity();
                    if (null != activity) {
                        activity.finish();
                    }
                    DebugManager.getInstance().hideFloatingBall();
                }

                @Override
                public void onCancel() {

                }
            });
            // The dialog is shown only when it is not yet added; an IllegalStateException from these
            // calls is caught and ignored, so the tap then has no effect.
            try {
                if (!switchDialog.isAdded()) {
                    switchDialog.setArguments(data);
                    switchDialog.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException ignored) {

            }
        } else if (id == ResourceUtils.getIdId("fydebugerHeaderViewText2")) {
            // The close text finishes the activity at once, without asking for confirmation.
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        }
    }
}
