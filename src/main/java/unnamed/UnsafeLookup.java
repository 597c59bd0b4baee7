/*
 * PrivilegedExceptionAction that scans the declared fields of Unsafe reflectively and returns the
 * first value read with field.get(null) that is an Unsafe, or null if none is.
 */
package unnamed;

import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeLookup implements PrivilegedExceptionAction {

  public static final Unsafe getUnsafe() throws Exception {
    for (java.lang.reflect.Field field : Unsafe.class.getDeclaredFields()) {
      field.setAccessible(true);
      Object value = field.get(null);
      if (Unsafe.class.isInstance(value)) {
        return Unsafe.class.cast(value);
      }
    }
    return null;
  }

  /**
   * Implementing the interface lets this lookup be passed to AccessController.doPrivileged.
   */
  @Override
  public final Object run() throws Exception {
    return getUnsafe();
  }
}
