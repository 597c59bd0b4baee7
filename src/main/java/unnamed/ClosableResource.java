/*
 * Closeable type that overrides finalize with an empty body and defines close.
 */
package unnamed;

import java.io.Closeable;

public class ClosableResource implements Closeable{

    @Override
    public void finalize() {
    }

    @Override
    public void close() {
        throw null;
    }
}
