/*
 * Pairs an image path with a pass flag and compares both in equals and hashCode.
 */
package com.melranor.walkon.v2.page.program.adapter

import java.io.Serializable

data class ProgramAssignmentImageItem (
    val imagePath:String,
    val pass:Boolean
) : Serializable {
    override fun equals(other:Any?):Boolean {
        if (this === other) return true
        if (other !is ProgramAssignmentImageItem) return false

        if (imagePath != other.imagePath) return false
        if (pass != other.pass) return false

        return true
    }

    override fun hashCode():Int {
        var result = imagePath.hashCode()
        // Example: for one path, pass true gives a hash one higher than pass false.
        result = 31 * result + (if (pass) 1 else 0)
        return result
    }

}
