/*
 * Confirmation dialog fragment. onCreateView inflates the named layout, binds the title, the
 * content and two buttons, then fills them from string arguments read through getArguments().
 * onCreateDialog stops the dialog from closing by a touch outside or by the back key, so only the
 * two buttons end it. A click on either button reports to the optional ActionListener and then
 * calls dismiss.
 */
package app.debug.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import device.oaid.ResourceUtils;
import device.oaid.StringUtils;

public class DebugSwitchDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private Button cancelButton;
    private Button sureButton;
    private ActionListener actionListener;

    /**
     * Must run after bindViews, since it writes to the bound views. A null title or content leaves
     * the layout's own text, and an empty or null btntitle keeps the confirm button's default
     * label.
     */
    public void applyArguments() {
        String title = getArguments().getString("title");
        if (title != null) {
            titleText.setText(title);
        }

        String content = getArguments().getString("content");
        if (content != null) {

            contentText.setText(content);
        }

        String btnTitle = getArguments().getString("btntitle");

        if (!StringUtils.isEmpty(btnTitle)) {

            sureButton.setText(btnTitle);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("fy_debuger_swtich"), container, false);
        bindViews(view);
        applyArguments();
        return view;
    }

    /**
     * Optional; when it is null, a button click skips the callback but still reaches A0.
     */
    public void setListener(ActionListener actionListener) {
        this.actionListener = actionListener;

    }

    public void bindViews(View view) {
        titleText = (TextView) view.findViewById(ResourceUtils.getIdId("tv_title"));
        titleText.setVisibility(View.GONE);
        contentText = (TextView) view.findViewById(ResourceUtils.getIdId("tv_content"));
        cancelButton = (Button) view.findViewById(ResourceUtils.getIdId("zoom_cancel"));
        sureButton = (Button) view.findViewById(ResourceUtils.getIdId("zoom_sure"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // consume back key presses so the dialog can only be closed by its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the event. Only the back key going down is consumed;
                // every other key falls through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with ResourceUtils lookups at click time. A click from any other view
        // returns early, so A0 is not called.
        int id = v.getId();
        if (id == ResourceUtils.getIdId("zoom_sure")) {
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        } else if (id == ResourceUtils.getIdId("zoom_cancel")) {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        } else {
            return;
        }
        dismiss();
    }


    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
