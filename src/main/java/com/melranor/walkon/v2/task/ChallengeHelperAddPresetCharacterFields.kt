/*
 * Handles each field character of preset type for one challenge and field. If the database has no
 * rows for that character, it is inserted; otherwise the existing rows are reset to the
 * character's location. Nothing happens when the challenge id is null or the character list is
 * empty.
 */
package com.melranor.walkon.v2.task

import com.melranor.walkon.v2.constants.WalkOnNet

internal fun ChallengeHelper.addPresetCharactersCoroutine(
    challengeId: String?,
    fieldId: String,
    fieldData: WalkOnNet.Response.Parser.CharacterFieldData) {
    if (challengeId != null && fieldData.fieldCharacter.isNotEmpty()) {
        fieldData.fieldCharacter.forEach { characterField ->
            if (characterField.type == WalkOnNet.Response.Parser.CharacterFieldData.FieldCharacter.showPreset) {
                val thisCharacterFields =
                    database.getFieldCharacters(challengeId, fieldId, characterField.characterId)
                if (thisCharacterFields.isNullOrEmpty()) {
                    insertCharacter(challengeId, fieldId, characterField)
                } else {
                    resetCharacters(
                        challengeId,
                        fieldId,
                        thisCharacterFields,
                        characterField.location)
                }
            }
        }
    }
}
