/*
 * Collects HuntCharacters for every field character of the preset type, asking the view model for
 * their placed positions near the current location. A position is skipped when an available
 * character already sits there, matched by exact latitude and longitude equality, so repeated
 * calls don't duplicate characters. Each new character gets type 0, the regular mileage and the
 * basic radius.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.geometry.LatLng
import com.melranor.walkon.v2.constants.WalkOnNet

fun getPresetCharactersList(
    data: WalkOnNet.Response.Parser.CharacterFieldData,
    model: ChallengeMapViewModel,
    currentLocation: LatLng
): MutableList<HuntCharacter> {
    val list: MutableList<HuntCharacter> = mutableListOf()

    for (characterData in data.fieldCharacter.filter {
        it.type == WalkOnNet.Response.Parser.CharacterFieldData.FieldCharacter.showPreset
    }) {
        // A null result from fieldCharacters skips this field character entirely.
        model.fieldCharacters(currentLocation, characterData.characterId)?.let { characters ->
            characters.forEach { character ->
                if (model.availableCharacters.any {
                        // The !! assumes that every available character already has a coordinate
                        // set.
                        it.coordinate!!.latitude == character.latitude &&
                                it.coordinate!!.longitude == character.longitude
                    }) return@forEach

                list.add(
                    HuntCharacter().apply {
                        this.characterId = character.characterId
                        this.fieldId = character.fieldId
                        this.name = characterData.name
                        this.type = 0
                        this.coordinate = LatLng(character.latitude, character.longitude)
                        this.point = characterData.mileage
                        // The description is set only when both image and title exist, and missing
                        // content becomes an empty string.
                        if (characterData.popupImage != null && characterData.popupTitle != null) {
                            this.description = HuntCharacter.Description(
                                characterData.popupImage,
                                characterData.popupTitle,
                                characterData.popupContent ?: "",
                                characterData.popupLink
                            )
                        }
                        this.distance = characterData.basicRadius
                    }
                )
            }
        }
    }
    return list
}
