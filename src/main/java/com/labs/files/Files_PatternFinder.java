/*
 * Searches the text-like files directly inside the directory saved under Storage_Path for the
 * literal text in col2, and lists the names of the files that contain it. The click resets the
 * counters and log and saves the search text under "BE_col2", so it is restored on the next start.
 * It then reads each candidate file through getStringFromFile and checks it in FindInFile.
 * Subfolders are not searched, and all the work runs on the main thread inside the click.
 */
package com.labs.files;

import android.os.Bundle;

import androidx.core.view.GravityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Files_PatternFinder extends App_Helper {
    /**
     * Search text taken from col2 on each click. An empty value is contained in every string, so
     * every checked file then counts as found.
     */
    String convert_from;
    String URL, Log;
    int scanned = 0, found = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_patternfinder);
        viewStub.inflate();
        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(GravityCompat.START));

        URL = getShared(Storage_Path);
        tv(R.id.location).setText(URL);
        edt(R.id.col2).setText(getShared("BE_col2"));

        findViewById(R.id.convert).setOnClickListener(v -> {
            try {
                scanned = 0;
                found = 0;
                Log = "Found Files :";
                if (!URL.equals(Storage_Path)) {
                    putShared("BE_col2", edt(R.id.col2).getText().toString());

                    tv(R.id.convert).setText("Finding...");
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Found");
                    convert_from = edt(R.id.col2).getText().toString();

                    File[] files = new File(URL).listFiles();
                    for (int i = 0; i < files.length; i++) {
                        scanned++;
                        if (files[i].isFile()) {
                            // The extension test is case-sensitive, so "NOTES.TXT" counts as
                            // scanned but is never searched.
                            if (files[i].toString().endsWith(".txt")
                                    || files[i].toString().endsWith(".php")
                                    || files[i].toString().endsWith(".csv")
                                    || files[i].toString().endsWith(".xml")
                                    || files[i].toString().endsWith(".java")) {
                                FindInFile(files[i].toString(), files[i].getName());
                                tv(R.id.info).setText(scanned + " Scanned, " + found + " Found");
                            }
                        }
                    }
                    tv(R.id.info).setText(scanned + " Scanned, " + found + " Found");
                    tv(R.id.convert).setText("Finished");
                } else {
                    sendToast("Cannot perform on root directory");
                }
            } catch (Exception ex) {
                sendToast("Error");
            }
        });
    }

    void FindInFile(String path, String filename) {
        try {
            // Read errors are swallowed, so an unreadable file is scanned but never found.
            if (getStringFromFile(path).contains(convert_from)) {
                found++;
                Log += "\n" + filename;
                tv(R.id.log).setText(Log);
            }
        } catch (Exception ex) {
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    /**
     * readLine strips "\n", "\r" and "\r\n" endings, and lines are joined again with "\n". A
     * search text containing "\r" therefore never matches. Bytes are decoded with the platform
     * default charset.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        Boolean firstLine = true;
        String line;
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

    void goback() {
        startActivityFade(Files_Browser.class);
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}
