package com.melranor.walkon.v2.utils.view.compose

// link
private data class LinkInfo(val url: String, val start: Int, val end: Int)
