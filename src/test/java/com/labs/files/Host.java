package com.labs.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part: the emulated storage is the folder that the app read at start, all-files
 * access starts ungranted, and the activities that the app asks for are started.
 */
public abstract class Host {
    /** The activities that launchUntil showed, in order. */
    public static List<Class<?>> seen = new ArrayList<>();

    @Before
    public void host() {
        new File(App_Helper.Storage_Path).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(App_Helper.Storage_Path));
        ShadowEnvironment.addExternalDir("emulated");
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    /** Sets the all-files access that the settings screen grants, as a new install has it. */
    public static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), mode);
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

    /** Runs the main looper, as other threads post to it, until done holds or ten seconds pass. */
    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Writes text to path under the storage root, or makes path a folder when text is null. */
    public static File make(String path, String text) throws Exception {
        File file = new File(App_Helper.Storage_Path, path);
        if (text == null) {
            file.mkdirs();
        } else {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes());
        }
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The browser's rows, one per entry. */
    static ViewGroup rows(Files_Browser browser) {
        return browser.findViewById(R.id.viewtofill);
    }

    /** Opens screen on folder, as the browser hands the folder on. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, File folder) {
        RuntimeEnvironment.getApplication().getSharedPreferences("label", 0).edit()
                .putString(App_Helper.Storage_Path, folder.getPath())
                .putString(App_Helper.Storage_Name, folder.getName()).commit();
        return Robolectric.buildActivity(screen).setup();
    }

    /** The next intent that names an activity of the app, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Starts the activity that the app asked for, which must be of class screen. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
