package com.tortanor.unity;

import android.app.Activity;

import com.tortanor.unity.encryption.md5.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Plays the Unity game's part: builds an Activity as Unity's player activity would be and calls
 * the library's statics as the game's C# does through AndroidJavaClass. Not a test; run it with
 * mvn -B test -Dtest=UnityHostExample -Dqualifiers=... -Dtext=... -Dsalt=... -Dcount=... -Dfile=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String text = System.getProperty("text", "");
        String salt = System.getProperty("salt", "");
        int count = Integer.parseInt(System.getProperty("count", "1"));
        File file = new File(System.getProperty("file", ""));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.stream = System.out;

        ScreenUtils.dump(activity);
        System.out.println("md5(text) = " + MD5Utils.md5(text));
        System.out.println("md5(text, count) = " + MD5Utils.md5(text, count));
        System.out.println("md5(text, salt) = " + MD5Utils.md5(text, salt));
        System.out.println("md5(file) = " + MD5Utils.md5(file));
        System.out.println("md5Nio(file) = " + MD5Utils.md5Nio(file));
    }
}
