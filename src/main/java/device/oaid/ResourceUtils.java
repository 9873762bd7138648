/*
 * Resolves resources of the running application, reached through CoreManager, either by numeric id
 * or by name. Name lookups pass the resource type and the application's package name to
 * Resources.getIdentifier, which returns 0 when nothing matches. findRField instead reads the
 * generated R class by reflection, and getStyleable builds on it.
 */
package device.oaid;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.stars.core.base.CoreManager;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int getColor(int id) {
        return ContextCompat.getColor(CoreManager.getInstance().getApplication(), id);
    }

    public static int getAnimId(String animName) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(animName, "anim",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    /**
     * Finds the nested class of <package>.R whose simple name equals classType, then a public
     * static field named fieldName in it, and returns that field's value. Any failure, such as no
     * R class under the application's package name, is swallowed and yields null.
     */
    public static Object findRField(String fieldName, String classType) {
        String clsName = CoreManager.getInstance().getApplication().getPackageName() + ".R";
        try {
            Class cls = Class.forName(clsName);
            Class[] clses = cls.getClasses();
            for (Class subClss : clses) {
                if (subClss.getSimpleName().equals(classType)) {
                    for (Field field : subClss.getFields()) {
                        if (field.getName().equals(fieldName)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Throws Resources.NotFoundException for an id that does not exist.
     */
    public static String getString(int id) {
        return CoreManager.getInstance().getApplication().getResources().getString(id);
    }

    public static int getDrawableId(String drawableName) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(drawableName, "drawable",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static float getDimension(int id) {
        return CoreManager.getInstance().getApplication().getResources().getDimension(id);
    }

    public static int getColorId(String colorName) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(colorName, "color",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static int getDimensionPixelSize(int id) {
        return CoreManager.getInstance().getApplication().getResources().getDimensionPixelSize(id);
    }

    public static int getLayoutId(String layoutStr) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(layoutStr, "layout",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static int getIdId(String idStr) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(idStr, "id",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(CoreManager.getInstance().getApplication(), id);
    }

    /**
     * Performs the same anim lookup as getAnimId.
     */
    public static int getAnimIdByName(String anim_name_in) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(anim_name_in, "anim",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static int getStyleId(String s) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(s, "style",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static int getStyleable(String styleable) {
        if (findRField(styleable, "styleable") != null) {
            // The field's value is unboxed to int, so the name must refer to an int field; a
            // missing field gives 0. The reflective search runs twice, once to test and once to
            // read.
            return (int) findRField(styleable, "styleable");
        }
        return 0;
    }

    public static int getStringId(String stringStr) {
        return CoreManager.getInstance().getApplication().getResources().getIdentifier(stringStr, "string",
                CoreManager.getInstance().getApplication().getPackageName());
    }

    public static String getStringByName(String strStr) {
        if (StringUtils.isEmpty(strStr)) {
            return "";
        }
        // An unknown name makes getStringId return 0, and getString(0) then throws
        // Resources.NotFoundException.
        return getString(getStringId(strStr));
    }
}
