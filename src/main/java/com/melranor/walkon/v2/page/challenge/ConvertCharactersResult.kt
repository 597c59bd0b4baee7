/*
 * Builds one HuntCharacter per coordinate pair from a single field character's data, appends each
 * to the passed list and returns that same list, so callers can accumulate results across calls.
 * Type 2 selects the big mileage and big radius, and any other type uses the regular mileage and
 * basic radius.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.geometry.LatLng
import com.melranor.walkon.v2.constants.WalkOnNet

fun convertCharactersResult(
    coordinate: List<Pair<Double, Double>>,
    list: MutableList<HuntCharacter>,
    characterData: WalkOnNet.Response.Parser.CharacterFieldData.FieldCharacter,
    model: ChallengeMapViewModel,
    type: Int
): MutableList<HuntCharacter> {
    for (pair in coordinate) {
        val character = HuntCharacter().apply {
            this.characterId = characterData.characterId
            // The field id comes from the view model's current challenge and is null while that
            // challenge has no data.
            this.fieldId = model.challenge.value.data?.CHALLENGE_FIELD_ID
            this.name = characterData.name
            // The first value of the pair is the latitude and the second is the longitude.
            this.coordinate = LatLng(pair.first, pair.second)
            this.point = if (type == 2) {
                characterData.bigMileage
            } else {
                characterData.mileage
            }
            this.type = type
            this.description = HuntCharacter.Description(
                characterData.popupImage ?: "",
                characterData.popupTitle ?: "",
                characterData.popupContent ?: "",
                characterData.popupLink
            )
            this.distance = if (type == 2) {
                characterData.bigRadius
            } else {
                characterData.basicRadius
            }
        }
        list.add(character)
    }
    return list
}
