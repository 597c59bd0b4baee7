/*
 * Turns a latitude and longitude into a geohash string of a chosen length by halving the longitude
 * and latitude ranges in turn, one bit per halving. The result is wrapped in an immutable value
 * whose equality and hash follow the string alone.
 */
package com.melranor.walkon.engine.location

/**
 * Standard base-32 geohash: longitude and latitude bits are interleaved, longitude first, five
 * bits per character. Places store the cells they cover as such strings.
 */
class GeoHash private constructor(private val hash: String) {

    override fun toString(): String = hash

    /**
     * Hashes of different lengths never compare equal, even when one is a prefix of the other.
     */
    override fun equals(other: Any?): Boolean = other is GeoHash && other.hash == hash

    override fun hashCode(): Int = hash.hashCode()

    companion object {
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

        // A precision of 0 skips the loop and gives an empty hash, while a negative one makes the
        // StringBuilder constructor throw.
        fun fromCoordinates(latitude: Double, longitude: Double, precision: Int): GeoHash {
            val latRange = doubleArrayOf(-90.0, 90.0)
            val lonRange = doubleArrayOf(-180.0, 180.0)
            val builder = StringBuilder(precision)
            var isLongitude = true
            var bit = 0
            var ch = 0
            // Each pass adds one bit, so a hash of n characters takes 5 × n halvings. Bits
            // alternate longitude, latitude, longitude and so on, starting with longitude.
            while (builder.length < precision) {
                val range = if (isLongitude) lonRange else latRange
                val value = if (isLongitude) longitude else latitude
                val mid = (range[0] + range[1]) / 2
                ch = ch shl 1
                // A value exactly on the midpoint goes to the upper half. For example, longitude
                // 0.0 on the first pass gives bit 1 and narrows the range to [0, 180].
                if (value >= mid) {
                    ch = ch or 1
                    range[0] = mid
                } else {
                    range[1] = mid
                }
                isLongitude = !isLongitude
                // After five bits, ch lies in 0..31 and picks one alphabet character. ch and the
                // bit count then restart for the next character.
                if (++bit == 5) {
                    builder.append(BASE32[ch])
                    bit = 0
                    ch = 0
                }
            }
            return GeoHash(builder.toString())
        }
    }
}
