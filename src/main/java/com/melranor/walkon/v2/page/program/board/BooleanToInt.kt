/*
 * Maps true to 1 and false to 0 for integer API fields.
 */
package com.melranor.walkon.v2.page.program.board

fun Boolean.toInt() = if (this) 1 else 0
