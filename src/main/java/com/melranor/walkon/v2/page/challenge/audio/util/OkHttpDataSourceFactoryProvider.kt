/*
 * Gives ExoMedia a data-source factory that downloads media over OkHttp and stores it in an
 * on-disk cache under the app cache directory. The factory is built on the first provide call and
 * reused after that.
 */
package com.melranor.walkon.v2.page.challenge.audio.util

import android.content.Context

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource

import java.io.File

import okhttp3.OkHttpClient

import com.devbrackets.android.exomedia.core.source.data.DataSourceFactoryProvider

@OptIn(UnstableApi::class)
class OkHttpDataSourceFactoryProvider(private val context: Context) : DataSourceFactoryProvider {
    private fun getCache(exoFileDir: File): Cache {
        val exoMediaCacheDir = File(exoFileDir, "ExoMediaCache")
        // 100L * 1024 * 1024 = 104,857,600 bytes. Beyond that size, the least recently used cached
        // spans are evicted.
        val exoCacheEvictor = LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024)
        return SimpleCache(exoMediaCacheDir, exoCacheEvictor, null, null, false, false)
    }

    private var instance: CacheDataSource.Factory? = null

    override fun provide(
        userAgent: String,
        listener: TransferListener?,
    ): DataSource.Factory {
        // Later calls return the first factory, so the userAgent and listener passed to them are
        // ignored.
        if (instance != null) {
            return instance!!
        }

        val upstreamFactory = OkHttpDataSource.Factory(
            OkHttpClient()
        )

        upstreamFactory.run {
            setUserAgent(userAgent)
            setTransferListener(listener)
        }

        instance = CacheDataSource.Factory().setCache(getCache(context.cacheDir)).apply {
            setUpstreamDataSourceFactory(upstreamFactory)
            // If reading from or writing to the cache fails, the read falls back to the upstream
            // OkHttp source instead of failing.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            setEventListener(object : CacheDataSource.EventListener {
                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                }

                override fun onCacheIgnored(reason: Int) {
                }
            })
        }

        return instance!!
    }
}
