/*
 * Lists the debug entries of one SDK in two lists, module parameters and callback items, both read
 * from DebugCache extras under the key placed in the bundle by SdkListFragment. Each list is filled
 * by a getter that reuses its own list, then copied into a separate backing list owned by the
 * adapter. Tapping a row reads the method text and name from the row views and hands one reused
 * MethodDetailFragment a bundle naming which list the row came from, then passes it to the fragment
 * manager, which puts it into the content container. The dialog swallows the back-key press and
 * ignores outside touches; the header back and close controls have their own handling.
 */
package c.d.b.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.debug.config.DebugCache;
import app.debug.model.DebugInfo;
import app.debug.model.DebugParam;
import app.core.GameConfig;
import adapter.MethodAdapter;
import adapter.MethodHistoryAdapter;

import com.stars.core.base.CoreManager;
import com.stars.debuger.listview.XListView;

import device.oaid.Logger;
import device.oaid.ResourceUtils;
import device.oaid.StringUtils;
import device.oaid.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 测试接口列表页 所有接口列表
 */
public class ModuleListFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Backing lists given to the adapters; they are separate from the getters' lists, so clearing
     * those on back does not empty what the adapters show.
     */
    private ArrayList<DebugParam> callbackData = new ArrayList<DebugParam>();
    private ArrayList<DebugParam> moduleData = new ArrayList<DebugParam>();
    /**
     * Reused result lists, cleared and refilled by getCallbackItems and getModuleItems on every
     * call.
     */
    private ArrayList<DebugParam> callbackItems;
    private ArrayList<DebugParam> moduleItems;
    private MethodHistoryAdapter moduleAdapter;
    private MethodAdapter callbackAdapter;
    private XListView moduleListView;
    private XListView callbackListView;
    private List<DebugParam> callbackResult;
    private TextView closeText;
    private TextView titleText;
    private ImageView backIcon;
    private MethodDetailFragment detailFragment;
    private RelativeLayout callbackLayout;
    private RelativeLayout backLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_sdkcombine_listview_layout"), container, false);
        initView(view);
        initListViewData();
        return view;
    }

    /**
     * Called from onCreateView after initView, since it needs the list views and title text found
     * there.
     */
    private void initListViewData() {
        String modelKey = getArguments().getString("modelkeyString");
        int layoutId = ResourceUtils.getLayoutId("fydebuger_item_view");
        // When GameConfig orientation is "1", rows use the fydebuger_proit_itemview layout
        // instead; both lists share the chosen layout id.
        if ("1".equals(GameConfig.getInstance().orientation)) {
            layoutId = ResourceUtils.getLayoutId("fydebuger_proit_itemview");
        }
        List<DebugParam> items = getModuleItems(modelKey);
        moduleData.clear();
        moduleData.addAll(items);
        moduleAdapter = new MethodHistoryAdapter(moduleData, modelKey, layoutId);
        moduleListView.setAdapter(moduleAdapter);
        moduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Row data is read back from the row's text views rather than from the adapter
                // position; an empty method text shows a toast and opens nothing.
                TextView method = (TextView) view.findViewById(ResourceUtils.getIdId("methodtmodule"));
                TextView methodename = (TextView) view.findViewById(ResourceUtils.getIdId("methodename"));
                String text = method.getText().toString();
                String name = methodename.getText().toString();
                Logger.log(text);
                if (StringUtils.isEmpty(text)) {
                    ToastUtil.show("无接口调试信息");
                    return;
                }
                // One detail fragment is kept and reused; each tap builds a fresh bundle and hands
                // it over through setArguments.
                if (null == detailFragment) {
                    detailFragment = new MethodDetailFragment();
                }
                Bundle data = new Bundle();
                data.putString("keyString", text);
                // methodmodle is "methodlist" here and "callbacklist" for the callback list;
                // MethodDetailFragment passes it on unchanged to its CardAdapter.
                data.putString("methodmodle", "methodlist");
                data.putString("methodename", name);
                detailFragment.setArguments(data);
                // The chain takes the content container id, the detail fragment and the
                // application class name.
                requireActivity().getSupportFragmentManager().beginTransaction().replace(ResourceUtils.getIdId("content"), detailFragment).addToBackStack(CoreManager.getInstance().getApplication().getClass().getName()).commit();
            }
        });
        callbackResult = getCallbackItems(modelKey);
        // With no callback items for the key, both the callback list and its surrounding layout
        // are hidden, leaving only the module list visible.
        if (callbackResult == null || callbackResult.size() <= 0) {
            callbackListView.setVisibility(View.GONE);
            callbackLayout.setVisibility(View.GONE);
        } else {
            callbackData.clear();
            callbackData.addAll(callbackResult);
            callbackAdapter = new MethodAdapter(callbackData, modelKey, layoutId);
            callbackListView.setAdapter(callbackAdapter);
            callbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    TextView method = (TextView) view.findViewById(ResourceUtils.getIdId("methodtmodule"));
                    TextView methodename = (TextView) view.findViewById(ResourceUtils.getIdId("methodename"));
                    String text = method.getText().toString();
                    String name = methodename.getText().toString();
                    Logger.log(text);
                    if (StringUtils.isEmpty(text)) {
                        ToastUtil.show("无接口调试信息");
                        return;
                    }
                    if (null == detailFragment) {
                        detailFragment = new MethodDetailFragment();
                    }
                    Bundle data = new Bundle();
                    data.putString("keyString", text);
                    data.putString("methodmodle", "callbacklist");
                    data.putString("methodename", name);
                    detailFragment.setArguments(data);
                    requireActivity().getSupportFragmentManager().beginTransaction().replace(ResourceUtils.getIdId("content"), detailFragment).addToBackStack(CoreManager.getInstance().getApplication().getClass().getName()).commit();
                }
            });
        }
        // The title is the SDK name passed in under modelName.
        String modelName = getArguments().getString("modelName");
        titleText.setText(modelName);
    }

    /**
     * The back arrow and the layout around it share one click handler, as does the close text.
     */
    private void initView(View view) {
        backIcon = (ImageView) view.findViewById(ResourceUtils.getIdId("fydebugerleftrow"));
        backLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdId("fydebugerrelayout"));
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        moduleListView = (XListView) view.findViewById(ResourceUtils.getIdId("lv_comine_list"));
        callbackListView = (XListView) view.findViewById(ResourceUtils.getIdId("lv_cominecallback_list"));
        callbackLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdId("callbacklist"));
        closeText = (TextView) view.findViewById(ResourceUtils.getIdId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
        titleText = (TextView) view.findViewById(ResourceUtils.getIdId("fydebugerHeaderViewText"));
    }

    /**
     * Reuses one list: it is cleared, then filled from the items of the DebugInfo stored under key
     * in DebugCache extras. A missing key or null items gives an empty list, never null, and every
     * call returns the same list object.
     */
    public List<DebugParam> getCallbackItems(String key) {
        if (callbackItems == null) {
            callbackItems = new ArrayList<>();
        } else {
            callbackItems.clear();
        }
        DebugInfo debugInfo = DebugCache.getInstance().getExtras().get(key);
        if (null != debugInfo) {
            ArrayList<DebugParam> items = debugInfo.getItems();
            if (null != items) {
                callbackItems.addAll(items);
            }
        }
        return callbackItems;
    }

    /**
     * Same pattern as getCallbackItems but copies the DebugInfo params; an unknown key gives an
     * empty list.
     */
    public List<DebugParam> getModuleItems(String key) {
        if (moduleItems == null) {
            moduleItems = new ArrayList<>();
        } else {
            moduleItems.clear();
        }
        DebugInfo debugInfo = DebugCache.getInstance().getExtras().get(key);
        if (null != debugInfo) {
            ArrayList<DebugParam> params = debugInfo.getParams();
            if (null != params) {
                moduleItems.addAll(params);
            }
        }
        return moduleItems;
    }

    /**
     * No title, and touching outside does not cancel. The key listener consumes back-key down
     * events, so the back key does not dismiss the dialog; other keys and back-key up pass
     * through.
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
        // Back clears the getter lists after popping the back stack; both are non-null here because
        // onCreateView already ran both getters.
        if (id == ResourceUtils.getIdId("fydebugerleftrow") || id == ResourceUtils.getIdId("fydebugerrelayout")) {
            requireActivity().getSupportFragmentManager().popBackStack();
            Logger.log("fydebugerleftrow");
            moduleItems.clear();
            callbackItems.clear();
        } else if (id == ResourceUtils.getIdId("fydebugerHeaderViewText2")) {
            getActivity().finish();
        }
    }
}
