package unnamed

import android.content.Context

class ServiceConfigProvider : PlayerConfigProvider {
    /**
     * Builds a fresh config on every call; nothing is cached between calls.
     */
    override fun getConfig(context: Context) = PlayerConfigBuilder(context).build()
}
