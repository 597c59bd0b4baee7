/*
 * Saves a notification entity through the application's shared walkon database.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Notification

fun addNotifications(notification: Notification) = WalkONApplication.getApplication().walkonDatabase.addNotifications(notification)
