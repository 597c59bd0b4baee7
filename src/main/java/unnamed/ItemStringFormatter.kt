package unnamed

import coil.map.Mapper
import coil.request.Options
import okhttp3.HttpUrl

/**
 * Ignores options entirely and returns whatever HttpUrl.toString produces.
 */
class ItemStringFormatter : Mapper<HttpUrl, String> {
    override fun map(item: HttpUrl, options: Options): String {
        return item.toString()
    }
}
