/*
 * Replaces text in every .txt, .csv, .xml and .java file directly inside the saved folder, leaving
 * subfolders alone. The click handler resets three counters, saves the two input fields for next
 * time, lists the folder and hands each matching file to EditFile, which reads it, substitutes
 * every occurrence and writes it back. Scanned counts every entry listed, found counts files
 * containing the search text and processed counts successful rewrites; all three are shown after
 * each file and at the end.
 */
package com.labs.files;

import android.os.Bundle;

import androidx.core.view.GravityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Files_BatchEditor extends App_Helper {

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
        viewStub.setLayoutResource(R.layout.activity_files_batcheditor);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(view -> {
            dl(R.id.drawer_layout).openDrawer(GravityCompat.START);
        });

        // Reads the folder saved under the storage path key; App_Splash resets it to the root on
        // each launch, and the check below refuses to run on the root.
        URL = getShared(Storage_Path);
        tv(R.id.location).setText(URL);

        edt(R.id.col2).setText(getShared("BE_col2"));
        edt(R.id.col3).setText(getShared("BE_col3"));

        findViewById(R.id.convert).setOnClickListener(view -> {
            try {
                scanned = 0;
                found = 0;
                processed = 0;
                if (!URL.equals(Storage_Path)) {
                    putShared("BE_col2", edt(R.id.col2).getText().toString());
                    putShared("BE_col3", edt(R.id.col3).getText().toString());
                    tv(R.id.convert).setText("Editing...");
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Found, " + processed + " Edited");

                    convert_from = edt(R.id.col2).getText().toString();
                    convert_to = edt(R.id.col3).getText().toString();

                    File mFile = new File(URL);
                    // Only direct children are listed; an unreadable folder gives null here, and
                    // the resulting exception shows the "Error" toast.
                    File[] files = mFile.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        scanned = scanned + 1;
                        if (files[i].isFile()) {
                            // The ending check is case-sensitive, so "DATA.TXT" is counted as
                            // scanned but not edited.
                            if (files[i].toString().endsWith(".txt") || files[i].toString().endsWith(".csv") || files[i].toString().endsWith(".xml") || files[i].toString().endsWith(".java")) {
                                EditFile(files[i].toString());
                                tv(R.id.info).setText(scanned + " Scanned, " + found + " Found, " + processed + " Edited");
                            }
                        }
                    }
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Found, " + processed + " Edited");
                    tv(R.id.convert).setText("Edited");
                } else {
                    sendToast("Cannot perform on root directory");
                }
            } catch (Exception e) {
                sendToast("Error");
            }
        });
    }

    void EditFile(String FileName) {
        try {
            // Reading rejoins lines with "\n", so after a rewrite the file has no trailing newline
            // and any "\r\n" endings become "\n".
            String FileContent = getStringFromFile(FileName);
            // An empty search text matches every file, and replace then inserts the replacement
            // between every character.
            if (FileContent.contains(convert_from)) {
                found = found + 1;
                // Every occurrence is replaced: with "cat" to "dog", "cat cat" becomes "dog dog".
                FileContent = FileContent.replace(convert_from, convert_to);
                generateFileFromString(FileName, FileContent);
            }
        } catch (Exception e) {
            return;
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        Boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }

    public void generateFileFromString(String fileName, String content) {
        try {
            File file = new File(fileName);
            // FileWriter truncates the file first and writes with the platform's default charset.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.append(content);
            fileWriter.flush();
            fileWriter.close();
            // Counted only after the writer closes without an exception, so processed can be lower
            // than found.
            processed = processed + 1;
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the browser and finishes this screen.
        goback();
    }

    void goback() {
        startActivityFade(Files_Browser.class);
    }
}
