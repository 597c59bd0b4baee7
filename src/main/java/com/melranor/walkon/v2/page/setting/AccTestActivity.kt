/*
 * Lets the user edit two correction values kept in shared preferences under "initCorrection" and
 * "ThreadCorrection", and restarts the app once they are saved. onCreate inflates the binding
 * before initSettings runs. initSettings copies the stored strings into two text fields and wires
 * the back button. On a tap, blank or non-numeric input shows a toast and saves nothing; valid
 * input is stored exactly as typed, and one second later the app restarts and the process exits.
 */
package com.melranor.walkon.v2.page.setting

import android.os.Bundle
import android.widget.Toast
import com.melranor.walkon.databinding.WalkonActivityAccTestBinding
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.v2.deprecated.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccTestActivity : BaseActivity() {

    private lateinit var binding: WalkonActivityAccTestBinding

    /**
     * Must run only after onCreate has assigned binding, because it reads and writes binding
     * fields directly.
     */
    private fun initSettings() {

        // Both values are read, shown and saved as strings, never as floats.
        val initCorrection = SharedPreferenceUtil.getSharedPreference(application, "initCorrection", "0.7")
        val threadCorrection = SharedPreferenceUtil.getSharedPreference(application, "ThreadCorrection", "0.8")

        binding.initCorrection.setText(initCorrection)
        binding.ThreadCorrection.setText(threadCorrection)


        binding.backButton.setOnClickListener {

            if(binding.initCorrection.text.toString().isBlank()){
                Toast.makeText(application, "빈값은 입력할 수 없습니다.",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(binding.ThreadCorrection.text.toString().isBlank()){
                Toast.makeText(application, "빈값은 입력할 수 없습니다.",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The two toFloat calls only validate the input and their results are discarded. An
            // entry like "0.7a" in either field throws before anything is written, so neither
            // value is saved.
            try {
                binding.initCorrection.text.toString().toFloat()
                binding.ThreadCorrection.text.toString().toFloat()

                SharedPreferenceUtil.putSharedPreference(
                    application, "initCorrection",
                    binding.initCorrection.text.toString())
                SharedPreferenceUtil.putSharedPreference(
                    application, "ThreadCorrection",
                    binding.ThreadCorrection.text.toString())

                // Both values are already saved when this coroutine starts. Its scope is created
                // here rather than taken from the activity, so the delayed restart is not
                // cancelled with the activity.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)

                    // Restart the app so the new correction values take effect
                    val task = CoroutineScope(Dispatchers.Main).async(Dispatchers.IO) {
                        walkONApplication.restartApplication()
                        finishAffinity()
                        System.runFinalization()
                        System.exit(0)
                    }
                    // Suspends the outer coroutine while the exit sequence runs; System.exit(0)
                    // ends the process, so nothing after it executes.
                    task.await()
                }

            }catch (e: Exception){
                Toast.makeText(application, "올바른 값을 입력해 주세요",Toast.LENGTH_SHORT).show()
            }
        }

    }


    /**
     * binding must be inflated and set as the content view before initSettings reads its fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "테스트"
        binding = WalkonActivityAccTestBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        initSettings()

    }

    override fun onResume() {
        super.onResume()
    }
}
