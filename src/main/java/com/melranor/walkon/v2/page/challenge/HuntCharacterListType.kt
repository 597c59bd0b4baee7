/*
 * A Gson TypeToken that captures List<HuntCharacter>, so the element type survives erasure during
 * deserialization.
 */
package com.melranor.walkon.v2.page.challenge

import com.google.gson.reflect.TypeToken

class HuntCharacterListType: TypeToken<List<HuntCharacter>>()
