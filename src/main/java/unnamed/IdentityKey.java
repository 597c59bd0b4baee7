/*
 * Map key that pairs an object with an int and compares the object by identity (==) rather than
 * equals, so two distinct but equal objects give distinct keys.
 */
package unnamed;

public final class IdentityKey {

    public final Object target;
    public final int index;

    public IdentityKey(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentityKey)) {
            return false;
        }
        IdentityKey other = (IdentityKey) obj;
        return target == other.target && index == other.index;
    }

    @Override
    public final int hashCode() {
        // Uses the identity hash to agree with the == test in equals; e.g. identity hash 2 and
        // index 3 give 2 * 65535 + 3 = 131073.
        return System.identityHashCode(target) * 65535 + index;
    }
}
