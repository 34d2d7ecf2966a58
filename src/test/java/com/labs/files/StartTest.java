/*
 * Tests of starting the app from App_Splash with launchUntil. The first launch passes through
 * App_AuthKMS before the browser opens on the storage root, and later launches skip that screen.
 * The splash also deletes the paths listed in the exports file, but only those inside storage.
 */
package com.labs.files;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {
    @Test
    public void firstLaunchShowsIntroThenBrowserAndLaterLaunchesGoStraightThere() throws Exception {
        Files_Browser browser = launchUntil(Files_Browser.class);
        assertEquals(Arrays.asList(App_Splash.class, App_AuthKMS.class, Files_Browser.class), seen);
        assertEquals("Internal Storage", text(browser.getWindow().getDecorView(), R.id.title));

        // Runs in the same test after the first launch, and seen is cleared each time, so the list
        // shows only this launch's screens.
        launchUntil(Files_Browser.class);
        assertEquals(Arrays.asList(App_Splash.class, Files_Browser.class), seen);
    }

    @Test
    public void splashDeletesListedPathsInsideStorageOnly() throws Exception {
        File root = new File(App_Helper.Storage_Path);
        File doomed = new File(root, "old/a.txt");
        File kept = new File(root, "keep.txt");
        File outside = new File(root.getParentFile(), "outside.txt");
        doomed.getParentFile().mkdirs();
        doomed.createNewFile();
        kept.createNewFile();
        outside.createNewFile();
        File list = new File(root, "KMLabs/Exports/deletefiles.txt");
        list.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(list)) {
            // The list names old, ../outside.txt and an empty entry. Only old lies under the root,
            // so keep.txt, outside.txt and the root itself must survive.
            w.write("$old;$../outside.txt;$");
        }
        launchUntil(Files_Browser.class);
        // The deletion happens off the main thread, so the test waits for the folder to vanish.
        until(() -> !doomed.getParentFile().exists());
        assertFalse(doomed.getParentFile().exists());
        assertTrue(kept.exists() && outside.exists() && root.exists());
    }
}
