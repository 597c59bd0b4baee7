/*
 * Function named getValue that checks its argument list with zzh.zzh against the count 2,
 * evaluates both arguments, and looks up the String from the first in the stored source. It
 * returns that string as a zzat, or the evaluated second argument when the lookup gives null.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzn;
import com.google.android.gms.internal.measurement.zzo;

import java.util.List;

public final class ValueGetter extends zzai {
  public final zzo valueSource;

  /**
   * environment and name are not stored; the name passed up is always getValue.
   */
  public ValueGetter(zzn environment, String name, zzo valueSource) {
    super("getValue");
    this.valueSource = valueSource;
  }

  @Override
  public final zzap zza(zzg zzg, List list) {
    zzh.zzh("getValue", 2, list);

    // Both arguments are evaluated before the lookup, so the fallback is evaluated even when it
    // goes unused.
    zzap arg1 = zzg.zzb((zzap)list.get(0));
    zzap arg2 = zzg.zzb((zzap)list.get(1));

    String key = arg1.zzi();
    String source = valueSource.zza(key);

    if(null != source) {
      return new zzat(source);
    }

    return arg2;
  }
}
