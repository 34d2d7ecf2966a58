/*
 * Robolectric tests of Files_Browser on the storage folder that Host prepares. They cover the
 * order and content of the listed rows, opening subfolders, creating entries from the drawer,
 * renaming through a row's name field, deleting on long press, launching the drawer's tools, and
 * asking for storage access. Each test builds its files with make and opens the browser with open,
 * which stores the folder as the current one. The test then follows whatever the browser starts
 * with nextStarted and next.
 */
package com.labs.files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends Host {
    /** Answers the browser's delete confirmation with Delete. */
    static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the Delete click posted to the main looper, so the test's assertions
        // see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEntriesByNameIgnoringCaseAndOpensFolders() throws Exception {
        File dir = make("Browse", null);
        make("Browse/b.pdf", "");
        make("Browse/Album/x.txt", "");
        make("Browse/Album/y.txt", "");
        make("Browse/c.txt", "");
        make("Browse/Empty", null);
        ActivityController<Files_Browser> parent = open(Files_Browser.class, dir);
        ViewGroup rows = rows(parent.get());
        // The item count of a folder row fills in later from another thread. Waiting on that text
        // keeps the assertions below from racing it.
        until(() -> text(rows.getChildAt(0), R.id.folderitems).equals("2 Items"));
        // The expected order is Album, b.pdf, c.txt, Empty. A case-sensitive sort would put Empty
        // before b.pdf, so this order shows that case is ignored.
        assertEquals("Album", text(rows.getChildAt(0), R.id.foldername));
        assertEquals("2 Items", text(rows.getChildAt(0), R.id.folderitems));
        assertEquals("b.pdf", text(rows.getChildAt(1), R.id.filename));
        // The pdf icon is picked from the file's extension.
        assertEquals(R.drawable.file_pdf, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.fileic)).getDrawable()).getCreatedFromResId());
        assertEquals("c.txt", text(rows.getChildAt(2), R.id.filename));
        assertEquals(View.GONE, parent.get().findViewById(R.id.noitems).getVisibility());

        // Row 3 is the folder Empty, and clicking it starts a new browser on that folder.
        rows.getChildAt(3).performClick();
        Files_Browser child = next(Files_Browser.class);
        assertEquals("Empty", text(child.getWindow().getDecorView(), R.id.title));
        assertEquals("No Files Found", text(child.getWindow().getDecorView(), R.id.noitems));
        assertEquals(View.VISIBLE, child.findViewById(R.id.noitems).getVisibility());

        child.onBackPressed();
        assertTrue(child.isFinishing());
        // After the child closes, resuming the parent must point the shared path and name back at
        // its own folder rather than at Empty.
        parent.pause().resume();
        assertEquals(dir.getPath(), App_Helper.getShared(App_Helper.Storage_Path));
        assertEquals("Browse", App_Helper.getShared(App_Helper.Storage_Name));
    }

    @Test
    public void drawerCreatesFilesAndFoldersButNotEmptyNames() throws Exception {
        File dir = make("New", null);
        // Each entry holds the drawer item, the dialog field and the typed name. The last entry
        // has an empty name and must create nothing.
        String[][] asks = {{"" + R.id.nav1, "" + R.id.file_name, "n.txt"}, {"" + R.id.nav2, "" + R.id.folder_name, "sub"}, {"" + R.id.nav1, "" + R.id.file_name, ""}};
        for (String[] ask : asks) {
            Files_Browser browser = open(Files_Browser.class, dir).get();
            // Drains the intents left from opening the browser, so the next one read is the one
            // the submit caused.
            nextStarted();
            browser.findViewById(Integer.parseInt(ask[0])).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(Integer.parseInt(ask[1]))).setText(ask[2]);
            dialog.findViewById(R.id.submit).performClick();
            if (!ask[2].isEmpty()) {
                ViewGroup rows = rows(next(Files_Browser.class));
                // A successful create restarts the browser. In this folder the new entry sorts
                // last, since n.txt is made before sub.
                assertEquals(ask[2], text(rows.getChildAt(rows.getChildCount() - 1), ask[2].equals("sub") ? R.id.foldername : R.id.filename));
            }
        }
        assertTrue(new File(dir, "n.txt").isFile() && new File(dir, "sub").isDirectory());
        // Exactly two entries exist, so the empty name made nothing. The null below shows it also
        // started no screen.
        assertEquals(2, dir.list().length);
        assertNull(nextStarted());
    }

    @Test
    public void editingANameRenamesTheFileUnlessTheNameIsTaken() throws Exception {
        File dir = make("Rename", null);
        make("Rename/a.txt", "a");
        make("Rename/b.txt", "b");
        Files_Browser browser = open(Files_Browser.class, dir).get();
        EditText name = rows(browser).getChildAt(0).findViewById(R.id.filename);
        // Typing a new name renames the file at once, and the content "a" moves with it.
        name.setText("c.txt");
        assertEquals("a", read(new File(dir, "c.txt")));
        assertFalse(new File(dir, "a.txt").exists());
        // b.txt already exists, so the rename is refused with a toast and c.txt stays.
        name.setText("b.txt");
        assertTrue(ShadowToast.showedToast("Duplicate File"));
        assertTrue(new File(dir, "c.txt").exists());

        // Row 0 is now c.txt, and the preview opened from it must show the new name.
        rows(browser).getChildAt(0).findViewById(R.id.fileic).performClick();
        ViewPager pager = next(Files_PreviewSlider.class).findViewById(R.id.viewPager);
        assertEquals("c.txt", text(PreviewTest.page(pager, pager.getCurrentItem()), R.id.filename));
    }

    @Test
    public void longPressDeletesAFileOrAnEmptyFolderOnly() throws Exception {
        File dir = make("Delete", null);
        make("Delete/Full/x.txt", "");
        File file = make("Delete/a.txt", "");
        Files_Browser browser = open(Files_Browser.class, dir).get();
        nextStarted();
        // Rows sort as a.txt then Full, so row 0 is the file. A successful delete restarts the
        // browser.
        rows(browser).getChildAt(0).findViewById(R.id.fileic).performLongClick();
        confirmDelete();
        assertFalse(file.exists());
        assertNotNull(next(Files_Browser.class));

        // Row 1 is Full, which holds x.txt. Deleting it must fail with a toast and leave the
        // folder in place.
        rows(browser).getChildAt(1).performLongClick();
        confirmDelete();
        assertTrue(ShadowToast.showedToast("Error"));
        assertTrue(new File(dir, "Full").exists());
    }

    @Test
    public void drawerItemsOpenTheTools() throws Exception {
        Files_Browser browser = open(Files_Browser.class, make("Tools", null)).get();
        nextStarted();
        // This array and tools run in parallel: each click must start the class at the same index.
        int[] items = {R.id.nav3, R.id.nav4, R.id.nav5, R.id.nav6, R.id.nav7, R.id.sharefiles};
        Class<?>[] tools = {Files_GroupsFormer.class, Files_BatchRenamer.class, Files_BatchEditor.class,
                Files_PatternFinder.class, Files_XMLStringID.class, Files_Transfer.class};
        for (int i = 0; i < items.length; i++) {
            browser.findViewById(items[i]).performClick();
            assertEquals(tools[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void browserAsksForStorageAccessUntilGranted() throws Exception {
        Files_Browser browser = open(Files_Browser.class, make("Access", null)).get();
        // On create, the browser requests all three storage permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO), Arrays.asList(shadowOf(browser).getLastRequestedPermission().requestedPermissions));
        // Host leaves all-files access unset, so the browser opens the settings screen for its own
        // package to ask for it.
        Intent settings = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.labs.files", settings.getDataString());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        browser = open(Files_Browser.class, make("Access", null)).get();
        // Once access is allowed, the next for-result start is the plain runtime permission
        // request instead of the settings screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(browser).getNextStartedActivityForResult().intent.getAction());
    }
}
