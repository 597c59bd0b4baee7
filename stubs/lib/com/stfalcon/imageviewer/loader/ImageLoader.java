// Stand-in for com.stfalcon.imageviewer.loader.ImageLoader of the StfalconImageViewer library (not served here).
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

/**
 * Loads one item of the viewer's list into the full-screen ImageView, with any image library.
 */
public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
