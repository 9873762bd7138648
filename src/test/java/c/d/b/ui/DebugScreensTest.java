/*
 * Exercises the debugger screens under Robolectric. After a game starts on a debug device and an
 * SDK call is made, tapping the floating ball opens FYDebuggerInfoActivity. Its fragments go from
 * the SDK list to a module's methods to the cards of recorded calls, and exit turns debugging off.
 * Further tests check the adapters: typed layouts, rows reused for another item, and click
 * forwarding below API 15.
 */
package c.d.b.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import adapter.BaseListAdapter;
import adapter.CardAdapter;
import adapter.MethodAdapter;
import adapter.MethodHistoryAdapter;
import adapter.TypedAdapter;
import adapter.ViewHolder;
import adapter.ViewTyped;
import app.base.core.net.LocalServer;
import app.core.GameConfig;
import app.core.StartupManager;
import app.debug.model.DebugParam;
import app.debug.model.ReportEvent;
import app.debug.store.DebugEventStore;
import c.d.b.floating.FloatingDebugView;
import com.stars.debuger.activity.FYDebuggerInfoActivity;
import debugger.DebugFixture;
import device.oaid.ResourceUtils;
import sdk.bridge.FYServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private FYDebuggerInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        DebugFixture.reset();
    }

    /**
     * Views are looked up by resource name through ResourceUtils, not by generated R ids.
     */
    private static int id(String name) {
        return ResourceUtils.getIdId(name);
    }

    private static String text(View root, String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    /**
     * Returns the fragment currently in the container named content, which each screen change
     * replaces.
     */
    private Fragment shown() {
        return screen.getFragmentManager().findFragmentById(id("content"));
    }

    private ListView list(String name) {
        return (ListView) screen.findViewById(id(name));
    }

    /**
     * Idling the main looper runs work posted by the click, such as fragment transactions, before
     * the next assertion.
     */
    private void click(String name) {
        screen.findViewById(id(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row is built from the adapter and passed to performItemClick, so the test does not
     * depend on the ListView having laid out children.
     */
    private View clickRow(String listName, int pos) {
        ListView list = list(listName);
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    @Test
    public void ballOpensSdkListModuleMethodsAndCallCards() {
        DebugFixture.startGame();
        // Flagging the device as a debug device and dispatching doInit records one call with appId
        // A1; advancing 3000 ms lets the ball appear.
        StartupManager.getInstance().setDebugDevice("1");
        FYServiceManager.getInstance().dispatchFunc("doInit", "{\"appId\":\"A1\",\"channelId\":\"C1\"}");
        LocalServer.advance(3000);
        FloatingDebugView ball = FloatingDebugView.getInstance();
        assertTrue(ball.isShowing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        View touch = ball.getContentView().getRootView();
        // A press and release at one point without movement is a tap, which starts the info
        // activity.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FYDebuggerInfoActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(FYDebuggerInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list("listview").getAdapter().getCount());
        View sdk = clickRow("listview", 0);
        // The only SDK row shows the module's title with its version and its key service; clicking
        // it opens the module list.
        assertEquals("客服系统模块(3.3.12)|service", text(sdk, "fydebuger_sdk_sure") + "|" + text(sdk, "fydebuger_sdk_module"));
        assertTrue(shown() instanceof ModuleListFragment);
        assertEquals("客服系统模块", text(screen.getWindow().getDecorView(), "fydebugerHeaderViewText"));
        // The callback list is hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(id("callbacklist")).getVisibility());
        StringBuilder rows = new StringBuilder();
        ListView methods = list("lv_comine_list");
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            View row = methods.getAdapter().getView(i, null, methods);
            rows.append(text(row, "method")).append(text(row, "methodtimestatus")).append(';');
        }
        String time = text(methods.getAdapter().getView(0, null, methods), "methodtime");
        // Row times use the yyyy-MM-dd HH:mm:ss form.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Only doInit has a status, taken from its recorded call; the other methods have none.
        assertEquals("doInit(初始化)成功;beforeLogin(登录前);beforeEnterGame(进入游戏前);afterEnterGame(进入游戏后);", rows.toString());

        clickRow("lv_comine_list", 1);
        // A method with no recorded call shows a toast and leaves the screen unchanged.
        assertEquals("无接口调试信息", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ModuleListFragment);
        clickRow("lv_comine_list", 0);
        assertTrue(shown() instanceof MethodDetailFragment);
        // The single doInit call becomes one card showing its status, the row's time and the
        // params sent.
        assertEquals(1, list("listview").getAdapter().getCount());
        View card = list("listview").getAdapter().getView(0, null, list("listview"));
        assertEquals("调用状态:成功", text(card, "content_tv"));
        assertEquals("时间节点:" + time, text(card, "title_tv"));
        assertTrue(text(card, "content_callback").contains("\"appId\":\"A1\""));

        // The back control returns to the module list, and the header layout returns to the SDK
        // list.
        click("fydebugerleftrow");
        assertTrue(shown() instanceof ModuleListFragment);
        click("fydebugerrelayout");
        assertTrue(shown() instanceof SdkListFragment);
        click("fydebugerexit");
        // Confirming the exit dialog finishes the activity, hides the ball and sets the debug
        // device flag back to "0".
        ShadowDialog.getLatestDialog().findViewById(id("zoom_sure")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(ball.isShowing());
        assertEquals("0", GameConfig.getInstance().getDebugDeviceFlag());
    }

    @Test
    public void closeFinishesTheDebugger() {
        // The activity is started with no intent, and the close control alone finishes it.
        screen = Robolectric.buildActivity(FYDebuggerInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click("fydebugerHeaderViewText2");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void typedAdapterRowsTakeTheLayoutOfTheirType() {
        // getViewType returns 1 for the first item and 0 for the second, so the layouts come out
        // in reverse of list order: row 0 uses the card layout with title_tv and row 1 the SDK
        // item layout.
        List<ViewTyped> items = Arrays.asList(() -> 1, () -> 0);
        TypedAdapter<ViewTyped> adapter = new TypedAdapter<ViewTyped>(0, items) {
            @Override
            public void bindView(ViewHolder holder, ViewTyped item, int position) {
            }
        };
        adapter.viewTypes.put(0, ResourceUtils.getLayoutId("fydebuger_sdk_item_view"));
        adapter.viewTypes.put(1, ResourceUtils.getLayoutId("fydebugger_cardview_layout"));
        assertTrue(adapter.getView(0, null, null).findViewById(id("title_tv")) != null);
        assertTrue(adapter.getView(1, null, null).findViewById(id("fydebuger_sdk_sure")) != null);
    }

    private static DebugParam param(String name) {
        DebugParam param = new DebugParam();
        param.setName(name);
        return param;
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnEvent() {
        ReportEvent called = new ReportEvent();
        called.setModuleName("service");
        called.setMethodName("doInit");
        called.setStatus("成功");
        // The store holds one successful doInit call of module service, and beforeLogin has none.
        DebugEventStore.getInstance().addEvent(called);
        List<DebugParam> methods = Arrays.asList(param("doInit"), param("beforeLogin"));
        int layout = ResourceUtils.getLayoutId("fydebuger_item_view");
        for (BaseListAdapter<DebugParam> adapter : Arrays.<BaseListAdapter<DebugParam>>asList(
                new MethodAdapter(methods, "service", layout), new MethodHistoryAdapter(methods, "service", layout))) {
            View row = adapter.getView(0, null, null);
            assertEquals("成功", text(row, "methodtimestatus"));
            // Binding beforeLogin into the doInit row must clear every field, so the five texts
            // joined are just "beforeLogin()".
            adapter.getView(1, row, null);
            assertEquals("beforeLogin()", text(row, "method") + text(row, "methodtimestatus") + text(row, "methodtime")
                    + text(row, "methodtmodule") + text(row, "methodename"));
        }

        // An empty event hides content_info; rebinding the same view to an event with extra and an
        // error shows both content_callback and content_info.
        ReportEvent failed = new ReportEvent();
        failed.setExtra("{}");
        failed.setErrorMessage("超时");
        CardAdapter cards = new CardAdapter(Arrays.asList(new ReportEvent(), failed), "methodlist");
        View card = cards.getView(0, null, null);
        assertEquals(View.GONE, card.findViewById(id("content_info")).getVisibility());
        cards.getView(1, card, null);
        assertEquals(View.VISIBLE, card.findViewById(id("content_callback")).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(id("content_info")).getVisibility());
    }

    @Test
    public void bindClickBelowApi15ForwardsClicks() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to API 14 and restored in finally, since the static field would
        // otherwise stay changed for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        try {
            View card = LayoutInflater.from(RuntimeEnvironment.getApplication())
                    .inflate(ResourceUtils.getLayoutId("fydebugger_cardview_layout"), null);
            int[] clicks = {0};
            // bindClick must route a click on title_tv to the holder's listener exactly once.
            ViewHolder holder = new ViewHolder(card, (h, v, pos) -> clicks[0]++);
            holder.bindClick(id("title_tv"));
            card.findViewById(id("title_tv")).performClick();
            assertEquals(1, clicks[0]);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
