/*
 * Screen that runs the text in an input field through AES.encByKey or AES.decByKey, depending on
 * which radio button is checked. It shows the result and copies it to the clipboard with a toast.
 */
package com.melranor.walkon.v2.page.main.test

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View

import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityHashedUidBinding
import com.melranor.walkon.v2.deprecated.BaseActivity
import com.melranor.walkon.v2.utils.AES
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class HashedUidActivity : BaseActivity() {

    private lateinit var binding: ActivityHashedUidBinding

    fun convertText(v: View) {
        // Only radio_binary selects encryption. Any other checked id, including -1 when no button
        // is checked, selects decryption.
        val conversion = binding.radioGroupConversionType.checkedRadioButtonId
        val input = binding.editTextInput.text.toString()
        // An exception from either AES call or from the clipboard copy clears the result view
        // instead of crashing, and no toast is shown.
        try {
            if (conversion == R.id.radio_binary) {
                binding.textViewConverted.text = AES.encByKey("PLACEHOLDER_AES_KEY", input)
            } else {
                binding.textViewConverted.text = AES.decByKey("PLACEHOLDER_AES_KEY", input)
            }
            copyToClipboard(binding.textViewConverted.text.toString())
        } catch (e: Exception) {
            binding.textViewConverted.text = ""
        }
    }

    private fun copyToClipboard(data: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("simple text", data)
        clipboard.setPrimaryClip(clip)
        WalkOnToast.show(this, "클립보드에 복사되었습니다.")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "변환"
        // binding is lateinit, so it must be set here before convertText or copyToClipboard read
        // it; reading it earlier throws.
        binding = ActivityHashedUidBinding.inflate(
            layoutInflater
        )
        val view: View = binding.root
        setContentView(view)
    }
}
