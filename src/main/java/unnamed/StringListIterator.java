/*
 * Read-only ListIterator over the list that zzms.zza returns for owner, starting at startIndex.
 * Navigation calls go to that list's own iterator, and elements are cast to String; add, set and
 * remove always throw UnsupportedOperationException, so the list cannot be changed through this
 * iterator.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzms;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
  public final zzms owner;
  public final int startIndex;
  public final ListIterator delegate;

  public StringListIterator(zzms owner, int startIndex) {
    this.owner = owner;
    this.startIndex = startIndex;
    // Created once, so every navigation call shares this cursor and startIndex only sets where it
    // begins, e.g. 2 makes the first next() return element 2; listIterator throws
    // IndexOutOfBoundsException when startIndex is outside 0 to size.
    this.delegate = zzms.zza(owner).listIterator(startIndex);
  }

  @Override
  public final void add(Object element) {
    // The cast runs before the throw, so a non-String argument gives ClassCastException instead of
    // UnsupportedOperationException.
    String value = (String) element;
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final boolean hasPrevious() {
    return delegate.hasPrevious();
  }

  @Override
  public final Object next() {
    // A non-String element in the list fails this cast with ClassCastException.
    return (String) delegate.next();
  }

  @Override
  public final int nextIndex() {
    return delegate.nextIndex();
  }

  @Override
  public final Object previous() {
    return (String) delegate.previous();
  }

  @Override
  public final int previousIndex() {
    return delegate.previousIndex();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(Object element) {
    // As with add, a non-String argument fails the cast before the UnsupportedOperationException.
    String value = (String) element;
    throw new UnsupportedOperationException();
  }
}
