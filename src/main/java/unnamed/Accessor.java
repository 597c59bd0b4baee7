/*
 * Declares abstract operations to create, write int keys into, release, attach, unwrap and combine
 * untyped objects.
 */
package unnamed;

public abstract class Accessor {
  public abstract Object create();
  public abstract void putInt(Object target, int key, long value);
  public abstract void release(Object obj);
  public abstract void attach(Object obj, Object other);
  public abstract Object unwrap(Object obj);
  public abstract Object combine(Object a, Object b);
}
