/*
 * Forwards each view click to one shared Listener along with the integer ID fixed at construction,
 * so a single Listener can serve many views and tell them apart by that ID.
 */
package com.melranor.walkon.generated.callback;

// Listener Stub Implementations
public final class OnClickListener implements android.view.View.OnClickListener {
    // callbackID
    final int mCallbackID;
    // listener
    final Listener mListener;

    public OnClickListener(Listener listener, int callbackID) {
        this.mListener = listener;
        this.mCallbackID = callbackID;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {

        this.mListener._internalCallbackOnClick(this.mCallbackID, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int callbackID, android.view.View p0);
    }
}
