/*
 * Each subclass of the sealed Event is a message that carries the values for one reaction, such as
 * a dialog, a toast, a map marker change or a logging call. Because Event is sealed, a when over
 * it can cover every subclass without an else branch. The data classes compare equal when their
 * fields match, and ShowInfoToast gives itself the same behaviour by hand.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.geometry.LatLng
import com.naver.maps.map.overlay.Marker
import com.melranor.walkon.v2.constants.WalkOnNet

sealed class Event {

    data class ShowSimpleDialog(
        val code: Int,
        val message: String
    ) : Event()

    data class OutOfBound(
        val value: Boolean
    ) : Event()

    /**
     * data is untyped and nullable, so a receiver has to check or cast it before use.
     */
    data class NotifyResult(
        val code: Int,
        val message: String,
        val data: Any?
    ) : Event()

    data class UpdateProgress(
        val data: Any?
    ) : Event()

    data class SetGuideBoundary(
        val location: LatLng
    ) : Event()

    data class JoinCommunity(
        val id: String?
    ) : Event()

    /**
     * isFinish is nullable with a default of false, so it can hold null, false or true. The
     * generated equals compares callback by reference, so two events with separate but identical
     * lambdas are not equal.
     */
    data class ShowErrorDialog(
        val screenCode: Int,
        val statusCode: Int,
        val message: String,
        val callback: (() -> Unit)? = null,
        val isFinish: Boolean? = false
    ) : Event()

    data class AddCharacterMarkers(
        val data: List<Marker>
    ) : Event()

    data class RemoveFromMap(
        val marker: Marker
    ) : Event()

    data class UpdateCatchResult(
        val point: Int,
        val data: HuntCharacter,
        val marker: Marker
    ) : Event()

    data class ConfirmReward(
        val message: String,
        val data: Any,
        val content: Any
    ) : Event()

    data class ShowPreferenceDialog(
        val code: Int,
        val message: String,
        val value: Boolean
    ) : Event()

    data class RegisterLocation(
        val code: Int,
        val message: String
    ) : Event()

    data class ShowToast(
        val text: String,
        val update: Boolean
    ) : Event()

    data class InfoShowToast(
        val text: String,
        val update: Boolean
    ) : Event()


    data class AddSelectLogEvent(
        val itemId: String,
        val itemName: String,
        val contentType: String
    ) : Event()

    data class ShowToastAndRefreshBoard(
        val text: String
    ) : Event()

    data class ShowSinglePostReplies(
        val index: Long,
        val id: String?,
        val post: WalkOnNet.Response.Parser.ChallengePost?
    ) : Event()


    /**
     * Not a data class, so equals, hashCode and toString are written out below using only title
     * and description.
     */
    class ShowInfoToast protected constructor(): Event() {
        lateinit var title: String
            private set
        lateinit var description: String
            private set
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowInfoToast) return false

            if (title != other.title) return false
            if (description != other.description) return false
            return true
        }
        /**
         * Starts from the hash of title and folds in description with multiplier 31, so objects
         * that are equal under equals also hash alike.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            return result
        }
        override fun toString(): String {
            return "ShowInfoToast(title=$title, description=$description)"
        }
    }
}
