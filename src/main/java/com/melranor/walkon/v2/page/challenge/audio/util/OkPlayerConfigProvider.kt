package com.melranor.walkon.v2.page.challenge.audio.util

import android.content.Context

import com.devbrackets.android.exomedia.core.source.data.DataSourceFactoryProvider
import com.devbrackets.android.exomedia.nmp.config.PlayerConfig
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigBuilder
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigProvider

/**
 * Supplies ExoMedia with a player config whose data sources come from
 * OkHttpDataSourceFactoryProvider. That provider is created once and kept in a companion field, so
 * every config shares one cache-backed factory.
 */
class OkPlayerConfigProvider : PlayerConfigProvider {
    override fun getConfig(context: Context): PlayerConfig {
        return PlayerConfigBuilder(context).setDataSourceFactoryProvider(
            getDataSourceFactoryProvider(context)
        ).build()
    }

    private fun getDataSourceFactoryProvider(
        context: Context,
    ) = dataSourceFactoryProvider ?: let {
        // The application context is stored because the provider lives in a process-wide field.
        val appContext = context.applicationContext
        OkHttpDataSourceFactoryProvider(appContext).also { dataSourceFactoryProvider = it }
    }

    companion object {
        /**
         * Shared by all instances and null until the first getConfig call.
         */
        private var dataSourceFactoryProvider: DataSourceFactoryProvider? = null
    }
}
