/*
 * Unsafe-backed memory access that stores doubles and floats as their raw long and int bit
 * patterns, and reads or writes booleans through MemoryOps helpers picked by
 * MemoryOps.isBigEndian.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemory extends UnsafeAccessBase {
  public UnsafeMemory(Unsafe unsafe) {
    super(unsafe);
  }

  /**
   * Mirrors putDouble; note doubleToLongBits collapses every NaN to one canonical NaN on write.
   */
  @Override
  public final double getDouble(Object obj, long offset) {
    return Double.longBitsToDouble(getLong(obj, offset));
  }

  @Override
  public final float getFloat(Object obj, long offset) {
    return Float.intBitsToFloat(getInt(obj, offset));
  }

  @Override
  public final void putDouble(Object obj, long offset, double value) {
    putLong(obj, offset, Double.doubleToLongBits(value));
  }
  
  @Override
  public final void putFloat(Object obj, long offset, float value) {
    putInt(obj, offset, Float.floatToIntBits(value));
  }

  /**
   * Byte order is read from MemoryOps.isBigEndian on every call, not fixed per instance.
   */
  @Override
  public final void putBoolean(Object target, long offset, boolean value) {
    if (MemoryOps.isBigEndian) {
      MemoryOps.putBooleanBigEndian(target, offset, value);
    } else {
      MemoryOps.putBooleanLittleEndian(target, offset, value);
    }
  }

  @Override
  public final boolean getBoolean(Object target, long offset) {
    if (MemoryOps.isBigEndian) {
      return MemoryOps.getBooleanBigEndian(target, offset);
    } else {
      return MemoryOps.getBooleanLittleEndian(target, offset);
    }
  }
}
