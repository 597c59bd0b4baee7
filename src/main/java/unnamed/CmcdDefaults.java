/*
 * Static fallbacks for the request config hooks: no extra request headers, every header allowed,
 * and a fixed max count that ignores both arguments.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.google.common.collect.ImmutableListMultimap;

/**
 * Default behaviour of the {@link CmcdConfiguration.RequestConfig} methods.
 */
public final class CmcdDefaults {

  public static ImmutableListMultimap getRequestHeaders(
      CmcdConfiguration.RequestConfig requestConfig) {
    // ImmutableListMultimap.of() is the empty multimap, so callers add no custom headers.
    return ImmutableListMultimap.of();
  }

  public static int getMaxCount(CmcdConfiguration.RequestConfig requestConfig, int keyHeaderToRemove) {
    return -Integer.MAX_VALUE;
  }

  public static boolean isAllowed(CmcdConfiguration.RequestConfig requestConfig, String header) {
    return true;
  }
}
