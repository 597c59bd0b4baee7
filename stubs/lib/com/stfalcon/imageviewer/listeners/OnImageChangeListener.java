// Stand-in for com.stfalcon.imageviewer.listeners.OnImageChangeListener of the StfalconImageViewer library (not served here).
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
