/*
 * Implements every Animator listener callback as empty, so attaching it reacts to no animation
 * event.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.animation.Animator

class ListStoreAnimatorListener: Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
