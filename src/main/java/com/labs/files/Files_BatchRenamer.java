package com.labs.files;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.view.GravityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renames every file and folder below the saved folder whose path below that folder contains the
 * search text. The saved folder itself keeps its name.
 */
public class Files_BatchRenamer extends App_Helper {

    String URL, convert_from, convert_to;
    List<Names_Model> Found_Urls = new ArrayList<>();
    int scanned = 0;
    int found = 0;
    int processed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);

        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_batchrenamer);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(view -> {
            dl(R.id.drawer_layout).openDrawer(GravityCompat.START);
        });

        URL = getShared(Storage_Path);
        tv(R.id.location).setText(URL);

        edt(R.id.col2).setText(getShared("BR_col2"));
        edt(R.id.col3).setText(getShared("BR_col3"));

        findViewById(R.id.convert).setOnClickListener(view -> {
            try {
                putShared("BR_col2", edt(R.id.col2).getText().toString());
                putShared("BR_col3", edt(R.id.col3).getText().toString());
                scanned = 0;
                found = 0;
                processed = 0;
                convert_from = edt(R.id.col2).getText().toString();
                convert_to = edt(R.id.col3).getText().toString();
                if (!URL.equals(Storage_Path)) {
                    tv(R.id.convert).setText("Renaming...");
                    // The 500 ms delay lets "Renaming..." appear before the traversal blocks the
                    // main thread.
                    new Handler().postDelayed(() -> {
                        Folder_Traverser(URL);
                    }, 500);
                } else {
                    sendToast("Cannot perform on root directory");
                }

            } catch (Exception e) {
            }
        });
    }

    void Folder_Traverser(String Fpath) {
        final File file = new File(Fpath);
        // Children are handled before their folder, so renaming a folder never breaks paths still
        // waiting to be visited.
        if (file.isDirectory()) {                               //List the files in the directory
            File[] files = file.listFiles();
            if (files != null) {
                for (final File f : files) {
                    Folder_Traverser(f.getAbsolutePath());
                }
            }
            scanned = scanned + 1;
            // The test runs on the path below the saved folder, and the saved folder itself is
            // never renamed.
            if (!Fpath.equals(URL) && Fpath.substring(URL.length()).contains(convert_from)) {
                found = found + 1;
                renameFile(file.getAbsolutePath());

            }
        } else {                    // Element is a file type,Print its name/path
            scanned = scanned + 1;
            if (Fpath.substring(URL.length()).contains(convert_from)) {
                found = found + 1;
                renameFile(file.getAbsolutePath());
            }
        }
        tv(R.id.info).setText(scanned + " Scanned, " + found + " Found, " + processed + " Renamed");
    }

    void renameFile(String oldFilePath) {
        // Every occurrence in the path below the saved folder is replaced. With "a" to "b", "a/a.txt"
        // below it targets "b/b.txt", which succeeds only if that folder exists.
        String newFilePath = URL + oldFilePath.substring(URL.length()).replace(convert_from, convert_to);
        File oldFile = new File(oldFilePath);
        String destination = getDestination(newFilePath);
        File newFile = new File(destination);

        if (newFile.exists() || !oldFile.exists()){
            return;
        }
        // processed counts only renames that succeeded.
        if (oldFile.renameTo(newFile)) {
            processed = processed + 1;
        }
    }

    // Used while renaming: if a file with the same name exists, "_1" is appended before the extension, or at the end of a name with no dot, until the name is free
    String getDestination(String newFilename) {
        File file = new File(newFilename);
        if (!file.exists()) {
            return newFilename;
        }
        int dot = newFilename.lastIndexOf(".") > newFilename.lastIndexOf("/") ? newFilename.lastIndexOf(".") : newFilename.length();
        String new_filename = newFilename.substring(0, dot);
        String extension = newFilename.substring(dot);
        return getDestination(new_filename + "_1" + extension);
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    void goback() {
        startActivityFade(Files_Browser.class);
    }
}
