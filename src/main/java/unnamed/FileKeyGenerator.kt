/*
 * Builds cache keys for files from the path, optionally suffixed with the modification time, e.g.
 * "a.png:1700".
 */
package unnamed

import coil.key.Keyer
import coil.request.Options
import java.io.File

class FileKeyGenerator(private val useLastModified: Boolean) : Keyer<File> {

    override fun key(data: File, options: Options): String {
        return if (useLastModified) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
