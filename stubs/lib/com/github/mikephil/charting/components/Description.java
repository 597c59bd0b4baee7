/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.components;

/** The chart description text; this stand-in only carries its enabled state (it is never drawn). */
public class Description extends ComponentBase {
}
