/*
 * Keeps two public flags in step with an Animator's callbacks so isRunning() reports started and
 * not cancelled, and hands the end event to the abstract onAnimationFinished.
 */
package unnamed;

import android.animation.Animator;

import androidx.annotation.CallSuper;

public abstract class AnimatorStateListener implements Animator.AnimatorListener {

  public boolean isRunning = false;
  public boolean isCanceled = false;

  /**
   * Animation status. (not ended and not canceled)
   */
  public boolean isRunning() {
    return isRunning && !isCanceled;
  }

  @CallSuper
  @Override
  public void onAnimationStart(Animator animation) {
    // Clearing isCanceled lets a restarted animation report running after an earlier cancel;
    // overrides must call super to keep this.
    isCanceled = false;
    isRunning = true;
  }

  @CallSuper
  @Override
  public void onAnimationCancel(Animator animation) {
    isCanceled = true;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // The hook runs before isRunning is cleared, so inside it the field still reads true; being
    // final stops subclasses from skipping the reset.
    onAnimationFinished(animation);
    isRunning = false;
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
    // Override me.
  }

  public abstract void onAnimationFinished(Animator animation);
}
