/*
 * Lifecycle callback that reports state 5 and, when run, resumes the delegate obtained through
 * DeferredLifecycleHelper.zaa(helper) instead of the delegate passed in.
 */
package unnamed;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class LifecycleResumer implements LifecycleCallback {
	public final DeferredLifecycleHelper helper;

	public LifecycleResumer(DeferredLifecycleHelper deferredLifecycleHelper) {
		super();
		helper = deferredLifecycleHelper;
	}

	@Override
	public final int getLifecycleState() {
		return 5;
	}

	@Override
	public final void resume(LifecycleDelegate lifecycleDelegate) {
		DeferredLifecycleHelper.zaa(helper).onResume();
	}
}
