package com.melranor.walkon

import com.android.volley.RequestQueue
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.Signature
import android.os.Handler
import android.os.Looper
import com.melranor.walkon.engine.WalkonEngine
import org.robolectric.Robolectric
import android.security.keystore.KeyGenParameterSpec
import org.robolectric.Shadows.shadowOf
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The app's Application as Robolectric runs it (Robolectric picks up "Test" + the manifest's
 * Application class by name), on a host that has what a device has: a fresh process for each test
 * (the app's process-wide singletons start empty), a signed package (the app's secure prefs derive
 * their key from the signing certificate), an Android keystore (its encrypted prefs keep their
 * master key there; here a software one under the provider name "AndroidKeyStore"), the backend
 * (the replacement server, up before the app reads its base URLs), and a step engine that binds.
 */
class TestWalkONApplication : WalkONApplication() {
    override fun onCreate() {
        startWithFreshProcessState()
        if (Security.getProvider(PROVIDER) == null) Security.addProvider(SoftwareAndroidKeyStore())
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures =
            arrayOf(Signature("3082010a0282010100c0ffee"))
        BackendRule.startFor(this)
        super.onCreate()
        // steps were just sent: coming to the foreground forces no upload of its own, which would
        // outlive the test and reach the next test's server with a token it does not know
        com.melranor.walkon.v2.utils.PrefManager.getInstance().putLong("last_transfer_sync_time", System.currentTimeMillis())
    }

    /**
     * Binds the real engine service, as Android would; Robolectric alone hands over no binder. As on
     * a device, the service starts on the main thread after the caller's turn, from whichever thread
     * it binds (the account sync ends on a worker thread when its last task is one): Robolectric
     * creates services on the main thread only, and runs the queued frames while it does, which inside
     * a fragment transaction (a screen's onViewCreated binds) would make a pager's own transaction fail
     * and leave its page empty.
     */
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        if (service.component?.className != WalkonEngine::class.java.name) return super.bindService(service, conn, flags)
        val bind = Runnable {
            // an earlier test's app binding late, from a worker thread of its own, has no process here
            if (org.robolectric.RuntimeEnvironment.getApplication() !== this) return@Runnable
            val engine = Robolectric.buildService(WalkonEngine::class.java, service).create().get()
            conn.onServiceConnected(service.component, engine.onBind(service))
        }
        Handler(Looper.getMainLooper()).post(bind)
        return true
    }

    private fun startWithFreshProcessState() {
        // As the platform's default handler does, report a crash of another thread; the app's own
        // handler (made in onCreate) passes on to this one, and a null here would make it throw,
        // which kills coroutine workers for good (Dispatchers.IO stops after 64 of them).
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }
        // the last test's requests end with its process: none may answer into this one
        (NetworkManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null) as NetworkManager?)
            ?.queue?.apply { cancelAll(RequestQueue.RequestFilter { true }); stop() }
        // no FirebaseApp yet: the app's start makes one for this process
        com.google.firebase.FirebaseApp.clearInstancesForTest()
        // no challenge list has been observed yet in a fresh process
        com.melranor.walkon.v2.task.BehaviorWorker.isChallengeListUpdate = false
        // Compose's main dispatcher is made once a process: a frame it asked for before the last
        // test's looper was reset never comes, and it would wait for it for good
        val dispatcher = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher")
        (dispatcher.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val main = dispatcher.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        main.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
            .set(main, Class.forName(dispatcher.name + "\$Companion\$Main\$2").getField("INSTANCE").apply { isAccessible = true }.get(null))
        main.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(main, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        // the file provider's folders are read once a process: the last test's data dir is gone
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        for ((owner, field) in PROCESS_SINGLETONS) {
            val f = try {
                Class.forName(owner).getDeclaredField(field)
            } catch (e: ReflectiveOperationException) {
                continue
            }
            f.isAccessible = true
            f.set(null, null)
        }
    }

    private class SoftwareAndroidKeyStore : Provider(PROVIDER, 1.0, "software stand-in for the Android keystore") {
        init {
            put("KeyStore.$PROVIDER", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = KEYS[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            KEYS[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            KEYS.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(KEYS.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineSize(): Int = KEYS.size
        override fun engineIsKeyEntry(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** Makes an AES key for a KeyGenParameterSpec and keeps it under the spec's alias. */
    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            generator.init(spec?.keySize?.takeIf { it > 0 } ?: 256)
            return generator.generateKey().also { key -> spec?.let { KEYS[it.keystoreAlias] = key } }
        }
    }

    companion object {
        /** Static fields that live as long as the app's process and hold its context or prefs. */
        val PROCESS_SINGLETONS = listOf(
            "com.melranor.walkon.v2.utils.PrefManager" to "sInstance",
            "com.melranor.walkon.v2.utils.PrefManager" to "sPref",
            "com.melranor.walkon.v2.utils.PrefManager" to "encryptedPref",
            "com.melranor.walkon.v2.utils.FontManager" to "sInstance",
            "com.melranor.walkon.v2.utils.WalkOnAccountUtils\$SecretPrefManager" to "sSecretPrefManagerRef",
            "com.melranor.walkon.v2.utils.WalkOnAccountUtils\$EncryptedPrefManager" to "encryptedPrefManagerWeakReference",
            "com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager" to "instance",
            "com.melranor.walkon.walkon_model.transitory.WalkOnData" to "sInstanceRef",
            "com.melranor.walkon.walkon_local_db.provider.deprecated.WalkONDbOpenHelper" to "mDbOpenHelperRef",
            "com.melranor.walkon.engine.database.AppDatabase" to "INSTANCE",
            "com.melranor.walkon.engine.WalkonManager" to "walkonEngine",
            "androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory" to "_instance",
            "com.melranor.walkon.engine.stepcounter.WalkonStepCounter" to "instance",
            "com.melranor.walkon.engine.stepcounter.StepConterHandler" to "instance",
            "com.melranor.walkon.engine.stepcounter.StepDetectHandler" to "instance",
            "com.melranor.walkon.engine.stepcounter.StepPedometerHandler" to "instance",
        )
        const val PROVIDER = "AndroidKeyStore"
        val KEYS = HashMap<String, Key>()
    }
}
