/*
 * Declares a hook that may build a view for a tag name, or return null.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface ViewFactory {
    fun onCreateView(parent: View?, name: String?, context: Context?, attr: AttributeSet?): View?
}
