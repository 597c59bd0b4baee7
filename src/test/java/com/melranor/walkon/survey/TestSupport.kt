package com.melranor.walkon.survey

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Idles the main looper until done() holds (bounded), letting network and IO threads answer. */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

/** Every text shown under root. */
fun texts(root: View): List<String> {
    root.measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST),
    )
    root.layout(0, 0, 1080, root.measuredHeight.coerceAtLeast(1920))
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** A request to the backend as another client of it (steps upload, the Q&A web page) would send it. */
fun post(base: String, path: String, token: String, json: String, method: String = "POST"): String {
    val c = URL(base + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.setRequestProperty("accessToken", "Bearer $token")
    c.outputStream.use { it.write(json.toByteArray()) }
    return c.inputStream.bufferedReader().readText()
}

