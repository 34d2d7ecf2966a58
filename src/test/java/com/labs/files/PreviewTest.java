/*
 * Tests of Files_PreviewSlider opened from a browser row. They check which entries become pages,
 * how each file kind is shown, and what tapping a page's icon starts. They also check that the
 * text editor saves on back, or stays open when saving fails.
 */
package com.labs.files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends Host {
    /** Opens the preview from the browser by tapping the icon of the file in the given row. */
    static ViewPager preview(File dir, int row) {
        Files_Browser browser = open(Files_Browser.class, dir).get();
        // Drops what opening the browser started, so that next below reads the slider that the tap
        // starts.
        nextStarted();
        rows(browser).getChildAt(row).findViewById(R.id.fileic).performClick();
        return next(Files_PreviewSlider.class).findViewById(R.id.viewPager);
    }

    static View page(ViewPager pager, int position) {
        // Builds the view for any position directly from the adapter, so pages away from the
        // current one can be checked without swiping.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void previewShowsEachFileByItsKindAmongTheFolderFilesOnly() throws Exception {
        File dir = make("Preview", null);
        // A folder that holds an image, and must not become a page of its own.
        make("Preview/Album/x.png", "");
        make("Preview/b.png", "");
        make("Preview/c.pdf", "");
        File song = make("Preview/d.mp3", "");
        make("Preview/e.mp4", "");
        // The title is registered for the provider's content Uri of the song. The page shows
        // "Blue" only if the slider reads its metadata through that Uri.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.labs.files.provider", song);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_TITLE, "Blue");

        // Rows sort as Album, b.png, c.pdf, d.mp3, e.mp4, so row 2 is c.pdf. Only the four files
        // are pages, which makes c.pdf page 1.
        ViewPager pager = preview(dir, 2);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The png shows as an image, the pdf as an icon with its name, the mp3 as a name that
        // starts with its title line, and the mp4 as a video.
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.fileic).getVisibility());
        assertEquals("c.pdf", text(page(pager, 1), R.id.filename));
        assertTrue(text(page(pager, 2), R.id.filename).startsWith("Blue\n"));
        assertEquals(View.VISIBLE, page(pager, 3).findViewById(R.id.vid).getVisibility());
    }

    @Test
    public void tappingTheIconOpensTextInTheEditorAndOtherFilesByViewIntent() throws Exception {
        File dir = make("Open", null);
        make("Open/a.pdf", "");
        File note = make("Open/b.txt", "one\ntwo");
        make("Open/c.zip", "");
        // Rows are a.pdf, b.txt, c.zip; a tap on row 0 opens the slider on a.pdf.
        ViewPager pager = preview(dir, 0);
        page(pager, 0).findViewById(R.id.fileic).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Files other than text open through a view intent. It carries the provider's content Uri,
        // a type taken from the extension, and read permission for the Uri.
        assertEquals("content://com.labs.files.provider/external/Open/a.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        page(pager, 2).findViewById(R.id.fileic).performClick();
        assertEquals("application/zip", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        page(pager, 1).findViewById(R.id.fileic).performClick();
        // The .txt page opens the app's own editor instead of a view intent.
        Files_TextEditor editor = next(Files_TextEditor.class);
        assertEquals("b.txt", text(editor.getWindow().getDecorView(), R.id.title));
        TextView content = editor.findViewById(R.id.content);
        assertEquals("one\ntwo", content.getText().toString());
        content.setText("three");
        note.delete();
        note.mkdir(); // a folder now stands at the path, so saving fails and the editor stays
        editor.onBackPressed();
        assertTrue(ShadowToast.showedToast("File Not Saved"));
        assertFalse(editor.isFinishing());
        note.delete();
        // With the folder gone, the save succeeds, writes the edited text and lets the editor
        // finish.
        editor.onBackPressed();
        assertEquals("three", read(note));
        assertTrue(ShadowToast.showedToast("File Saved"));
        assertTrue(editor.isFinishing());
    }
}
