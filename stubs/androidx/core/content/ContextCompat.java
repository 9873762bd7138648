/*
 * Stand-in for androidx.core's ContextCompat, which the registries don't serve: the two members
 * ResourceUtils calls, handing on to the platform's Context.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
