// Stand-in for com.stfalcon.imageviewer.StfalconImageViewer (StfalconImageViewer 1.0.x, not served here):
// a full-screen Dialog with a ViewPager2 of ImageViews filled through the given ImageLoader, an optional
// overlay view on top, page-change and dismiss callbacks, and swipe-up/down to dismiss. No zoom.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the images in a full-screen dialog with a ViewPager2 and binds each page through the
 * caller's ImageLoader. A vertical drag can dismiss the viewer. Unlike the library, the stub has
 * no pinch zoom and no open or close transition: the transition image, the animate flags and
 * allowZooming are stored or accepted but change nothing. Back, close and dismiss all end in the
 * same plain Dialog.dismiss, which calls the dismiss listener once.
 */
public class StfalconImageViewer<T> {

    private final Builder<T> builder;
    private final Dialog dialog;
    private final ViewPager2 pager;
    private final ImagesAdapter<T> adapter;

    protected StfalconImageViewer(@NonNull Builder<T> builder) {
        this.builder = builder;
        Context context = builder.context;

        adapter = new ImagesAdapter<>(builder.images, builder.imageLoader);
        pager = new ViewPager2(context);
        pager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
        if (builder.imageMarginPixels > 0) {
            final int margin = builder.imageMarginPixels;
            // The library sets the margin as a gap between pages. This stub instead shifts each
            // page sideways by position times the margin, so a page one step away moves by one
            // margin.
            pager.setPageTransformer((page, position) -> page.setTranslationX(position * margin));
        }

        final SwipeDismissLayout root = new SwipeDismissLayout(context, pager);
        root.setBackgroundColor(builder.backgroundColor);
        root.setPadding(builder.containerPadding[0], builder.containerPadding[1], builder.containerPadding[2], builder.containerPadding[3]);
        root.addView(pager);
        if (builder.overlayView != null) {
            View overlay = builder.overlayView;
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (builder.shouldStatusBarHide) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnDismissListener(d -> {
            if (this.builder.onDismissListener != null) {
                this.builder.onDismissListener.onDismiss();
            }
        });

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (StfalconImageViewer.this.builder.imageChangeListener != null) {
                    StfalconImageViewer.this.builder.imageChangeListener.onImageChange(position);
                }
            }
        });
        pager.setCurrentItem(builder.startPosition, false);
    }

    /** Shows the viewer at the start position. */
    public void show() {
        show(true);
    }

    /**
     * The animate flag is ignored in this stub. The dialog just appears, without the library's
     * opening animation from the transition image.
     */
    public void show(boolean animate) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Closes the viewer; the dismiss listener is called. */
    public void close() {
        // In this stub close is the same as dismiss. The library's close first animates the image
        // back to the transition view and only then dismisses.
        dismiss();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void updateImages(List<T> images) {
        adapter.setImages(images);
    }

    public void updateImages(T[] images) {
        updateImages(Arrays.asList(images));
    }

    public int currentPosition() {
        return pager.getCurrentItem();
    }

    public int setCurrentPosition(int position) {
        pager.setCurrentItem(position, false);
        return pager.getCurrentItem();
    }

    public void updateTransitionImage(@Nullable ImageView imageView) {
        // The view is only stored in this stub. No closing animation ever uses it, unlike in the
        // library.
        builder.transitionView = imageView;
    }

    /** Frame that moves the pager with a vertical drag and dismisses past a quarter of its height. */
    private class SwipeDismissLayout extends FrameLayout {
        private final View target;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        SwipeDismissLayout(Context context, View target) {
            super(context);
            this.target = target;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!builder.isSwipeToDismissAllowed) {
                return super.onInterceptTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getRawX() - downX);
                    float dy = Math.abs(ev.getRawY() - downY);
                    if (dy > touchSlop && dy > dx) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && builder.isSwipeToDismissAllowed;
            }
            float dy = ev.getRawY() - downY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    target.setTranslationY(dy);
                    float fraction = Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
                    getBackground().setAlpha((int) (255 * (1f - fraction)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (Math.abs(dy) > getHeight() / 4f) {
                        dismiss();
                    } else {
                        target.animate().translationY(0).setDuration(200).start();
                        getBackground().setAlpha(255);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    private static class ImagesAdapter<T> extends RecyclerView.Adapter<ImagesAdapter.Holder> {
        private final List<T> images;
        private final ImageLoader<T> loader;

        ImagesAdapter(List<T> images, ImageLoader<T> loader) {
            this.images = new ArrayList<>(images);
            this.loader = loader;
        }

        void setImages(List<T> newImages) {
            images.clear();
            images.addAll(newImages);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(false);
            return new Holder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            loader.loadImage((ImageView) holder.itemView, images.get(position));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private int backgroundColor = Color.BLACK;
        private int startPosition;
        @Nullable
        private OnImageChangeListener imageChangeListener;
        @Nullable
        private OnDismissListener onDismissListener;
        @Nullable
        private View overlayView;
        private int imageMarginPixels;
        private final int[] containerPadding = new int[4];
        private boolean shouldStatusBarHide = true;
        private boolean isZoomingAllowed = true;
        private boolean isSwipeToDismissAllowed = true;
        @Nullable
        private ImageView transitionView;

        public Builder(Context context, T[] images, ImageLoader<T> imageLoader) {
            this(context, new ArrayList<>(Arrays.asList(images)), imageLoader);
        }

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public Builder<T> withBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder<T> withBackgroundColorResource(int color) {
            return withBackgroundColor(androidx.core.content.ContextCompat.getColor(context, color));
        }

        public Builder<T> withOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> withImagesMargin(int marginPixels) {
            this.imageMarginPixels = marginPixels;
            return this;
        }

        public Builder<T> withContainerPadding(int paddingPixels) {
            return withContainerPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
        }

        public Builder<T> withContainerPadding(int start, int top, int end, int bottom) {
            containerPadding[0] = start;
            containerPadding[1] = top;
            containerPadding[2] = end;
            containerPadding[3] = bottom;
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean value) {
            this.shouldStatusBarHide = value;
            return this;
        }

        public Builder<T> allowZooming(boolean value) {
            // The flag is stored but never read, because this stub's pages are plain ImageViews
            // that cannot zoom. The library enables pinch zoom by default.
            this.isZoomingAllowed = value;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean value) {
            this.isSwipeToDismissAllowed = value;
            return this;
        }

        public Builder<T> withTransitionFrom(ImageView imageView) {
            this.transitionView = imageView;
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener imageChangeListener) {
            this.imageChangeListener = imageChangeListener;
            return this;
        }

        public Builder<T> withDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /** Creates the viewer without showing it. */
        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }

        /** Creates the viewer and shows it. */
        public StfalconImageViewer<T> show() {
            return show(true);
        }

        public StfalconImageViewer<T> show(boolean animate) {
            StfalconImageViewer<T> viewer = build();
            viewer.show(animate);
            return viewer;
        }
    }
}
