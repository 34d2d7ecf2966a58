package com.labs.files;

import android.os.Bundle;

import androidx.core.view.GravityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Edits the file whose path is stored under "TEXT_EDITOR".
 */
public class Files_TextEditor extends App_Helper {
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_texteditor);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(GravityCompat.START));

        file = new File(getShared("TEXT_EDITOR"));
        tv(R.id.title).setText(file.getName());
        // A file that exists but cannot be read closes the editor, so saving cannot overwrite it
        // with nothing. A missing file opens empty, and saving creates it.
        String text = getStringFromFile(file.getAbsolutePath());
        if (text == null && file.exists()) {
            sendToast("File Not Readable");
            Finish();
            return;
        }
        edt(R.id.content).setText(text);
        findViewById(R.id.save).setOnClickListener(v -> {
            // A failed save keeps the editor open, so the edits are not lost.
            if (Files_TextEditor.this.generateFileFromString(file.getAbsolutePath(),
                    edt(R.id.content).getText().toString())) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Lines are joined with "\n" and a trailing newline is lost, so saving the text back drops it.
     * Gives null if the file cannot be read.
     */
    public static String getStringFromFile(String filePath) {
        String ret = null;
        try {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
            StringBuilder sb = new StringBuilder();
            boolean firstLine = true;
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
            fin.close();
            ret = sb.toString();
        } catch (Exception ex) {
        }
        return ret;
    }

    public boolean generateFileFromString(String path, String content) {
        try {
            File file = new File(path);
            // Missing parent folders are created only when the file itself does not exist.
            if (!file.exists() && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // FileWriter replaces the existing contents and writes in the default charset.
            try (FileWriter writer = new FileWriter(file)) {
                writer.append(content);
                writer.flush();
            }
            sendToast("File Saved");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            sendToast("File Not Saved");
            return false;
        }
    }

    void goback() {
        // Back runs the save button, so leaving writes the file, and the editor closes once it is
        // saved.
        findViewById(R.id.save).performClick();
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}
