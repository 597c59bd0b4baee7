package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzgz;
import com.google.android.gms.internal.firebase_auth_api.zzpx;

import java.util.Arrays;

/** A class representing the key class and object identifier of the primitive of a key. */
public final class KeyIdentifier {
  public final Class keyClass;
  public final zzpx objectIdentifier;

  /**
   * The third argument is not stored and plays no part in equality or hashing.
   */
  public KeyIdentifier(Class keyClass, zzpx objectIdentifier, zzgz ignored) {
    this.keyClass = keyClass;
    this.objectIdentifier = objectIdentifier;
  }

  /** Two KeyIdentifier objects are equal iff their keyClasses and objectIdentifiers are equal. */
  @Override
  public final boolean equals(Object o) {
    // A null argument fails the instanceof check and yields false.
    if (!(o instanceof KeyIdentifier)) {
      return false;
    }
    KeyIdentifier that = (KeyIdentifier) o;
    return that.keyClass.equals(this.keyClass)
        && that.objectIdentifier.equals(this.objectIdentifier);
  }

  /** Returns a hash code combining the keyClass and the objectIdentifier. */
  @Override
  public final int hashCode() {
    // Hashes exactly the two fields equals compares, so equal objects hash alike.
    return Arrays.hashCode(new Object[] {keyClass, objectIdentifier});
  }

  /** Returns the simple name of the keyClass and the objectIdentifier as string. */
  @Override
  public final String toString() {
    return keyClass.getSimpleName() + ", object identifier: " + objectIdentifier;
  }
}
