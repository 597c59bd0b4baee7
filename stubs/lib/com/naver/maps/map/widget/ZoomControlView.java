// Stand-in for the Naver Maps SDK widget com.naver.maps.map.widget.ZoomControlView (SDK not served here).
// A plain LinearLayout that remembers the map it controls.
package com.naver.maps.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.naver.maps.map.NaverMap;

public class ZoomControlView extends LinearLayout {
    private NaverMap map;

    public ZoomControlView(Context context) {
        super(context);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }
}
