package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the zoomable TouchImageView library, which no registry here serves. It is a plain
 * ImageView with the constructor that layout inflation needs; it does not zoom.
 */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
