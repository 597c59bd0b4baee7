/*
 * Builds view models for the community, program and challenge-photo pages, and each receives the
 * Application held by this factory. The no-argument AndroidViewModelFactory constructor is used,
 * so the application passed to this class is the only one handed to the view models.
 */
package com.melranor.walkon.v2.utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.program.ProgramViewModel
import com.melranor.walkon.v2.page.program.board.ProgramBoardViewModel
import com.melranor.walkon.v2.page.program.board.ProgramNoticeViewModel
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel

class ViewModelFactory(private val application: Application) : ViewModelProvider.AndroidViewModelFactory() {
    /**
     * The branches are tried top to bottom, and the first match wins.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The cast to T is unchecked, and an unmatched class throws IllegalArgumentException with
        // no message.
        return (when {
            // isAssignableFrom is true when the requested class is this class or one of its
            // supertypes. So a request for ViewModel itself would match this first branch and
            // return a CommunityViewModel.
            modelClass.isAssignableFrom(CommunityViewModel::class.java) -> {
                CommunityViewModel(application)
            }
            modelClass.isAssignableFrom(ProgramViewModel::class.java) -> {
                ProgramViewModel(application)
            }
            modelClass.isAssignableFrom(ProgramBoardViewModel::class.java) -> {
                ProgramBoardViewModel(application)
            }
            modelClass.isAssignableFrom(ProgramNoticeViewModel::class.java) -> {
                ProgramNoticeViewModel(application)
            }
            modelClass.isAssignableFrom(ProgramPostWriteViewModel::class.java) -> {
                ProgramPostWriteViewModel(application)
            }

            // Because matching uses isAssignableFrom, reordering these branches changes which view
            // model a supertype request receives.
            modelClass.isAssignableFrom(ChallengePhotoViewModel::class.java) -> {
                ChallengePhotoViewModel(application)
            }
            else -> throw IllegalArgumentException()
        }) as T
    }
}
