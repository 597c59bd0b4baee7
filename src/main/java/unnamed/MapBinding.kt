package unnamed

/**
 * A map attached to the compose map and the listeners it keeps on it: register adds them,
 * unregister removes them, dispose lets go of the map when the composition ends.
 */
interface MapBinding {
    fun register()

    fun unregister()

    fun dispose()
}
