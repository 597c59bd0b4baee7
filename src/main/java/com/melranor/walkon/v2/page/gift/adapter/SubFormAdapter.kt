/*
 * Shows a list of gift form entries in a RecyclerView, choosing a layout for each entry from its
 * numeric itemType, and reports each edit by passing the edited FormItem to callback.
 * onCreateViewHolder and onBindViewHolder use the same type codes, so each holder class only
 * receives items it can bind. Each holder keeps the listeners it attached, so a recycled row drops
 * its old item's watchers before wiring up the new one. The fragment provides the context for the
 * spinner's fonts, colours and padding, and is also handed to the address layout.
 */
package com.melranor.walkon.v2.page.gift.adapter

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemFormAddressBinding
import com.melranor.walkon.databinding.ItemFormCardBinding
import com.melranor.walkon.databinding.ItemFormSelectBinding
import com.melranor.walkon.databinding.ItemFormTextBinding
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.v2.utils.WalkOnUtils

class SubFormAdapter(
    val fragment: GiftFormFragment,
    val callback: (FormItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list only stores it; the RecyclerView sees the change only when it is told
     * the data changed.
     */
    var formItemList: List<FormItem> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // itemType is used directly as the view type, so RecyclerView pools holders by itemType
        // and a holder is only ever bound to items of the type it was created for.
        return formItemList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is looked up by the holder's current adapter position; the position argument is
        // passed on unchanged.
        val formItem = formItemList[holder.bindingAdapterPosition]

        // An itemType outside these cases matches no branch, so its row, inflated as a text row by
        // the else branch below, is left without a bound item.
        when (formItem.itemType) {
            // 텍스트 입력 항목
            0, 2, 5, 6 -> (holder as TextViewHolder).bind(formItem, position)
            // 카드 입력 항목
            1 -> (holder as CardViewHolder).bind(formItem, position)
            // 주소 입력 항목
            3 -> (holder as AddressViewHolder).bind(formItem, position, fragment)
            // 선택(spinner) 항목
            4 -> (holder as SelectViewHolder).bind(formItem)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 0, 2, 5 and 6 share one text layout and differ only in the input type set in
            // TextViewHolder.
            0, 2, 5, 6 -> {
                val binding = ItemFormTextBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                TextViewHolder(binding)
            }
            1 -> {
                val binding = ItemFormCardBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                CardViewHolder(binding)
            }
            3 -> {
                val binding = ItemFormAddressBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                AddressViewHolder(binding)
            }
            4 -> {
                val binding = ItemFormSelectBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                SelectViewHolder(binding)
            }
            else -> {
                val binding = ItemFormTextBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

                TextViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        return formItemList.size
    }


    inner class TextViewHolder(private val binding: ItemFormTextBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the last watcher added, so the next bind can remove it and only the current item
         * is reported.
         */
        private var valueWatcher: TextWatcher? = null
        /**
         * Created once per holder with region "KR"; it reformats the number as the user types.
         */
        private val phoneWatcher = PhoneNumberFormattingTextWatcher("KR")
        fun bind(formItem: FormItem?, position: Int) {
            setTextInputType(formItem?.itemType)

            // Without this removal a reused holder would pile up watchers, and edits would also
            // fire callback for items it showed earlier.
            valueWatcher?.let { binding.value.removeTextChangedListener(it) }
            binding.value.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // toString() is non-null whenever editable is, so every change reports the
                    // bound item; formItem!! throws if bind was given null and the text then
                    // changes.
                    if (editable?.toString() != null) {
                        callback(formItem!!)
                    }
                }
            }.also { valueWatcher = it })

            binding.formItem = formItem
            binding.executePendingBindings()
        }

        private fun setTextInputType(itemType: Int?) {
            // Type 6 matches no branch and keeps the layout's input type; since holders are pooled
            // by itemType, a type-6 holder never inherits the input type of another type.
            when (itemType) {
                0 -> {
                    // Removing first keeps the formatting watcher from being registered twice when
                    // the same holder is rebound.
                    binding.value.removeTextChangedListener(phoneWatcher)
                    binding.value.addTextChangedListener(phoneWatcher) // 핸드폰번호 입력 시 자동 하이픈 추가하는 Listener
                    binding.value.inputType = InputType.TYPE_CLASS_PHONE
                }
                5 -> binding.value.inputType = InputType.TYPE_CLASS_TEXT
                2 -> binding.value.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    inner class SelectViewHolder(private val binding: ItemFormSelectBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(formItem: FormItem?) {
            // The item is set before the spinner is styled and before the listener is replaced,
            // and executePendingBindings below applies it at once.
            binding.formItem = formItem

            // spinner view 텍스트 설정
            binding.spinner.post {
                (binding.spinner.selectedView as? TextView)?.let { textView ->
                    textView.typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.noto_sans_kr_regular_hestia)
                    // Inside post, so it runs once the spinner has laid out and selectedView
                    // exists; setting the style here gives the first shown choice the same font,
                    // colour, padding and size as later ones.
                    textView.setTextColor(ResourcesCompat.getColor(fragment.requireContext().resources, R.color.black, null))
                    textView.setPadding(WalkOnUtils.dpToPx(16, fragment.requireContext()), 0, 0, 0)
                    textView.textSize = 16f
                }
            }

            binding.executePendingBindings()

            // Assigning the listener replaces the one from any earlier bind, so a reused spinner
            // reports only to the current item.
            binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The selected view is restyled on each selection, because the new selected
                    // view does not carry the styling applied in the post block.
                    if (view is TextView) {
                        val font = ResourcesCompat.getFont(fragment.requireContext(), R.font.noto_sans_kr_regular_hestia)
                        val color = ResourcesCompat.getColor(fragment.requireContext().resources, R.color.black, null)
                        view.typeface = font
                        view.setTextColor(color)
                        view.textSize = 16.0f
                        view.setPadding(WalkOnUtils.dpToPx(16, fragment.requireContext()), 0, 0, 0)
                    }
                    // Index 0 counts as no choice: picking it leaves spinnerSelected unchanged and
                    // sends no callback. For example, picking index 2 stores 2 and then reports
                    // the item.
                    if (position != 0) {
                        formItem?.spinnerSelected = position
                        callback(formItem!!)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
            // A null isExpired counts as not expired, so the spinner stays enabled unless the flag
            // is explicitly true.
            binding.spinner.isEnabled = formItem?.isExpired != true
        }
    }

    inner class CardViewHolder(private val binding: ItemFormCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One watcher per field; the four fields all report the same FormItem, so an edit in any
         * of them triggers the same callback.
         */
        private var watcher1: TextWatcher? = null
        private var watcher2: TextWatcher? = null
        private var watcher3: TextWatcher? = null
        private var watcher4: TextWatcher? = null

        fun bind(formItem: FormItem?, position: Int) {
            // The old watchers are removed before the new item is assigned. The new item's values
            // reach the views only at executePendingBindings below, which runs after the new
            // watchers are attached.
            watcher1?.let { binding.value1.removeTextChangedListener(it) }
            watcher2?.let { binding.value2.removeTextChangedListener(it) }
            watcher3?.let { binding.value3.removeTextChangedListener(it) }
            watcher4?.let { binding.value4.removeTextChangedListener(it) }
            binding.formItem = formItem

            binding.apply {
                value1.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        // As in the text row, any change reports the whole item, and formItem!!
                        // throws if bind was given null.
                        if (editable?.toString() != null) {
                            callback(formItem!!)
                        }
                    }
                }.also { watcher1 = it })
                value2.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        if (editable?.toString() != null) {
                            callback(formItem!!)
                        }
                    }
                }.also { watcher2 = it })
                value3.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        if (editable?.toString() != null) {
                            callback(formItem!!)
                        }
                    }
                }.also { watcher3 = it })
                value4.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        if (editable?.toString() != null) {
                            callback(formItem!!)
                        }
                    }
                }.also { watcher4 = it })
            }

            binding.executePendingBindings()
        }
    }

    inner class AddressViewHolder(private val binding: ItemFormAddressBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundWatcher: TextWatcher? = null
        /**
         * This fragment parameter hides the adapter's property of the same name; onBindViewHolder
         * passes that same property in.
         */
        fun bind(formItem: FormItem?, position: Int, fragment: GiftFormFragment) {
            binding.formItem = formItem

            binding.apply {
                // A single watcher is shared by both address fields, so an edit in either one
                // reports the same item.
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        if (editable?.toString() != null) {
                            callback(formItem!!)
                        }
                    }
                }

                // The previous watcher is detached from both fields before boundWatcher is
                // overwritten; otherwise the old watcher could no longer be reached to remove it.
                boundWatcher?.let {
                    address.removeTextChangedListener(it)
                    extraAddress.removeTextChangedListener(it)
                }
                boundWatcher = textWatcher
                address.addTextChangedListener(textWatcher)
                extraAddress.addTextChangedListener(textWatcher)
            }

            // The layout also receives the fragment. The item and the fragment are applied
            // together by the executePendingBindings call that follows.
            binding.formFragment = fragment
            binding.executePendingBindings()
        }
    }
}
