package com.melranor.walkon.v2.page.gift.adapter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.melranor.walkon.v2.utils.api.RewardMultipleChoiceData

@StabilityInferred(parameters = 0)
class FormItem(
    val itemType: Int,
    val title: String?,
    val parentSubTitle: String?,
    val hint: String?,
    val alert: String?,
    val index: Int,
    var isExpired: Boolean = false
): BaseObservable() {
    companion object
    /**
     * 기프트 품목일 경우, 입력폼이 객체이 기본정보들
     */
    @get:Bindable
    var showAlert: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * 기프트 품목일 경우, 입력폼이 가지는 select 폼의 spinner list 내용의 선택지에
     * 따라 부수되는 sub item이 추가될 경우처리 하기 위한 sub_option 컬렉션.
     * 이 컬렉션의 아이템은 Text를 받기 위한 Sub FormItem 객체이어야 함.
     */
    var sub_options: MutableList<FormItem> = ArrayList()
        /**
         * The reference is fixed, but SetSubData replaces entries in place when a sub form is
         * edited.
         */
        private set

    /**
     * Spinner 선택지 setting을 위한 optiondata 컬렉션
     */
    var options: MutableList<RewardMultipleChoiceData> = ArrayList()
        private set

    var spinnerList : List<String>? = null

    /**
     * 입력폼 확인을 위한 데이터
     */

    /**
     * 기프트 > 입력폼 처리를 위한 함수
     *
     * 입력폼의 타입이 SELECT 타입일 경우, spinner 선택에 따라 혹은 아닌 경우 부수되는 sub list를 처리하기 위함.
     *
     */
    @get:Bindable
    var spinnerSelected : Int? = null
        /**
         * Only the spinnerSelected binding is notified here. The other setters call notifyChange,
         * which refreshes every bound field of the item. null means the spinner was never used,
         * and 0 is the placeholder position.
         */
        set (rhs) {
            field = rhs;
            notifyPropertyChanged(com.melranor.walkon.BR.spinnerSelected)
        }
    /**
     * 텍스트 타입, 숫자 타입, 전화번호 타입에서 사용자가 입력한 텍스트.
     *
     */
    @get:Bindable
    var value : String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }

    // 카드 타입의 텍스트 관련 처리를 위한 함수
    @get:Bindable
    var card1: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }
    @get:Bindable
    var card2: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }
    @get:Bindable
    var card3: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }
    @get:Bindable
    var card4: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }

    // 주소 타입의 텍스트 관련 처리를 위한 함수
    @get:Bindable
    var postalCode: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }
    @get:Bindable
    var address: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }
    @get:Bindable
    var extraAddress: String? = null
        set(rhs) {
            field = rhs;
            notifyChange()
        }


    var id: Int? = null

    /**
     * Only constructor values take part. Entered text, card and address fields, spinnerSelected
     * and sub_options are ignored, so two rows with different input compare equal. isExpired is a
     * var and feeds hashCode, so changing it while the item sits in a hash-based collection breaks
     * lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormItem) return false

        if (itemType != other.itemType) return false
        if (title != other.title) return false
        if (parentSubTitle != other.parentSubTitle) return false
        if (hint != other.hint) return false
        if (alert != other.alert) return false
        if (index != other.index) return false
        if (isExpired != other.isExpired) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (parentSubTitle?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (alert?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + (if (isExpired) 1 else 0)
        return result
    }

    /**
     * Includes the entered value and alert state; card and address fields are left out.
     */
    override fun toString(): String {
        val typeStr = "(${itemType})"
        val titleStr = "\ntitle : ${title}"
        val hintStr = "\nhint : ${hint}"
        val alertStr = "\nalert : ${alert} is visible(${showAlert})"
        val valStr = "\nuserSetValue : ${value}"

        return (typeStr+titleStr+hintStr+alertStr+valStr)
    }
}
