/*
 * ButterKnife Setter constants apply visibility, selected and enabled state across a group of
 * views. The loadImg methods turn a stored path into a file URL and load it into an ImageView
 * through Glide requests, optionally cropped and blurred.
 */
package com.melranor.walkon.v2.utils;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import butterknife.Setter;

import com.melranor.walkon.v2.constants.WalkOnNet;

import unnamed.BlurOption;
import unnamed.BlurTransformation;
import unnamed.CropTransformation;

public class WalkOnViewUtils extends WalkOnCompatUtils {

    public static final Setter<View, Integer> VISIBILITY = new Setter<View, Integer>() {
        @Override
        public void set(View view, Integer value, int index) {
            // Only on API 17 and below is an attached animation cancelled and cleared before the
            // visibility is set; newer versions set it directly.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.setAnimation(null);
            }

            view.setVisibility(value);
        }
    };

    public static final Setter<View, Boolean> SELECTED = new Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setSelected(value);
        }
    };


    public static final Setter<View, Boolean> ENABLED = new Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    public static void loadImg(GlideRequests rm, String path, ImageView iv) {
        // Delegates with no blur option, giving a plain load.
        loadImg(rm, path, iv, null);
    }

    public static void loadImg(GlideRequests rm, String path, ImageView iv, BlurOption blurOption) {
        // Any exception while building the URL or starting the request is logged and not rethrown,
        // leaving the view as it was.
        try {
                String url = WalkOnNet.fileUrl(path);
                // Any non-null BlurOption gives the same fixed crop and radius-50 blur, because
                // the option's contents are never read; both branches show white while loading.
                if(blurOption != null){
                    rm.load(url).transforms(new CropTransformation(), new BlurTransformation(50))
                        .placeholder(android.R.color.white)
                        .into(iv);
                } else {
                    rm.load(url)
                        .placeholder(android.R.color.white)
                        .into(iv);
                }
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
    }
}
