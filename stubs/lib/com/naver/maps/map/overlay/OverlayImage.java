// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.OverlayImage (SDK not served here).
// Only records where the image comes from (resource id, asset, bitmap or view); nothing is decoded.
package com.naver.maps.map.overlay;

import android.graphics.Bitmap;
import android.view.View;

public final class OverlayImage {
    public final String id;
    private final int resourceId;
    private final String assetName;
    private final Bitmap bitmap;
    private final View view;

    private OverlayImage(String id, int resourceId, String assetName, Bitmap bitmap, View view) {
        this.id = id;
        this.resourceId = resourceId;
        this.assetName = assetName;
        this.bitmap = bitmap;
        this.view = view;
    }

    public static OverlayImage fromResource(int resourceId) {
        return new OverlayImage("resource:" + resourceId, resourceId, null, null, null);
    }

    /** Minified fromResource. */
    public static OverlayImage b(int resourceId) {
        return fromResource(resourceId);
    }

    public static OverlayImage fromAsset(String assetName) {
        return new OverlayImage("asset:" + assetName, 0, assetName, null, null);
    }

    public static OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage("bitmap:" + System.identityHashCode(bitmap), 0, null, bitmap, null);
    }

    /**
     * This stub keeps the view object as it is and never draws it, whereas the SDK's fromView
     * turns the view into a bitmap when it is called, so later changes to the view do not reach
     * the SDK image.
     */
    public static OverlayImage fromView(View view) {
        return new OverlayImage("view:" + System.identityHashCode(view), 0, null, null, view);
    }

    public int getResourceId() { return resourceId; }
    public String getAssetName() { return assetName; }
    public Bitmap getBitmap() { return bitmap; }
    public View getView() { return view; }

    @Override
    public boolean equals(Object o) {
        return o instanceof OverlayImage && id.equals(((OverlayImage) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "OverlayImage{" + id + "}";
    }
}
