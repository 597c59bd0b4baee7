/*
 * Media3 ExtractorsFactory whose plain createExtractors returns what Mp4Extractor.a() produces,
 * while the URI-and-headers variant hands this factory, the URI and the headers to
 * ExtractorsHelper.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;

import java.util.Map;

public final class Mp4ExtractorsFactory implements ExtractorsFactory {
  public Mp4ExtractorsFactory() {
    super();
  }

  @Override
  public final Extractor[] createExtractors() {
    return Mp4Extractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorsHelper.createExtractors(this, uri, responseHeaders);
  }
}
