/*
 * Lists the directory saved under Storage_Path as editable rows and manages files in it. onCreate
 * reads the directory into Found_Urls and sorts it where the platform allows. view_items then
 * turns each entry into a file row or a folder row, whose listeners rename, preview, open or
 * delete it. Opening a folder writes its path and name into Storage_Path and Storage_Name and
 * starts another Files_Browser, and onResume writes this directory's values back when the user
 * returns. Creating or deleting an entry starts Files_Browser again, so the listing is read anew
 * in onCreate.
 */
package com.labs.files;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Files_Browser extends App_Helper {
    /**
     * Shared by add_folder and add_file; each call replaces it with a new dialog.
     */
    Dialog dialog;
    /**
     * Absolute path of the listed directory, read from Storage_Path in onCreate. Renames, deletes
     * and new entries all resolve against it.
     */
    String URL;
    /**
     * One entry per directory child, in display order. Each row's listeners keep their index into
     * this list, so its order has to stay as view_items saw it.
     */
    List<Names_Model> Found_Urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_browser);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(GravityCompat.START));

        permission_storage();
        tv(R.id.title).setText(getShared(Storage_Name));

        URL = getShared(Storage_Path);
        // listFiles gives null for a missing or unreadable directory. The exception that follows
        // is swallowed, the list stays empty, and view_items leaves the "No Files Found" text
        // showing.
        try {
            File[] listOfFiles = new File(URL).listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                Names_Model nm = new Names_Model();
                nm.setName(listOfFiles[i].getName());
                nm.setUrl(listOfFiles[i].getAbsolutePath());
                Found_Urls.add(nm);
            }
        } catch (Exception e) {
        }

        // List.sort exists only from API 24, so older devices show entries in the order listFiles
        // returns them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Found_Urls.sort(new NameSorter());
        }
        view_items();

        findViewById(R.id.nav1).setOnClickListener(view -> {
            dl(R.id.drawer_layout).closeDrawer(GravityCompat.START);
            add_file();
        });
        findViewById(R.id.nav2).setOnClickListener(view -> {
            dl(R.id.drawer_layout).closeDrawer(GravityCompat.START);
            add_folder();
        });
    }

    void view_items() {
        // The placeholder stays visible only if the loop adds no row, because every added row
        // hides it.
        tv(R.id.noitems).setText("No Files Found");

        LayoutInflater vi =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewtofill = findViewById(R.id.viewtofill);
        for (int x = 0; x < Found_Urls.size(); x++) {
            View view;

            // Any path that is not an existing regular file, directories included, gets the folder
            // row.
            File file = new File(Found_Urls.get(x).getUrl());
            if (file.isFile()) {
                view = vi.inflate(R.layout.row_file, null);

                // The name is set before the TextWatcher is attached. Otherwise filling the row
                // would try to rename the file onto its own name, which stops with "Duplicate
                // File".
                edt(view.findViewById(R.id.filename)).setText(Found_Urls.get(x).getName());
                imv(view.findViewById(R.id.fileic)).setImageResource(getFile_Image(Found_Urls.get(x).getUrl()));

                int finalX = x;
                // Editing the name field renames the file on disk
                edt(view.findViewById(R.id.filename)).addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        try {
                            // Each keystroke renames the file on disk, taking the model's current
                            // name as the old name. For example, editing "a.txt" to "ab.txt" calls
                            // renameFile(x, "a.txt", "ab.txt"). Once that succeeds, the model
                            // holds "ab.txt" and the next change renames from it. A failed rename
                            // leaves the model as it was.
                            renameFile(finalX, Found_Urls.get(finalX).getName(), s.toString());
                        } catch (Exception e) {
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

                view.findViewById(R.id.fileic).setOnClickListener(v -> {
                    // The whole list, folders included, goes to the slider with this row's index;
                    // Files_PreviewSlider drops the folders and remaps the index.
                    putShared(SLIDER_TO_VIEW, gson.toJson(Found_Urls));
                    putShared(SLIDER_POS, "" + finalX);
                    startActivityFadeNF(Files_PreviewSlider.class);
                });
                view.findViewById(R.id.fileic).setOnLongClickListener(v -> {
                    // The name is read from the model at click time, so a file renamed through its
                    // row is deleted under its current name.
                    delete_File(Found_Urls.get(finalX).getName());
                    return true;
                });

            } else {
                view = vi.inflate(R.layout.row_folder, null);

                if (Found_Urls.get(x).getUrl().contains("KMLabs")) {
                    imv(view.findViewById(R.id.img0)).setImageResource(R.drawable.labsfolder);
                }
                tv(view.findViewById(R.id.foldername)).setText(Found_Urls.get(x).getName());
                tv(view.findViewById(R.id.folderitems)).setText(Found_Urls.get(x).getUrl());

                // Counting runs on its own thread per folder, so building the list does not wait
                // on large folders; the path shown above stays until the count arrives.
                Thread thread = new Thread(new getFolderItems(Found_Urls.get(x).getUrl(), tv(view.findViewById(R.id.folderitems))));
                thread.start();

                int finalX = x;
                view.findViewById(R.id.layout).setOnClickListener(v -> {
                    // The new Files_Browser reads these keys in onCreate, and this activity
                    // restores its own values in onResume.
                    putShared(Storage_Path, Found_Urls.get(finalX).getUrl());
                    putShared(Storage_Name, Found_Urls.get(finalX).getName());
                    startActivityFadeNF(Files_Browser.class);
                });
                view.findViewById(R.id.layout).setOnLongClickListener(v -> {
                    // File.delete removes a directory only when it is empty, so a folder with
                    // contents ends in the "Error" toast.
                    delete_File(Found_Urls.get(finalX).getName());
                    return true;
                });
            }
            findViewById(R.id.noitems).setVisibility(View.GONE);
            viewtofill.addView(view);
        }
    }

    /**
     * Counts the direct children of one folder off the main thread and shows "N Items" in its row.
     * The text goes through view.post because views may only be changed on the main thread.
     */
    static public class getFolderItems implements Runnable {
        private String path;
        private TextView view;

        public getFolderItems(String path, TextView view) {
            this.path = path;
            this.view = view;
        }

        public void run() {
            try {
                File[] listOfFiles = new File(path).listFiles();
                view.post(() -> view.setText(listOfFiles.length + " Items"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both names resolve inside URL, and pos must be the index of the entry currently named
     * oldName. The model's name and url change only after a successful rename. An existing target
     * stops the rename with "Duplicate File".
     */
    void renameFile(int pos, String oldName, String newName) {
        File from = new File(URL, oldName);
        File to = new File(URL, newName);

        if (!to.exists()) {
            if (from.exists()) {
                if (from.renameTo(to)) {
                    // Updating the model keeps later renames, deletes and the preview list pointed
                    // at the new name and path.
                    Found_Urls.get(pos).setName(newName);
                    Found_Urls.get(pos).setUrl(to.getAbsolutePath());
                } else {
                    sendToast("Error");
                }
            } else {
                sendToast("File Not Found");
            }
        } else {
            sendToast("Duplicate File");
        }
    }

    void delete_File(String name) {
        // Asks for confirmation before deleting, with the name shown in bold through HTML in the
        // title.
        new MaterialAlertDialogBuilder(Files_Browser.this, R.style.CurvedAlertDialog)
                .setTitle(Html.fromHtml("Delete <b>" + name))
                .setMessage("Are you sure to delete ?")
                .setCancelable(true)
                .setPositiveButton("Delete", (dialog, which) -> {
                    // After a successful delete, Files_Browser is started again so the listing is
                    // read anew.
                    File file = new File(URL, name);
                    if (file.exists()) {
                        if (file.delete()) {
                            startActivityFade(Files_Browser.class);
                        } else {
                            sendToast("Error");
                        }
                    } else {
                        sendToast("File Not Found");
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                })
                .show();
    }

    void add_folder() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_folder);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        // The window's current attributes are copied and widened to full width here, and they are
        // applied only after show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.findViewById(R.id.submit).setOnClickListener(v -> {

            EditText name = dialog.findViewById(R.id.folder_name);
            // An empty name does nothing and leaves the dialog open.
            if (!name.getText().toString().isEmpty()) {
                File folder = new File(URL, name.getText().toString());
                if (!folder.exists()) {
                    // mkdirs also creates missing parents, so a name such as "a/b" creates both
                    // levels. An existing folder is left as it is, and the listing is still
                    // restarted.
                    folder.mkdirs();
                }
                startActivityFade(Files_Browser.class);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setAttributes(layoutParams);
    }

    void add_file() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_file);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.findViewById(R.id.submit).setOnClickListener(v -> {

            EditText name = dialog.findViewById(R.id.file_name);
            if (!name.getText().toString().isEmpty()) {
                File file = new File(URL, name.getText().toString());
                if (!file.exists()) {
                    try {
                        // createNewFile does not create parent folders. Its IOException is
                        // ignored, and the listing is restarted either way.
                        file.createNewFile();
                    } catch (IOException ex) {
                    }
                }
                startActivityFade(Files_Browser.class);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A child browser overwrites Storage_Path and Storage_Name when it opens, so this writes
        // them back for this directory when the activity resumes.
        putShared(Storage_Path, URL);
        putShared(Storage_Name, tv(R.id.title).getText().toString());
    }
}
