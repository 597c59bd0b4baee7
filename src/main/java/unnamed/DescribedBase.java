/*
 * Base type whose final isEnabled always returns true and whose final toString shows the class
 * name followed by getDescription in brackets.
 */
package unnamed;

public abstract class DescribedBase extends ObjectBase {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String toString() {
        return new StringBuffer(64).append(getClass().getName()).append(" [").append(getDescription()).append("]").toString();
    }

}
