@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** ConstraintLayout 의 semantics 에 [Measurer] 를 design info provider 로 등록한다. */
class DesignInfoSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(props: SemanticsPropertyReceiver) {
        // Exposes the measurer's design info through semantics, so layout tooling can query this
        // ConstraintLayout.
        props.designInfoProvider = measurer
    }
}
