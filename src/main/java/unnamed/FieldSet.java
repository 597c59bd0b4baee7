/*
 * Holds field values keyed by descriptor in a FieldMap, checking each value's Java type against
 * the descriptor before storing it. Repeated descriptors take a List whose elements are checked
 * one by one and copied into a fresh list. makeImmutable freezes the map once; clone rebuilds a
 * mutable copy through setField, so every value is checked again. equals and hashCode depend only
 * on the map contents.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzjd;
import com.google.android.gms.internal.measurement.zzju;
import com.google.android.gms.internal.measurement.zzkg;
import com.google.android.gms.internal.measurement.zzkm;
import com.google.android.gms.internal.measurement.zzkq;
import com.google.android.gms.internal.measurement.zzll;
import com.google.android.gms.internal.measurement.zznd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FieldSet {
  public FieldSet() {
    // Initial capacity argument 16 for a mutable set; DEFAULT_INSTANCE uses 0.
    this.fields = new ArrayFieldMap(16);
  }
  public static FieldSet newFieldSet(){
    throw null;
  }
  public final void makeImmutable() {
    // The flag makes repeat calls return at once, so fields.makeImmutable runs once per set.
    if (this.immutable) {
      return;
    }
    this.fields.makeImmutable();
    this.immutable = true;
  }
  public final void setField(zzju fieldDescriptor, Object value) {
    // zzc() true selects the list path; a value that is not a List throws before anything is
    // stored.
    if (fieldDescriptor.zzc()) {
      if (!(value instanceof List)) {
        throw new IllegalArgumentException(
            "Wrong object type used with protocol message reflection.");
      }
      // Copying means later edits to the caller's list do not reach the stored value, and all
      // elements are checked before the put.
      final List<Object> newList = new ArrayList<>();
      newList.addAll((List<?>) value);
      final int size = newList.size();
      for (int i = 0; i < size; i++) {
        final Object element = newList.get(i);
        checkFieldValue(fieldDescriptor, element);
      }
      value = newList;
    } else {
      checkFieldValue(fieldDescriptor, value);
    }
    // Only the top-level value is tested, so a List holding zzkq elements does not set
    // hasLazyFields.
    if (value instanceof zzkq) {
      hasLazyFields = true;
    }
    this.fields.put(fieldDescriptor, value);
  }
  public static final void checkFieldValue(zzju fieldDescriptor, Object value) {
    zznd fieldType = fieldDescriptor.zzb();
    zzkm.zze(value);
    final boolean isValid;
    // The ordinal of the descriptor's Java type picks the accepted classes: 6 also accepts byte[],
    // 7 takes Integer or zzkg, 8 takes zzll or zzkq, and any other ordinal rejects every value.
    switch (fieldType.zza().ordinal()) {
      case 0:
        isValid = (value instanceof Integer);
        break;
      case 1:
        isValid = (value instanceof Long);
        break;
      case 2:
        isValid = (value instanceof Float);
        break;
      case 3:
        isValid = (value instanceof Double);
        break;
      case 4:
        isValid = (value instanceof Boolean);
        break;
      case 5:
        isValid = (value instanceof String);
        break;
      case 6:
        isValid = (value instanceof zzjd) || (value instanceof byte[]);
        break;
      case 7:
        isValid = (value instanceof Integer) || (value instanceof zzkg);
        break;
      case 8:
        isValid = (value instanceof zzll) || (value instanceof zzkq);
        break;
      default:
        isValid = false;
    }
    // The message reports the descriptor's zza() value as field number, its Java type and the
    // value's class name.
    if (!isValid) {

      throw new IllegalArgumentException(
          String.format(
              "Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n",
              fieldDescriptor.zza(),
              fieldDescriptor.zzb().zza(),
              value.getClass().getName()));
    }
  }
  public final FieldMap fields;
  public boolean immutable;

  @Override
  public final Object clone() throws CloneNotSupportedException {
    FieldSet clone = new FieldSet();
    // Array entries are copied first, then overflow entries; both go through setField, so each
    // value is rechecked and list values land in new lists.
    for (int i = 0; i < this.fields.getArrayEntryCount(); ++i) {
      Map.Entry<zzju, Object> entry = this.fields.getArrayEntry(i);
      clone.setField(entry.getKey(), entry.getValue());
    }
    for (Map.Entry<zzju, Object> entry : (Iterable<Map.Entry<zzju, Object>>) this.fields.getOverflowEntries()) {
      clone.setField(entry.getKey(), entry.getValue());
    }
    // The clone stays mutable because it comes from the no-argument constructor, whatever this
    // set's state.
    clone.hasLazyFields = this.hasLazyFields;
    return clone;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldSet)) {
      return false;
    }

    final FieldSet other = (FieldSet) o;

    return this.fields.equals(other.fields);
  }

  @Override
  public final int hashCode() {
    return this.fields.hashCode();
  }

  /**
   * Shared empty set, frozen when the class initializes.
   */
  public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);

  /**
   * The argument is not read; the second makeImmutable call returns early on the flag.
   */
  public FieldSet(boolean dummy) {
    this.fields = new ArrayFieldMap(0);

    makeImmutable();
    makeImmutable();
  }
  public boolean hasLazyFields;
}
