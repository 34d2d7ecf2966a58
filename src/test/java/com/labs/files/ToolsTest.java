/*
 * Tests of the batch tools, run through run. It opens a tool with the folder stored as the current
 * one, types the given values, presses convert and idles the looper. The tests then check the
 * files on disk and the tool's info or log text, and check that every tool refuses the storage
 * root.
 */
package com.labs.files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends Host {
    /** Opens tool on folder, types into col2 and col3 (where given), presses convert. */
    static Activity run(Class<? extends Activity> tool, File folder, String... typed) {
        Activity screen = open(tool, folder).get();
        for (int i = 0; i < typed.length; i++) {
            ((TextView) screen.findViewById(i == 0 ? R.id.col2 : R.id.col3)).setText(typed[i]);
        }
        screen.findViewById(R.id.convert).performClick();
        // Gives the work that convert posted a second of looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void groupMovesEachSubfolderByItsItemCountThenReturns() throws Exception {
        File dir = make("Group", null);
        make("Group/small/1", "");
        for (int i = 0; i < 12; i++) {
            make("Group/big/" + i, "");
        }
        // small holds 1 item and big holds 12. With the bounds 5;20, small goes under folder 5 and
        // big under folder 20.
        Activity screen = run(Files_GroupsFormer.class, dir, "5;20");
        until(() -> text(screen, R.id.info).equals("2 Scanned, 2 Grouped"));
        assertTrue(new File(dir, "5/small").isDirectory() && new File(dir, "20/big").isDirectory());
        assertEquals("2 Scanned, 2 Grouped", text(screen, R.id.info));
        // When grouping finishes, the tool starts a browser again.
        assertNotNull(next(Files_Browser.class));
    }

    @Test
    public void batchRenameReplacesTheTextInEveryNameBelowTheFolder() throws Exception {
        File dir = make("Ren", null);
        make("Ren/zq_a.txt", "");
        make("Ren/sub/zq_b.txt", "");
        make("Ren/keep.txt", "");
        Activity screen = run(Files_BatchRenamer.class, dir, "zq", "new");
        // The replacement applies in the subfolder too, and keep.txt, which lacks zq, is left
        // alone.
        assertTrue(new File(dir, "new_a.txt").exists() && new File(dir, "sub/new_b.txt").exists());
        assertFalse(new File(dir, "zq_a.txt").exists());
        assertEquals("5 Scanned, 2 Found, 2 Renamed", text(screen, R.id.info));
    }

    @Test
    public void batchRenameKeepsTheSavedFolderAndNumbersATakenNameWithNoDot() throws Exception {
        // The folder's own name contains zq, yet the saved folder itself must not be renamed.
        File dir = make("zqKeep", null);
        make("zqKeep/zq_a.txt", "");
        make("zqKeep/zqdir", null);
        make("zqKeep/newdir", null);
        run(Files_BatchRenamer.class, dir, "zq", "new");
        assertTrue(new File(dir, "new_a.txt").exists());
        // zqdir would become newdir, which is taken. With no dot in the name, the number goes on
        // the end, giving newdir_1.
        assertTrue(new File(dir, "newdir_1").isDirectory());
    }

    @Test
    public void batchEditReplacesTextInTheTextFilesOfTheFolder() throws Exception {
        File dir = make("Edit", null);
        File txt = make("Edit/a.txt", "hi zq");
        File csv = make("Edit/b.csv", "zq,zq");
        File md = make("Edit/c.md", "zq");
        make("Edit/d.java", "int x;");
        Activity screen = run(Files_BatchEditor.class, dir, "zq", "yo");
        assertEquals("hi yo", read(txt));
        assertEquals("yo,yo", read(csv));
        // c.md and d.java are left alone; only the .txt and .csv files are edited.
        assertEquals("zq", read(md));
        assertEquals("4 Scanned, 2 Found, 2 Edited", text(screen, R.id.info));
    }

    @Test
    public void findListsTheFilesThatContainTheText() throws Exception {
        File dir = make("Find", null);
        make("Find/a.txt", "a needle here");
        make("Find/b.xml", "<a/>");
        make("Find/c.md", "needle");
        Activity screen = run(Files_PatternFinder.class, dir, "needle");
        // c.md also holds the text, yet only a.txt is listed.
        assertEquals("Found Files :\na.txt", text(screen, R.id.log));
        assertEquals("3 Scanned, 1 Found", text(screen, R.id.info));
    }

    @Test
    public void stringIdsReplaceLiteralsAndExportTheResources() throws Exception {
        File dir = make("Ids", null);
        File xml = make("Ids/main.xml", "<TextView\n android:text=\"Hello World\"\n android:hint=\"@string/x\"/>");
        File java = make("Ids/Main.java", "tv.setText(\"Sign in.\");");
        run(Files_XMLStringID.class, dir);
        // The literal text attribute becomes an @string reference named after it with spaces
        // turned to underscores. The existing @string/x is untouched.
        assertEquals("<TextView\n android:text=\"@string/Hello_World\"\n android:hint=\"@string/x\"/>", read(xml));
        // A Java setText literal becomes a getString lookup, and the period in "Sign in." maps to
        // an underscore.
        assertEquals("tv.setText(getString(R.string.Sign_in_));", read(java));
        String export = read(new File(dir, "Export.txt"));
        assertTrue(export, export.startsWith("<resources>\n") && export.endsWith("</resources>"));
        assertTrue(export, export.contains("<string name=\"Hello_World\">Hello World</string>\n"));
        assertTrue(export, export.contains("<string name=\"Sign_in_\">Sign in.</string>\n"));
    }

    @Test
    public void stringIdsLeaveOtherAttributesAndExportEachTextOnceUnderAValidName() throws Exception {
        File dir = make("Ids2", null);
        File xml = make("Ids2/a.xml", "<LinearLayout tools:context=\".Main\">\n"
                + "<TextView android:text=\"Hi\" android:hint=\"Hi there\"/>\n<TextView android:text=\"Don't-stop\"/>");
        make("Ids2/b.xml", "<TextView android:text=\"Hi\"/>");
        File java = make("Ids2/C.java", "tv.setText(\"2 new?\");");
        run(Files_XMLStringID.class, dir);
        // tools:context is not converted, while the hint is. In "Don't-stop" the apostrophe and
        // dash both become underscores.
        assertEquals("<LinearLayout tools:context=\".Main\">\n<TextView android:text=\"@string/Hi\" "
                + "android:hint=\"@string/Hi_there\"/>\n<TextView android:text=\"@string/Don_t_stop\"/>", read(xml));
        // The id gains a leading underscore because "2 new?" starts with a digit.
        assertEquals("tv.setText(getString(R.string._2_new_));", read(java));
        String export = read(new File(dir, "Export.txt"));
        // Splitting into two pieces means name="Hi" appears once, although both a.xml and b.xml
        // use "Hi".
        assertEquals(export, 2, export.split("name=\"Hi\"").length);
        // The exported value escapes the apostrophe.
        assertTrue(export, export.contains("<string name=\"Don_t_stop\">Don\\'t-stop</string>\n"));
    }

    @Test
    public void batchToolsRefuseTheStorageRoot() throws Exception {
        File root = new File(App_Helper.Storage_Path);
        Class<?>[] tools = {Files_GroupsFormer.class, Files_BatchRenamer.class, Files_BatchEditor.class,
                Files_PatternFinder.class, Files_XMLStringID.class};
        for (Class<?> tool : tools) {
            // Clearing toasts first makes the latest toast belong to this tool's run.
            ShadowToast.reset();
            run(tool.asSubclass(Activity.class), root);
            assertEquals(tool.getName(), "Cannot perform on root directory", ShadowToast.getTextOfLatestToast());
        }
    }
}
