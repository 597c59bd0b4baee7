package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;

/** Contains utility methods for {@link MediaSource}. */
public final class MediaSourceUtil {

  /**
   * Prepares the provided {@link MediaSource} with an unset player id.
   *
   * @param source The {@link MediaSource}.
   * @param mediaSourceCaller The caller passed on to the source.
   * @param mediaTransferListener The {@link TransferListener} passed on to the source.
   */
  @Deprecated
  @UnstableApi
  public static void prepareSourceCompat(
      MediaSource source,
      MediaSource.MediaSourceCaller mediaSourceCaller,
      @Nullable TransferListener mediaTransferListener) {
    source.prepareSource(mediaSourceCaller, mediaTransferListener, PlayerId.UNSET);
  }

  /** Does nothing. */
  @UnstableApi
  public static void attachItem(MediaSource source, MediaItem mediaItem) {}

  /** Always returns false. */
  @UnstableApi
  public static boolean isItemSupported(MediaSource mediaSource, MediaItem mediaItem) {
    return false;
  }

  /** Always returns null. */
  @Nullable
  @UnstableApi
  public static Timeline getInitialTimeline(MediaSource mediaSource) {
    return null;
  }

  /** Always returns true. */
  @UnstableApi
  public static boolean isSourceReady(MediaSource source) {
    return true;
  }
}
