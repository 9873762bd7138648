/*
 * The debugger screens' list view: a plain ListView that layouts can inflate by class name.
 */
package com.stars.debuger.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
