/*
 * Shows a custom loading layout on a transparent window and runs the frame animation of that
 * layout's image only while the dialog is showing.
 */
package com.melranor.walkon.v2.deprecated;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.melranor.walkon.R;

public class WalkOnProgressDialog extends ProgressDialog {

    /**
     * Null until onCreate, which the first show call triggers, so show and dismiss check it before
     * use.
     */
    private AnimationDrawable mDrawable = null;

    public WalkOnProgressDialog(Context context) {
        super(context);
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (mDrawable != null) {
            mDrawable.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);

        ImageView imgView = findViewById(R.id.iv_loading);
        // The background of iv_loading must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mDrawable = (AnimationDrawable) imgView.getBackground();

        // Transparent background
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public synchronized void show() {
        // The animation starts after super.show, by which point onCreate has run and mDrawable is
        // set.
        super.show();
        if (mDrawable != null) {
            mDrawable.start();
        }
    }
}
