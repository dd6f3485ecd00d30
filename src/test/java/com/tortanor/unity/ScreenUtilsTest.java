/*
 * Checks ScreenUtils on a fixed 411x891 dp xxhdpi device, run under Robolectric. Each of its two
 * info strings must carry the expected pixel size and density. Both must give null when no window
 * manager is available. dump must write both strings into a single error-level log entry.
 */
package com.tortanor.unity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreenUtilsTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own
     * freshly set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void assertDisplayFields(String info) {
        // The limit of -1 keeps trailing empty fields, so an empty last field still counts toward
        // the 14.
        String[] fields = info.split("\\|", -1);
        assertEquals(14, fields.length);
        // Pixel sizes follow from the qualifiers at xxhdpi's scale of 3: 411 dp times 3 is 1233
        // and 891 dp times 3 is 2673.
        assertEquals("1233", fields[0]);
        assertEquals("2673", fields[1]);
        assertEquals("480", fields[2]);
        assertEquals("3.0", fields[3]);
        // Fields 4 to 6 are not checked. Each of fields 7 to 13 must parse as a float and must not
        // equal -1 exactly, since the delta is 0.
        for (int i = 7; i < 14; i++) {
            assertNotEquals("noncompat field " + i, -1f, Float.parseFloat(fields[i]), 0f);
        }
    }

    @Test
    public void reportsMetricsOfTheDisplay() {
        assertDisplayFields(ScreenUtils.getScreenRelatedInformation(activity));
        assertDisplayFields(ScreenUtils.getRealScreenRelatedInformation(activity));
    }

    @Test
    public void givesNullWithoutWindowManager() {
        // Every system service lookup returns null here, the window manager included, and both
        // methods must then give null instead of throwing.
        Context noWindowManager = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertNull(ScreenUtils.getScreenRelatedInformation(noWindowManager));
        assertNull(ScreenUtils.getRealScreenRelatedInformation(noWindowManager));
    }

    @Test
    public void dumpLogsBothAtErrorLevel() {
        // Clearing earlier entries lets the size check count only what this dump logs.
        ShadowLog.clear();
        ScreenUtils.dump(activity);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityApi");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        String msg = logs.get(0).msg;
        // The message is compared with fresh calls, so this relies on both strings being the same
        // on each call.
        assertTrue(msg, msg.contains("ScreenRelatedInformation="
                + ScreenUtils.getScreenRelatedInformation(activity)));
        assertTrue(msg, msg.contains("RealScreenRelatedInformation="
                + ScreenUtils.getRealScreenRelatedInformation(activity)));
    }
}
