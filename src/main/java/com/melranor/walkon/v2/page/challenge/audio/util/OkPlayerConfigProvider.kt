package com.melranor.walkon.v2.page.challenge.audio.util

import android.content.Context

import unnamed.k50
import unnamed.m42
import unnamed.n42
import unnamed.o42

class OkPlayerConfigProvider : o42 {
    override fun getConfig(context: Context): m42 {
        return n42(context).b(
            getDataSourceFactoryProvider(context)
        ).a()
    }

    /**
     * The provider lives in the companion, so all instances share one factory and one cache
     * directory.
     */
    private fun getDataSourceFactoryProvider(
        context: Context,
    ) = dataSourceFactoryProvider ?: let {
        // The application context avoids holding an activity in a static field.
        val appContext = context.applicationContext
        OkHttpDataSourceFactoryProvider(appContext).also { dataSourceFactoryProvider = it }
    }

    companion object {
        private var dataSourceFactoryProvider: k50? = null
    }
}
