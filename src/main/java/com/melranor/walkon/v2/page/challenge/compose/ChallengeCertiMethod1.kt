package com.melranor.walkon.v2.page.challenge.compose

// challengeCertiMethod 의 아무 일도 하지 않는 기본 동작
internal val challengeCertiMethodNoOp: () -> Unit = {}
