/*
 * Collects measurements of the default display and joins them into pipe-separated text. Each
 * public builder fills a DisplayMetrics, from getMetrics or getRealMetrics. It reads seven public
 * fields directly and seven hidden noncompat fields through the reflection helpers, then
 * concatenates all fourteen in one fixed order. A failed hidden read becomes -1 instead of an
 * exception, so a string is still produced. dump calls both builders and logs the results
 * together.
 */
package com.tortanor.unity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {
    /**
     * Looks up an int field declared on DisplayMetrics itself, public or not. Any Throwable, such
     * as a missing field or refused access, is printed and turns into -1.
     */
    private static int reflectMetrics(DisplayMetrics dm, String fieldName) {
        int ret = -1;
        try {
            Field field = DisplayMetrics.class.getDeclaredField(fieldName);
            // Without this, reading a private or hidden field fails with an access exception and
            // the result is -1.
            field.setAccessible(true);
            ret = field.getInt(dm);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * Float counterpart of reflectMetrics; a failed read becomes "-1.0" once concatenated.
     */
    private static float reflectMetricsFloat(DisplayMetrics dm, String fieldName) {
        float ret = -1;
        try {
            Field field = DisplayMetrics.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.getFloat(dm);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public static String getScreenRelatedInformation(Context context){
        // Stays null when the context yields no window manager, and dump then logs the word null
        // in its place.
        String ret = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics reports the area available to the app, which can be smaller than the
            // physical display.
            wm.getDefaultDisplay().getMetrics(dm);

            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int densityDpi = dm.densityDpi;
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;

            float xdpi = dm.xdpi;
            float ydpi = dm.ydpi;

            // The noncompat fields are hidden from the SDK, so they are read by name through
            // reflection.
            int noncompatWidthPixels = reflectMetrics(dm,"noncompatWidthPixels");
            int noncompatHeightPixels = reflectMetrics(dm,"noncompatHeightPixels");

            float noncompatDensity = reflectMetricsFloat(dm,"noncompatDensity");
            int noncompatDensityDpi = reflectMetrics(dm,"noncompatDensityDpi");
            float noncompatScaledDensity = reflectMetricsFloat(dm,"noncompatScaledDensity");
            float noncompatXdpi = reflectMetricsFloat(dm,"noncompatXdpi");
            float noncompatYdpi = reflectMetricsFloat(dm,"noncompatYdpi");

            // Order: width, height, densityDpi, density, scaledDensity, xdpi, ydpi, then the
            // noncompat width, height, density, densityDpi, scaledDensity, xdpi, ydpi, so density
            // and densityDpi swap places in the second half. If every hidden read fails, the tail
            // reads -1|-1|-1.0|-1|-1.0|-1.0|-1.0.
            ret = widthPixels + "|" + heightPixels + "|" + densityDpi + "|" + density + "|" + scaledDensity + "|" + xdpi + "|" + ydpi + "|" +
                    noncompatWidthPixels + "|" + noncompatHeightPixels + "|" + noncompatDensity + "|" +
                    noncompatDensityDpi + "|" + noncompatScaledDensity + "|" + noncompatXdpi + "|" + noncompatYdpi;

        }
        return ret;
    }

    public static String getRealScreenRelatedInformation(Context context){
        String ret = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics measures the whole display without subtracting system decorations, so
            // width and height can exceed those from getMetrics.
            wm.getDefaultDisplay().getRealMetrics(dm);

            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int densityDpi = dm.densityDpi;
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;

            float xdpi = dm.xdpi;
            float ydpi = dm.ydpi;

            int noncompatWidthPixels = reflectMetrics(dm,"noncompatWidthPixels");
            int noncompatHeightPixels = reflectMetrics(dm,"noncompatHeightPixels");

            float noncompatDensity = reflectMetricsFloat(dm,"noncompatDensity");
            int noncompatDensityDpi = reflectMetrics(dm,"noncompatDensityDpi");
            float noncompatScaledDensity = reflectMetricsFloat(dm,"noncompatScaledDensity");
            float noncompatXdpi = reflectMetricsFloat(dm,"noncompatXdpi");
            float noncompatYdpi = reflectMetricsFloat(dm,"noncompatYdpi");

            // Same fourteen-field order as the getMetrics version, so one parser handles both
            // strings.
            ret = widthPixels + "|" + heightPixels + "|" + densityDpi + "|" + density + "|" + scaledDensity + "|" + xdpi + "|" + ydpi + "|" +
                    noncompatWidthPixels + "|" + noncompatHeightPixels + "|" + noncompatDensity + "|" +
                    noncompatDensityDpi + "|" + noncompatScaledDensity + "|" + noncompatXdpi + "|" + noncompatYdpi;
        }
        return ret;
    }

    /**
     * Each builder queries the window manager again; the two strings share one log message, split
     * by a carriage return and newline.
     */
    public static void dump(Context context){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("ScreenTools: ");

        stringBuilder.append("[ ")
                .append("ScreenRelatedInformation=")
                .append(getScreenRelatedInformation(context))
                .append("\r\n")
                .append("RealScreenRelatedInformation=")
                .append(getRealScreenRelatedInformation(context))
                .append(" ]");

        Log.e("UnityApi", stringBuilder.toString());
    }
}
