/*
 * Shows the recorded ReportEvent entries for one method as a list of cards. It reads keyString,
 * methodename and methodmodle through getArguments(), looks up the events stored under keyString in
 * DebugEventStore, and copies them into the adapter's own list. methodmodle, "methodlist" or
 * "callbacklist" as set by ModuleListFragment, goes to CardAdapter unchanged, while methodename
 * becomes the title.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import adapter.CardAdapter;
import app.debug.model.ReportEvent;
import app.debug.store.DebugEventStore;

import device.oaid.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 测试接口列表详情页
 */
public class MethodDetailFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Adapter's own copy of the events, separate from the reused detailItems list.
     */
    private ArrayList<ReportEvent> detailData = new ArrayList<ReportEvent>();
    private CardAdapter detailAdapter;
    private ListView methodListView;
    private List<ReportEvent> detailItems;
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView closeText;
    private ImageView backIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(ResourceUtils.getLayoutId("fydebuger_cardview_item_view"), container, false);
        initView(view);
        initListViewData();
        return view;
    }

    /**
     * Needs the views found in initView, so onCreateView calls it second.
     */
    private void initListViewData() {
        String keyString = getArguments().getString("keyString");
        String ename = getArguments().getString("methodename");
        String type = getArguments().getString("methodmodle");
        titleText.setText(ename);
        List<ReportEvent> items = getDetailItems(keyString);
        detailData.clear();
        detailData.addAll(items);
        detailAdapter = new CardAdapter(detailData, type);
        methodListView.setAdapter(detailAdapter);
    }

    private void initView(View view) {
        backIcon = (ImageView) view.findViewById(ResourceUtils.getIdId("fydebugerleftrow"));
        backIcon.setOnClickListener(this);
        titleText = (TextView) view.findViewById(ResourceUtils.getIdId("fydebugerHeaderViewText"));
        backLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdId("fydebugerrelayout"));
        backLayout.setOnClickListener(this);
        methodListView = (ListView) view.findViewById(ResourceUtils.getIdId("listview"));
        closeText = (TextView) view.findViewById(ResourceUtils.getIdId("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
    }

    /**
     * Clears and refills one reused list with the events stored under key; an unknown key gives an
     * empty list, never null, and each call returns the same list object.
     */
    public List<ReportEvent> getDetailItems(String key) {
        if (detailItems == null) {
            detailItems = new ArrayList<>();
        } else {
            detailItems.clear();
        }
        ArrayList<ReportEvent> arrayList = DebugEventStore.getInstance().getEventMap().get(key);
        if (arrayList != null) {
            detailItems.addAll(arrayList);
        }
        return detailItems;
    }

    /**
     * As in the list screens: no title, outside touches ignored, and back-key down consumed so the
     * back key does not close the dialog; back-key up and other keys pass through.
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
        // The back arrow and its surrounding layout share this branch.
        if (id == ResourceUtils.getIdId("fydebugerleftrow") || id == ResourceUtils.getIdId("fydebugerrelayout")) {
            requireActivity().getSupportFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getIdId("fydebugerHeaderViewText2")) {
            // Close finishes the activity from getActivity() only when it is not null.
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        }
    }
}
