// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics not served here). The app
// only names the type (a map of trackers in WalkONApplication), so the class is empty.
package com.google.android.gms.analytics;

public class Tracker {
}
