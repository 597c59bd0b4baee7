package com.melranor.walkon.v2.page.gift.adapter

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemFormAddressBinding
import com.melranor.walkon.databinding.ItemFormCardBinding
import com.melranor.walkon.databinding.ItemFormSelectBinding
import com.melranor.walkon.databinding.ItemFormTextBinding
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.v2.utils.WalkOnUtils

@StabilityInferred(parameters = 0)
class FormAdapter(
    val fragment: GiftFormFragment,
    val rewardType: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var formItemList = listOf<FormItem>()

    override fun getItemCount(): Int {
        return formItemList.size
    }

    /**
     * Each item type is its own view type, so a recycled holder only ever gets rows of the same
     * type. Types 0, 2, 5 and 6 share TextViewHolder but not a pool, so the input type set in
     * setTextInputType never has to be undone.
     */
    override fun getItemViewType(position: Int): Int {
        return formItemList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = formItemList[holder.bindingAdapterPosition]
        when (item.itemType) {
            // 텍스트 입력 타입
            0, 2,
            5, 6 -> {
                (holder as TextViewHolder).bind(item, position)
            }
            // 카드 타입
            1 -> {
                (holder as CardViewHolder).bind(item, position)
            }
            // 주소 타입
            3 -> {
                (holder as AddressViewHolder).bind(item, position, fragment)
            }
            // 선택(spinner) 타입
            4 -> {
                (holder as SelectViewHolder).bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            4 -> {
                val binding = ItemFormSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SelectViewHolder(binding)
            }
            1 -> {
                val binding = ItemFormCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CardViewHolder(binding)
            }
            3 -> {
                val binding = ItemFormAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddressViewHolder(binding)
            }
            0, 2,
            5, 6 -> {
                val binding = ItemFormTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextViewHolder(binding)
            }
            else -> {
                // Any other type still gets a text row so creation never fails. onBindViewHolder
                // has no branch for such a type, so that row is never bound.
                val binding = ItemFormTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextViewHolder(binding)
            }
        }
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller has to refresh the RecyclerView
     * after calling it.
     */
    fun setData(data: List<FormItem>) {
        this.formItemList = data
    }

    @StabilityInferred(parameters = 0)
    class TextViewHolder(private val binding: ItemFormTextBinding): RecyclerView.ViewHolder(binding.root) {
        private val phoneWatcher = PhoneNumberFormattingTextWatcher("KR")

        /**
         * Type 6, and any type not listed, keeps the input type from the layout. Type 0 also
         * formats the text as a Korean phone number while typing.
         */
        private fun setTextInputType(itemType: Int?) {
            when (itemType) {
                // 전화번호 입력
                0 -> {
                    binding.value.removeTextChangedListener(phoneWatcher)
                    binding.value.addTextChangedListener(phoneWatcher)
                    binding.value.inputType = InputType.TYPE_CLASS_PHONE
                }
                // 숫자 입력
                2 -> {
                    binding.value.inputType = InputType.TYPE_CLASS_NUMBER
                }
                // 일반 텍스트 입력
                5 -> {
                    binding.value.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
        }

        fun bind(item: FormItem?, position: Int) {
            with(binding) {
                setTextInputType(item?.itemType)
                formItem = item
                executePendingBindings()
            }
        }

    }

    @StabilityInferred(parameters = 0)
    class CardViewHolder(private val binding: ItemFormCardBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FormItem?, position: Int) {
            with(binding) {
                formItem = item
                executePendingBindings()
            }
        }

    }

    @StabilityInferred(parameters = 0)
    class AddressViewHolder(private val binding: ItemFormAddressBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FormItem?, position: Int, fragment: GiftFormFragment) {
            with(binding) {
                formItem = item
                formFragment = fragment
                executePendingBindings()
            }
        }

    }

    // 메인폼의 리사이클러 뷰를 구성할 객체인 SelectViewHolder Class
    inner class SelectViewHolder(private val binding: ItemFormSelectBinding): RecyclerView.ViewHolder(binding.root) {
        private var editvisible:Boolean = false; // 서브폼이 추가되고 첫번째 서브폼이 활성화 되어서 표시되었는지를 확인하는 변수

        /**
         * Created in bind only for items with sub options. SetChildForm dereferences it only after
         * the same non-empty check. The instance is kept when the holder is recycled.
         */
        private var adapter: SubFormAdapter? = null

        // 처음 로딩되거나 메인폼중 하나가 선택될 경우 서브폼을 활성화 시키는 역할을 하는 함수
        // SubFormAdapter가 나누어졌기 때문에 각 메인폼들의 선택 결과를 기억하지 못함.
        // 따라서 이 처리또한 SubFormAdapter에서 하지 못하고 이 SelectViewHolder 코드내에서 처리해줘야 함.
        // 서브폼의 데이터는 각 FormItem 객체 안에 sub_options 멤버 변수로 저장 되어 있음.
        // 이 코드는 메인폼의 선택결과에 따라 필요할 경우 작동하는 로직임
        fun SetChildForm(item: FormItem?, position: Int, selected: Boolean, anim: Boolean){
            // 선택된 아이템 값에 따라서 활성화시킬 sub option 의 리스트를 받아 와서
            // 서브폼 어뎁터의 List<FormItem>값을 설정함.

            item?.run {
                // Callers pass selected = false for spinner position 0, the placeholder row, so
                // the sub form is hidden. anim is true only from the spinner listener. From bind
                // it is false, so restoring a saved choice does not write spinnerSelected again.
                if (selected) {
                    // selected가 있는 경우 아래 처리를 진행하고, 없다면 서브폼을 숨김.
                    if (anim) {
                        // anim인자가 있다는 것은 사용자가 선택함. -> spinnerSelected값을 현재 리스트의 해당 아이템 인덱스로 저장
                        this.spinnerSelected = position;
                    }
                    // With no sub options the sub form keeps whatever visibility it already had.
                    if ((item == null) || item.sub_options.isNullOrEmpty()) {
                        // 서브 옵션이 없다면 그냥 Return함.
                    } else {
                        // Holds at most one item, because both lookups stop at the first match.
                        var sub = getSub(form = item, position = position, rewardType = rewardType)
                        if (sub.isNullOrEmpty()) {
                            binding.subFormList.visibility = View.GONE

                            return
                        }

                        // sub_options의 집합체(sub)가 null이 아니면서도 비워져 있지 않으면 처리
                        adapter!!.formItemList = sub

                        // The sub list has a single row, so refreshing position 0 covers it.
                        adapter!!.notifyItemChanged(0);
                        if (editvisible == false) {
                            editvisible = true;
                        }
                        binding.subFormList.visibility = View.VISIBLE
                        binding.subFormList.requestFocus()
                    }
                } else {
                    // 메인폼 중 spinner list가 열리지 않은 초기의 상태 처리
                    if (anim) {
                        this.spinnerSelected = position;
                    }
                    binding.subFormList.visibility = View.GONE
                }
            }


        }

        // 서브폼 안에 사용자가 수정한 내용을 item 객체에 넣어주기 위한 함수
        fun SetSubData(childForm: FormItem, groupPosition: Int){
            // groupPosition에는 현재 처리하려는 서브폼의 상위 폼의 index 값이 들어옴
            // 따라서, 현재 처리하고자 하는 item값을 구하여 처리하려는 아이템의 sub_options 값을 구하면 되는데, sub_option도 list값에 따라 필요없는 것을 골라 내야 함
            // 때문에 기존의 entity객체인 FormItem을 불러와서 childForm하고 일치하는 아이템인지 확인한 후 group에 변경된 내용을 반드시 저장하여야 함.
            var index:Int = -1;
            // groupPosition comes from the item's index field and is used as a position in
            // formItemList, so index must equal the item's place in the list. Only the first sub
            // option with the same parentSubTitle is replaced. With no match the edit is dropped.
            for (sub_item:FormItem in formItemList[groupPosition].sub_options) {
                if (sub_item.parentSubTitle == childForm.parentSubTitle) {
                    index = formItemList[groupPosition].sub_options.indexOf(sub_item)
                    break;
                }
            }
            if (index != -1) {
                formItemList[groupPosition].sub_options.set(index, childForm)
            }
        }

        fun bind(item: FormItem?) {
            with(binding) {
                formItem = item;

                // getSelectedView returns null until the spinner has laid out its children, so
                // styling the shown text is deferred with post.
                spinner.post(object: Runnable {
                    override fun run() {
                        val spinnerText = (spinner.getSelectedView() as? TextView)
                        spinnerText?.let {
                            val font = ResourcesCompat.getFont(fragment.requireContext(), R.font.noto_sans_kr_regular_hestia)
                            val textColor = ResourcesCompat.getColor(fragment.requireContext().resources, R.color.black, null)
                            it.setTypeface(font)
                            it.setTextColor(textColor)
                            it.textSize = 16f
                            it.setPadding(WalkOnUtils.dpToPx(16, fragment.requireContext()), 0, 0, 0)
                        }
                    }
                })
                executePendingBindings();

                spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                    // The spinner builds a fresh view for the new selection, so the font, colour,
                    // 16sp size and 16dp left padding are applied again. selectedId is the
                    // position, and position 0 is the placeholder.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, selectedId: Int, id: Long) {
                        val spinnerText = (view as? TextView)
                        spinnerText?.let {
                            val font = ResourcesCompat.getFont(fragment.requireContext(), R.font.noto_sans_kr_regular_hestia)
                            val textColor = ResourcesCompat.getColor(fragment.requireContext().resources, R.color.black, null)
                            it.setTypeface(font)
                            it.setTextColor(textColor)
                            it.textSize = 16f
                            it.setPadding(WalkOnUtils.dpToPx(16, fragment.requireContext()), 0, 0, 0)
                        }

                        if (selectedId != 0) {
                            SetChildForm(item!!, selectedId, true, true)
                        } else {
                            SetChildForm(item!!, selectedId, false, true)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        SetChildForm(item!!, 0, false, true)
                    }

                }


                // Edits made in the sub form are written back through SetSubData, using this
                // item's index as its group position.
                if ((item != null) && !(item!!.sub_options.isNullOrEmpty())) {
                    adapter = SubFormAdapter(fragment) {
                        SetSubData(it,item!!.index)
                    }

                    binding.subFormList.setAdapter(adapter)
                    binding.subFormList.setLayoutManager(LinearLayoutManager(fragment.getContext()))

                    // 스피너를 한번도 열어서 선택을 하지 않았을 경우, spinnerSelected의 값은 null이 됨.
                    // 또한 그렇지 않더라도 현재의 스피너 값이 0으로 선택되어 있다면, 처음에는 activity row를 보여주지 않아야 함.
                    if ((item != null) && (item!!.spinnerSelected != null) && (item!!.spinnerSelected != 0)) {
                        SetChildForm(item, item!!.spinnerSelected!!, true, false)
                    } else {
                        SetChildForm(item, if(item != null && item!!.spinnerSelected != null) item!!.spinnerSelected!! else 0, false, false)
                    }

                } else {
                    binding.subFormList.visibility = View.GONE
                }

                // 이미 지급되었거나 마감이 된 응모의 상태 처리하기 위해 스피너를 못열게 처리
                if(item is FormItem && (item!!.isExpired)){
                    binding.spinner.setEnabled(false)
                } else {
                    binding.spinner.setEnabled(true)
                }

            }
        }

        /**
         * Position 0 is the placeholder, so positions are offset by one into options. Position 2,
         * for example, compares parentSubTitle with options[1].choiceId as text. Used when
         * rewardType is not 1.
         */
        fun getProgramSubItem(form: FormItem?, position: Int): ArrayList<FormItem> {
            val result = ArrayList<FormItem>()

            if (position != 0 && form != null) {
                for(item in form.sub_options) {
                    if(item.parentSubTitle == form.options?.get(position - 1)?.choiceId.toString()){
                        result.add(item)
                        break
                    }
                }
            }

            return result
        }

        fun getSub(form: FormItem, position: Int, rewardType: Int) : ArrayList<FormItem>{
            val sub_result = ArrayList<FormItem>()

            // rewardType 1 matches sub options by the spinner label; any other value matches by
            // choice id.
            if (rewardType == 1) {
                sub_result.addAll(getSubItem(form = form, position = position))
            } else {
                sub_result.addAll(getProgramSubItem(form = form, position = position))
            }

            return sub_result
        }

        // 각 폼의 선택된 아이템 위치에 맞는 서브 아이템을 리스트 형태로 반환하는 함수
        fun getSubItem(form: FormItem?, position: Int): ArrayList<FormItem> {
            // spinnerList is indexed without offset, so it includes the placeholder at 0, unlike
            // options. If spinnerList is null, the comparison is against null and only a sub
            // option with a null parentSubTitle matches.
            val result = ArrayList<FormItem>()

            if (form != null) {
                for (item in form.sub_options) {
                    if (form.spinnerList?.get(position).equals(item.parentSubTitle)) {
                        result.add(item)
                        break
                    }
                }
            }

            return result
        }

    }
}
