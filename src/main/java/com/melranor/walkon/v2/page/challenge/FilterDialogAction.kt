/*
 * Function object that opens the activity's filter dialog when invoked.
 */
package com.melranor.walkon.v2.page.challenge

class FilterDialogAction(private val activity: ChallengeActivity): () -> Unit{
    override fun invoke() {
        activity.filterdialog()
    }
}
