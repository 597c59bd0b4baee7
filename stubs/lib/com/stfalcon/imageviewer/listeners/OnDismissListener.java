// Stand-in for com.stfalcon.imageviewer.listeners.OnDismissListener of the StfalconImageViewer library (not served here).
package com.stfalcon.imageviewer.listeners;

public interface OnDismissListener {
    void onDismiss();
}
