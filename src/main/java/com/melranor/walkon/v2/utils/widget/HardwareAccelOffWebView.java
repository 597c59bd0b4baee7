/*
 * WebView that switches itself to a software layer in each of its constructors, so it is not
 * hardware accelerated after construction, whichever constructor is used.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HardwareAccelOffWebView extends WebView{
    public HardwareAccelOffWebView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
    public HardwareAccelOffWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
    public HardwareAccelOffWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

}
