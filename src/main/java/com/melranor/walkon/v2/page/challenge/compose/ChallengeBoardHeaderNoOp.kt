package com.melranor.walkon.v2.page.challenge.compose

/**
 * no-op callback for ChallengeBoardHeader.
 */
val ChallengeBoardHeaderNoOp: () -> Unit = {}
