/*
 * Shows custom toasts, either one message or a title-and-description card, each built from an
 * inflated layout. Both display paths share one static weak reference to the last toast, guarded
 * by a lock object. Each new toast cancels the one still on screen before it replaces it, so
 * toasts do not queue up. Exceptions thrown while inflating, configuring or showing are logged,
 * not passed to the caller.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.lang.ref.WeakReference;

public class WalkOnToast {

    /**
     * Held weakly so this static field does not keep a dismissed toast, or the context it holds,
     * from being collected. Once the toast is collected, get() returns null and there is nothing
     * to cancel.
     */
    private static WeakReference<Toast> sToastRef;
    /**
     * Lock shared by both show paths, so reading, cancelling and replacing sToastRef happen as one
     * step even when calls come from several threads.
     */
    private static final Object KEY = new Object();

    /**
     * Turns the resource id into text using the given context, then delegates to the
     * three-argument show with the short duration.
     */
    public static void show(Context context, int strId) {
        show(context, context.getString(strId), Toast.LENGTH_SHORT);
    }

    /**
     * The card always uses the long duration. When isUseAlertPos is false, alertPosMarginBottom is
     * ignored and the system's default toast position is kept.
     */
    public static void showInfoToast(Context context, String title, String description, boolean isUseAlertPos, float alertPosMarginBottom) {
        if (context == null) return;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = View.inflate(context, R.layout.walkon_widget_toast_inform, null);
            TextView tvTitle = layout.findViewById(R.id.title);
            TextView tvDescription = layout.findViewById(R.id.description);

            // An empty title hides its view, so the card shrinks to the description alone. A null
            // title throws here; the catch below logs it and no toast appears.
            if(title.isEmpty())
                tvTitle.setVisibility(View.GONE);
            else{
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            // Same rule for the description: empty hides it. If both strings are empty, the card
            // shows with neither text view visible.
            if(description.isEmpty()){
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(description);
            }

            Toast refToast = null;
            // Under the lock: cancel the previous toast if it is still alive, then store the new
            // one, so a concurrent call cannot swap in its own toast between the two steps.
            synchronized (KEY) {
                if(sToastRef != null){
                    refToast = sToastRef.get();
                }

                if (refToast != null) {
                    refToast.cancel();
                }

                refToast = new Toast(context);
                sToastRef = new WeakReference<>(refToast);
            }

            refToast.setDuration(Toast.LENGTH_LONG);

            // Stretches the toast across the full width at the bottom. It is lifted by the given
            // margin, which is converted from dp to pixels for this context's display.
            if (isUseAlertPos)
                refToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, (int) WalkOnUtils.convertDpToPixel(alertPosMarginBottom, context));

            refToast.setView(layout);
            refToast.show();

        }catch(Exception e){
            WalkOnUtils.logException(e);
        }
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Same cancel-and-replace flow as showInfoToast, but with one message view and a duration the
     * caller chooses, such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, String message, int duration) {
        if(context == null) return;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = View.inflate(context, R.layout.walkon_widget_toast, null);
            ((TextView) layout.findViewById(R.id.msg)).setText(message);

            Toast refToast = null;
            synchronized (KEY) {
                if(sToastRef != null){
                    refToast = sToastRef.get();
                }

                if (refToast != null) {
                    refToast.cancel();
                }

                refToast = new Toast(context);
                sToastRef = new WeakReference<>(refToast);
            }
            refToast.setDuration(duration);
            refToast.setView(layout);
            refToast.show();

        }catch(Exception e){
            WalkOnUtils.logException(e);
        }
    }
}
