package unnamed

import java.io.File

class FileKeyGenerator(private val useLastModified: Boolean) : KeyGenerator<File> {

    override fun keyOf(data: File, options: FormatOptions): String {
        // Adding the modification time gives a new key whenever that timestamp changes. The
        // options argument is never read.
        return if (useLastModified) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
