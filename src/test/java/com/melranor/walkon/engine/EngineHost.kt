package com.melranor.walkon.engine

import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.melranor.walkon.BackendRule
import com.melranor.walkon.WalkONApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlin.concurrent.thread

/**
 * What the engine's tests share: the app as the host runs it, the engine it binds for a signed-in
 * user, sensor events through Robolectric's SensorManager, and workers run as WorkManager runs them.
 * Work off the main thread is awaited while the main looper keeps running, as on a device.
 */
object EngineHost {
    val app: WalkONApplication get() = ApplicationProvider.getApplicationContext()
    val sensors: SensorManager get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(done: () -> Boolean): Boolean {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(30)
        }
        return done()
    }

    /** Room refuses the main thread; the main looper keeps running meanwhile. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val t = thread { result = runCatching(block) }
        waitFor { !t.isAlive }
        return result!!.getOrThrow()
    }

    /** Signs in and lets the app start its step engine on a phone with this step sensor. */
    fun startEngine(backend: BackendRule, sensorType: Int): WalkonEngine {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(sensorType))
        backend.signIn()
        app.startStepService(app)
        idle()
        return WalkonManager.walkonEngine
    }

    /** The app in the foreground: the engine counts at once instead of buffering. */
    fun foreground() {
        WalkONApplication.setAppStatusOf(app, true)
        idle()
    }

    fun sense(sensorType: Int, vararg values: Float) {
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(sensorType))
                .setValues(values).setTimestamp(System.nanoTime()).build()
        )
    }

    /** The phone's network as a device reports it when it reaches the internet. */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Which of its step counters the running engine picked. */
    fun counterType(): String {
        val field = com.melranor.walkon.engine.stepcounter.WalkonStepCounter::class.java.getDeclaredField("stepCounter")
        field.isAccessible = true
        return (field.get(WalkonManager.walkonEngine.walkonStepCounter) as com.melranor.walkon.engine.stepcounter.StepCounter).getStepCounterType()
    }

    fun title(id: Int): String? =
        notifications.getNotification(id)?.extras?.getCharSequence("android.title")?.toString()

    fun runWorker(cls: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableWorker.Result {
        val future = TestListenableWorkerBuilder.from(app, cls).setInputData(input).build().startWork()
        waitFor { future.isDone }
        return future.get()
    }

    fun uniqueWork(name: String): List<WorkInfo> {
        val future = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name)
        waitFor { future.isDone }
        return future.get()
    }

    /** Runs block in a zone where the local time now is the given hour (sleep windows are local). */
    fun <T> atLocalHour(hour: Int, block: () -> T): T {
        val saved = TimeZone.getDefault()
        val nowUtcMinutes = (System.currentTimeMillis() / 60000) % (24 * 60)
        val offset = ((hour * 60 + 30 - nowUtcMinutes) % (24 * 60) + 24 * 60) % (24 * 60)
        TimeZone.setDefault(SimpleTimeZone((offset * 60000).toInt(), "local-$hour"))
        try {
            return block()
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
