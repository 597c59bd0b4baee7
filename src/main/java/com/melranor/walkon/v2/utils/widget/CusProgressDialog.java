/*
 * Shows a loading dialog whose content is a frame animation on a transparent window background.
 * onCreate inflates the layout and keeps the image's AnimationDrawable; show starts that animation
 * and dismiss stops it. Both show and dismiss log any exception instead of throwing it.
 */
package com.melranor.walkon.v2.utils.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.WalkOnUtils;

public class CusProgressDialog extends ProgressDialog {
    /**
     * Background of the loading image, set in onCreate. It stays null until the dialog is first
     * created, which is why show and dismiss check it.
     */
    private AnimationDrawable mDrawable = null;

    public CusProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mDrawable != null) {
                mDrawable.stop();
            }
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ImageView mImageView = findViewById(R.id.iv_loading);

        mDrawable = (AnimationDrawable) mImageView.getBackground();

        Window window = this.getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        try {
            // On the first show the dialog framework runs onCreate inside super.show, so mDrawable
            // is already set by the check below.
            super.show();
            if (mDrawable != null) {
                mDrawable.start();
            }
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
    }
}
