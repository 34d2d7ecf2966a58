/*
 * Moves each subfolder of the directory saved under Storage_Path into a group folder chosen by its
 * item count. The group names come from col2 as a ";"-separated list of numbers. The convert click
 * lists the directory, records each subfolder in Found_Urls and starts one traverseFolderItems
 * thread for it. Each thread moves its folder through the synchronized renameFile, which counts
 * moves and refreshes the info line on the main thread. A thread whose folder matches the last
 * entry in Found_Urls returns to Files_Browser when it is done.
 */
package com.labs.files;

import android.os.Bundle;

import androidx.core.view.GravityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Files_GroupsFormer extends App_Helper {

    List<Names_Model> Found_Urls = new ArrayList<>();
    String URL;
    /**
     * Raw col2 text, read on the click before any thread starts; each thread splits it itself.
     */
    String group_folders;
    int scanned = 0, processed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_groups);
        viewStub.inflate();
        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(GravityCompat.START));

        URL = getShared(Storage_Path);
        tv(R.id.location).setText(URL);

        findViewById(R.id.convert).setOnClickListener(v -> {
            try {
                if (!URL.equals(Storage_Path)) {

                    tv(R.id.convert).setText("Grouping...");
                    tv(R.id.info).setText(scanned + " Scanned, " + processed + " Grouped");
                    group_folders = edt(R.id.col2).getText().toString();

                    File[] files = new File(URL).listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // Every entry counts as scanned, files included, but only directories are
                        // grouped.
                        scanned++;
                        if (files[i].isDirectory()) {
                            Names_Model nm = new Names_Model();
                            nm.setName(files[i].getName());
                            nm.setUrl(files[i].getAbsolutePath());
                            Found_Urls.add(nm);
                            Thread thread = new Thread(new traverseFolderItems(files[i].getName()));
                            thread.start();
                        }
                    }
                } else {
                    sendToast("Cannot perform on root directory");
                }
            } catch (Exception ex) {
                sendToast("Error");
            }
        });
    }

    /**
     * This is called from the worker threads, one at a time, and the info line is set on the main
     * thread. processed counts only folders that were actually moved.
     */
    @Override
    synchronized void renameFile(String oldPath, String newPath) {
        // Paths are joined with "/", so a newPath of "20/X" lands inside the group folder "20".
        File from = new File(URL + "/" + oldPath);
        File to = new File(URL + "/" + newPath);

        if (!to.exists()) {
            if (from.exists()) {
                if (from.renameTo(to)) {
                    processed++;
                    runOnUiThread(() -> tv(R.id.info).setText(scanned + " Scanned, " + processed + " Grouped"));
                }
            }
        }
    }

    void goback() {
        startActivityFade(Files_Browser.class);
    }

    // Moves a folder into the first group folder whose numeric limit covers its item count
    public class traverseFolderItems implements Runnable {
        private String name;

        public traverseFolderItems(String name) {
            this.name = name;
        }

        public void run() {
            try {
                String path = URL + "/" + name;
                File[] listOfFiles = new File(path).listFiles();
                String files[] = group_folders.split(";");

                // A folder whose path ends with a group entry is treated as a group folder and
                // left in place. This also matches names such as "Batch20" for the entry "20".
                for (String s : files) {
                    if (path.endsWith(s)) {
                        // Found_Urls may still be growing while threads run, so this compares with
                        // whichever entry is last at this moment.
                        if (name.equals(Found_Urls.get(Found_Urls.size() - 1).getName())) {
                            goback();
                        }
                        return;
                    }
                }
                // The first number not below the item count wins, so an ascending list gives the
                // smallest fitting group. With "5;20;100", a folder of 12 items skips 5, matches
                // 20 and moves to "20/<name>". A count above every number leaves the folder in
                // place. A non-numeric entry reached before a match throws NumberFormatException,
                // which is only logged.
                for (String s : files) {
                    if (listOfFiles.length <= Integer.parseInt(s)) {
                        if (!new File(URL, s).exists()) {
                            new File(URL, s).mkdirs();
                        }
                        renameFile(name, s + "/" + name);

                        if (name.equals(Found_Urls.get(Found_Urls.size() - 1).getName())) {
                            goback();
                        }
                        return;
                    }
                }
            } catch (Exception ex) {
                log(ex.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}
