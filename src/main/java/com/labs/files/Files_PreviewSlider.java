/*
 * Shows the files passed in by Files_Browser as pages of a ViewPager. The list comes from
 * SLIDER_TO_VIEW as JSON and is empty when the key is unset. setupPager drops entries that are not
 * existing files, then opens the pager at the stored position.
 */
package com.labs.files;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Files_PreviewSlider extends App_Helper {
    List<Names_Model> Found_Urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_previewslider);
        viewStub.inflate();

        Found_Urls = stringToNames_Model(getShared(SLIDER_TO_VIEW, "[]"));
        setupPager();
    }

    void setupPager() {
        if (!Found_Urls.isEmpty()) {
            List<Names_Model> list = new ArrayList<>();

            // Keep only files and map the stored position to its index among them
            for (int i = 0; i < Found_Urls.size(); i++) {
                File file = new File(Found_Urls.get(i).getUrl());
                if (file.isFile()) {
                    // The position is rewritten to the file's index among files only. For [folder,
                    // a.txt, folder, b.txt] with SLIDER_POS 3, b.txt is reached when list holds
                    // one entry, so SLIDER_POS becomes 1. The new value is never above the current
                    // i, so no later pass matches it again.
                    if (getSharedInt(SLIDER_POS) == i) {
                        putShared(SLIDER_POS, "" + list.size());
                    }
                    list.add(Found_Urls.get(i));
                }
            }

            ViewPager viewPager = findViewById(R.id.viewPager);
            ViewpagerAdapter adapter = new ViewpagerAdapter(list, this);
            viewPager.setAdapter(adapter);
            viewPager.setClipToPadding(false);
            viewPager.setCurrentItem(getSharedInt(SLIDER_POS));
        }
    }

    @Override
    public void onBackPressed() {
        Finish();
    }
}
