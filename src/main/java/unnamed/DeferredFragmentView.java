/*
 * Rebuilds a fragment's view inside a FrameLayout when run as a lifecycle callback. It keeps the
 * inflater, container and saved state given at construction and replays them in createView. That
 * method clears the layout, asks the delegate from DeferredLifecycleHelper.zaa(helper) for a new
 * view, and adds it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

/**
 * Task that inflates the view of our deferred fragment.
 */
public final class DeferredFragmentView implements LifecycleCallback
{
    public final DeferredLifecycleHelper helper;
    public final FrameLayout             layout;
    public final LayoutInflater          inflater;
    public final ViewGroup               container;
    public final Bundle                  savedState;

    public DeferredFragmentView(DeferredLifecycleHelper helper, FrameLayout layout, LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        this.helper = helper;
        this.layout = layout;
        this.inflater = inflater;
        this.container = container;
        this.savedState = savedState;
    }

    @Override
    public final void createView(LifecycleDelegate delegate)
    {
        // Clearing first keeps only the newly created view in the layout when createView runs more
        // than once.
        this.layout.removeAllViews();
        View view = DeferredLifecycleHelper.zaa(this.helper).onCreateView(this.inflater, this.container, this.savedState);
        this.layout.addView(view);
    }

    @Override
    public final int getViewState()
    {
        // Returns a constant that does not depend on whether createView has run.
        return 2;
    }
}
