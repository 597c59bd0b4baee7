package unnamed;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

/**
 * Empty default menu callbacks for a {@link MenuProvider}.
 */
public final class MenuProviderCompat {

    /**
     * Does nothing for the given provider and menu.
     */
    public static void onCreateMenu(MenuProvider provider, @NonNull Menu menu) {
    }

    /**
     * Does nothing for the given provider and menu.
     */
    public static void onPrepareMenu(MenuProvider provider, @NonNull Menu menu) {
    }
}
