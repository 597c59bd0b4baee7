package unnamed;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

/**
 * Returns the given {@link MediaSource.Factory} unchanged; the {@link CmcdConfiguration.Factory}
 * is not applied.
 */
public final class CmcdMediaSources {
  /**
   * The configuration factory is ignored, and callers receive the same factory instance back.
   */
  @UnstableApi
  public static MediaSource.Factory withCmcd(
      MediaSource.Factory mediaSourceFactory, CmcdConfiguration.Factory cmcdConfigurationFactory) {
    return mediaSourceFactory;
  }

}
