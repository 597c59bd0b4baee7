/*
 * An assignment record that can be serialized, with identity resting on missionId alone. equals
 * and hashCode compare only that id, so two items with different scores or text still match in
 * sets and maps. The nested enum maps numeric type codes to display names.
 */
package com.melranor.walkon.v2.page.program.adapter

import java.io.Serializable

class ProgramAssignmentItem(
    private val missionId: String
) : Serializable {
    var assignmentType : Int = 0
    var guide : Guide? = null
    var description : Description? = null
    var score : Int = 0
    var goalString : String = ""
    var time : String = ""
    private var title : String = ""
    var checkCodeValue : String = ""

    enum class AssignmentType(var typeName : String, var type : Int) {
        TYPE_VIDEO("영상", 1),
        TYPE_MAGAZINE("매거진", 2),
        TYPE_CAMERA("사진 인증", 41),
        TYPE_POST("선택 인증", 42),
        TYPE_SIMPLE("간편 인증", 43),
        TYPE_AUTO("자동 인증", 44),
        TYPE_CODE("코드 인증", 45),
        TYPE_SURVEY("설문조사", 31),
        TYPE_SURVEY_QUIZ("퀴즈", 32);

        companion object {
            /**
             * Scans every constant in turn and returns null for any unmatched code, for example 0,
             * which is assignmentType's default.
             */
            fun getTypeName(type : Int): String? {
                for(types in AssignmentType.values()) {
                    if(types.type == type) {
                        return types.typeName
                    }
                }
                return null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is ProgramAssignmentItem) return false

        if(missionId != other.missionId) return false

        return true
    }

    override fun hashCode(): Int {
        return missionId.hashCode()
    }

    /**
     * Prints only missionId, matching what equals compares.
     */
    override fun toString(): String {
        return "ProgramAssignmentItem(missionId=$missionId)"
    }

    class Description : Serializable {
        var title: String  = ""
        var description: String = ""
        var images : List<String> = emptyList()
    }

    class Guide : Serializable {
        var description: String = ""
        var example: List<ProgramAssignmentImageItem> = emptyList()
    }


}
