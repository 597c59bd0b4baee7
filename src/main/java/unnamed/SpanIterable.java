/*
 * SplitStrategy that runs the stored matcher's zza on the input and wraps that result, this
 * strategy, the splitter and the input in a MatchIterator.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaf;
import com.google.android.gms.internal.firebase_auth_api.zzp;
import com.google.android.gms.internal.firebase_auth_api.zzq;

import java.util.Iterator;

public final class SpanIterable implements SplitStrategy {
  public final zzq matcher;

  public SpanIterable(zzq matcher) {
    super();
    this.matcher = matcher;
  }

  @Override
  public final Iterator iterate(zzaf splitter, CharSequence sequence) {
    zzp match = this.matcher.zza(sequence);
    return new MatchIterator(this, splitter, sequence, match);
  }
}
