/*
 * A function object that builds a new PlaylistManager from the stored Application each time it is
 * invoked. Nothing is cached here.
 */
package com.melranor.walkon.v2.page.challenge

import android.app.Application
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager

class PlaylistManagerInitializer(
    private val application: Application
) : () -> PlaylistManager {

    override fun invoke(): PlaylistManager {
        return PlaylistManager(application)
    }
}
