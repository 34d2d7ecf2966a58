package com.labs.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part: the emulated storage is the folder that the app read at start, and
 * the activities that the app asks for are started.
 */
public abstract class Host {
    /** The activities that launchUntil showed, in order. */
    public static List<Class<?>> seen = new ArrayList<>();

    @Before
    public void host() {
        new File(App_Helper.Storage_Path).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(App_Helper.Storage_Path));
        ShadowEnvironment.addExternalDir("emulated");
    }

    /** Starts the launcher activity, then each one that is asked for, until target shows. */
    public static <T extends Activity> T launchUntil(Class<T> target) throws Exception {
        seen.clear();
        Activity current = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), App_Splash.class);
        for (int i = 0; i < 30 && !target.isInstance(current); i++) {
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, intent).setup().get();
                seen.add(cls);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return target.cast(current);
    }
}
