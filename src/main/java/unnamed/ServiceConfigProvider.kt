/*
 * Supplies the media player with a configuration that PlayerConfigBuilder builds with no settings
 * changed.
 */
package unnamed

import android.content.Context
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigBuilder
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigProvider

class ServiceConfigProvider : PlayerConfigProvider {
    override fun getConfig(context: Context) = PlayerConfigBuilder(context).build()
}
