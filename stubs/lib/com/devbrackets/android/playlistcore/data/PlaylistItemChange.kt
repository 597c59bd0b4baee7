/* Stand-in for PlaylistCore 2.x (not served here): what the handler reports on an item change. */
package com.devbrackets.android.playlistcore.data

class PlaylistItemChange<out T>(val currentItem: T?, val hasPrevious: Boolean, val hasNext: Boolean)
