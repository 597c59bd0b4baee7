package unnamed

/**
 * An object on the map that the user picked (e.g. an indoor zone), handed to the map's object
 * listeners.
 */
interface MapObject
