/*
 * Holds two nullable values of one type that setValues overwrites together; equals compares them
 * with the first and second of an androidx Pair, and hashCode XORs the two element hashes,
 * counting null as 0.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {
    @Nullable
    public T first;
    @Nullable
    public T second;

    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null a with a non-null b is not.
        return a == b || (a != null && a.equals(b));
    }

    public void setValues(@Nullable T first, @Nullable T second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // For example, hashes 5 and 3 give 5 ^ 3 = 6, and the same value in both slots gives 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
