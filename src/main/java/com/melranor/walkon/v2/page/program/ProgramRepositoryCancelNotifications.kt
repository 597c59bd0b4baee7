/*
 * Removes stored notifications for the given program id from the database.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.WalkONApplication

fun cancelNotifications(programId: String) = WalkONApplication.getApplication().walkonDatabase.removeNotifications(programId)
