/*
 * Implements SplitStrategy by returning a new SplitIterator built from itself, the given splitter
 * and the sequence, and keeps the zzn given at construction in strategy.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaf;
import com.google.android.gms.internal.firebase_auth_api.zzn;

import java.util.Iterator;

public final class CharSequenceSplitter implements SplitStrategy {
  public final zzn strategy;

  public CharSequenceSplitter(zzn strategy) {
    this.strategy = strategy;
  }

  @Override
  public final Iterator split(zzaf splitter, CharSequence sequence) {
    return new SplitIterator(this, splitter, sequence);
  }
}
