// Stand-in for firebase-dynamic-links classes com.google.firebase.dynamiclinks.FirebaseDynamicLinks,
// DynamicLink (+ builders) and ShortDynamicLink (the SDK is not served here). Nothing goes to the network:
// the "short" link is the long dynamic link built locally from the builder's parameters
// (<domainUriPrefix>/?link=...&apn=...&amv=...&afl=...&ibi=...&isi=...&imv=...&st=...&sd=...&si=...).
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * This stub has no warnings member, unlike the real interface, which also offers getWarnings().
 */
public interface ShortDynamicLink {
    public val shortLink: Uri?
    public val previewLink: Uri?
}

public class DynamicLink internal constructor(public val uri: Uri) {

    public class AndroidParameters internal constructor(internal val params: Map<String, String>) {
        public class Builder(public val packageName: String) {
            public var minimumVersion: Int = 0
            public var fallbackUrl: Uri? = null
            public fun build(): AndroidParameters = AndroidParameters(
                linkedMapOf("apn" to packageName).apply {
                    if (minimumVersion != 0) put("amv", minimumVersion.toString())
                    fallbackUrl?.let { put("afl", it.toString()) }
                }
            )
        }
    }

    public class IosParameters internal constructor(internal val params: Map<String, String>) {
        public class Builder(public val bundleId: String) {
            public var appStoreId: String? = null
            public var minimumVersion: String? = null
            public var fallbackUrl: Uri? = null
            public fun build(): IosParameters = IosParameters(
                linkedMapOf("ibi" to bundleId).apply {
                    appStoreId?.let { put("isi", it) }
                    minimumVersion?.let { put("imv", it) }
                    fallbackUrl?.let { put("ifl", it.toString()) }
                }
            )
        }
    }

    public class SocialMetaTagParameters internal constructor(internal val params: Map<String, String>) {
        public class Builder {
            public var title: String? = null
            public var description: String? = null
            public var imageUrl: Uri? = null
            public fun build(): SocialMetaTagParameters = SocialMetaTagParameters(
                linkedMapOf<String, String>().apply {
                    title?.let { put("st", it) }
                    description?.let { put("sd", it) }
                    imageUrl?.let { put("si", it.toString()) }
                }
            )
        }
    }

    public class Builder internal constructor() {
        public var link: Uri? = null
        public var domainUriPrefix: String? = null
        private var android: AndroidParameters? = null
        private var ios: IosParameters? = null
        private var social: SocialMetaTagParameters? = null

        public fun setAndroidParameters(parameters: AndroidParameters): Builder = apply { android = parameters }
        public fun setIosParameters(parameters: IosParameters): Builder = apply { ios = parameters }
        public fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters): Builder = apply { social = parameters }

        /** The long link: the domain prefix with link and every parameter in the query. */
        public fun buildDynamicLink(): DynamicLink {
            val prefix = requireNotNull(domainUriPrefix) { "FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain()." }
            val b = Uri.parse(if (prefix.endsWith("/")) prefix else "$prefix/").buildUpon()
            link?.let { b.appendQueryParameter("link", it.toString()) }
            listOfNotNull(android?.params, ios?.params, social?.params).forEach { params ->
                params.forEach { (k, v) -> b.appendQueryParameter(k, v) }
            }
            return DynamicLink(b.build())
        }

        /** Resolves at once with the long link (no shortening service here). */
        public fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val long = try {
                buildDynamicLink().uri
            } catch (e: IllegalArgumentException) {
                return Tasks.forException(e)
            }
            return Tasks.forResult(object : ShortDynamicLink {
                override val shortLink: Uri? = long
                override val previewLink: Uri? = long.buildUpon().appendQueryParameter("d", "1").build()
            })
        }
    }
}

public class FirebaseDynamicLinks internal constructor() {
    public fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    public companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        public fun getInstance(): FirebaseDynamicLinks = instance
    }
}
