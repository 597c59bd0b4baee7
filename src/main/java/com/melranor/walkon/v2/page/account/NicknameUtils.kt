package com.melranor.walkon.v2.page.account

import kotlin.text.CharCategory

class NicknameUtils {
    companion object {
        /**
         * 넘겨진 닉네임에 이모지 포함 여부를 확인하는 함수
         * @param nickname 닉네임
         * @return 이모지 포함 여부 (true: 이모지 포함, false: no-emoji)
         */
        fun containsEmojis(nickname: String) : Boolean {
            // The nickname must not be empty. Only the last character counts: any surrogate, or a
            // non-spacing mark right after an other-symbol.
            val targetChar = nickname[nickname.lastIndex]
            return targetChar.isSurrogate() ||
                    targetChar.category == CharCategory.NON_SPACING_MARK && // ❤️ = 2764 + FE0F
                    nickname.lastIndex > 0 && nickname[nickname.lastIndex - 1].category == CharCategory.OTHER_SYMBOL          // ✌️ = 270C + FE0F
        }
    }
}
