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
        // If the file cannot be read, the editor opens empty, and saving writes whatever the
        // editor holds.
        edt(R.id.content).setText(getStringFromFile(file.getAbsolutePath()));
        findViewById(R.id.save).setOnClickListener(v -> {
            Files_TextEditor.this.generateFileFromString(file.getAbsolutePath(),
                    edt(R.id.content).getText().toString());
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    /**
     * Lines are joined with "\n" and a trailing newline is lost, so saving the text back drops it.
     */
    public static String getStringFromFile(String filePath) {
        String ret = "";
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

    public void generateFileFromString(String path, String content) {
        try {
            File file = new File(path);
            // Missing parent folders are created only when the file itself does not exist.
            if (!file.exists() && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // FileWriter replaces the existing contents and writes in the default charset.
            FileWriter writer = new FileWriter(file);
            writer.append(content);
            writer.flush();
            writer.close();
            sendToast("File Saved");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void goback() {
        // Back runs the save button, so leaving always writes the file and closes the editor.
        findViewById(R.id.save).performClick();
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}
