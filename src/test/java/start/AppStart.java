/*
 * Starts the app under Robolectric as Android would: the real Application from the manifest, then
 * the manifest's launcher activity. Prints what its screen shows and saves a screenshot to
 * target/start-screen.png. Run it with: mvn -q test -Dtest=AppStart
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, so the saved screenshot shows the
 * actual layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The launcher activity the manifest names, as the home screen would start it. */
    static Activity launch() throws Exception {
        // The same MAIN/LAUNCHER intent a home screen sends, limited to this app's own package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declared no launcher activity, get(0) would throw
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Giving the intent the explicit class means the activity's getIntent() is the launcher
        // intent. setup() runs create, start, post-create, resume and makes the window visible.
        return Robolectric.buildActivity(type, main.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // Prints the view tree as the activity left it, before the fixed-size layout below.
        print(root, "  ");
        // Fixes the decor view to exactly 1280x720 so it fills the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap shot = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // Ids of 0 or less, such as View.NO_ID, get no name; an id that is not a resource would
        // make getResourceEntryName throw.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and other TextView subclasses print their text too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first walk, indenting two more spaces per level.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
