/*
 * Holds an influence id and its channel, and is open for subclassing.
 */
package unnamed

import com.onesignal.influence.domain.OSInfluenceChannel

internal open class InfluenceInfo(val influenceId: String, val channel: OSInfluenceChannel)
