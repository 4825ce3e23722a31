/*
 * Static helpers that look up Android resources by name or by id. Name lookups call getIdentifier
 * in the package returned by the context, and the by-name methods then pass that id to the by-id
 * resolvers. Failures print a stack trace and return -1, or null for obtainStyleable, instead of
 * throwing. A name that matches no resource gives id 0, and resolving id 0 then fails and returns
 * -1.
 */
package app.prisabex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class ResourceHelper {

    public static int getColorById(Context context, int colorId) {
        try {
            return ContextCompat.getColor(context, colorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getIdByName(Context context, String idName) {
        return getResourceId(context, idName, "id");
    }

    private static int getResourceId(Context context, String resourceName, String type) {
        try {
            // getIdentifier returns 0, not -1, when no resource of that name and type exists, so
            // -1 comes only from an exception.
            return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
        } catch (Exception e) {
           e.printStackTrace();
        }
        return -1;
    }

    // Finds the styleable attribute array by its field name in the app's R$styleable class
    public static TypedArray obtainStyleable(Context context, String styleableName, AttributeSet attrs, int defStyleAttr) {
        // The '$' below joins this name to "styleable" to give the binary name of the nested class
        // that Class.forName expects.
        String packageName = "com.valtavo.playvpn" + ".R";
        String suffixName = "styleable";
        try {
            Class<?> attrClass = Class.forName(packageName + "$" + suffixName);
            Field[] fields = attrClass.getFields();

            for (Field f : fields) {
                if (f.getName().equals(styleableName)) {
                    // Styleable arrays are static fields, so no instance is passed to get.
                    int[] array = (int[]) f.get(null);
                    // A positive defStyleAttr selects the overload that also applies a default
                    // style, with defStyleRes 0; zero or negative uses only the attribute set.
                    if (defStyleAttr > 0) {
                        return context.obtainStyledAttributes(attrs, array, defStyleAttr, 0);
                    }
                    return context.obtainStyledAttributes(attrs, array);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers a missing class and a field that is not an int[], so
            // each of these ends in a null return.
            e.printStackTrace();
        }
        return null;
    }

    public static float getDimensionById(Context context, int dimensionId) {
        try {
            return context.getResources().getDimension(dimensionId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Returned for an unknown id, so a caller cannot tell this from a real dimension of -1.
        return -1;
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getColorId(Context context, String colorName) {
        return getResourceId(context, colorName, "color");
    }

    public static int getDimenId(Context context, String dimenName) {
        return getResourceId(context, dimenName, "dimen");
    }

    public static int getColorByName(Context context, String colorName) {
        // For an unknown name, the id is 0, ContextCompat.getColor then fails, and the result is
        // -1.
        int colorId = ResourceHelper.getColorId(context, colorName);
        return ResourceHelper.getColorById(context, colorId);
    }

    public static float getDimenByName(Context context, String dimenName) {
        int dimenId = ResourceHelper.getDimenId(context, dimenName);
        return ResourceHelper.getDimensionById(context, dimenId);
    }
}
