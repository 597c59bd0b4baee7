/*
 * Removes each given character from the view model's available list, then detaches its marker,
 * matched by equal position and tag, from both the marker list and the map.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.map.overlay.Marker

fun removeCharacterMarkers(charactersToRemove: List<HuntCharacter>, model: ChallengeMapViewModel) {
    charactersToRemove.forEach { character ->
        model.availableCharacters.remove(character)

        val marker: Marker? = model.characterMarkers.firstOrNull {
            it.position == character.coordinate && it.tag as HuntCharacter == character
        }
        marker?.let {
            model.characterMarkers.remove(it)
            it.map = null
        }
    }
}
