/*
 * Stores and reads the signed-in user's account and profile values in two back ends. Secrets (uid,
 * access token, UUID, token) go to an encrypted preference file through EncryptedPrefManager. On a
 * read miss they are looked up in the older SecretPrefManager store, which holds hex-encoded AES
 * ciphertext in the getSp preferences. Any value found there is copied forward into the encrypted
 * file. Plain profile fields go straight to the getSp preferences, except weight and the profile
 * signature, which go through PrefManager. Both managers are weakly cached singletons, so they can
 * be rebuilt between calls.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.melranor.walkon.v2.constants.WalkOnNet;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WalkOnAccountUtils extends WalkOnUtils {

    /**
     * Reads values kept in the getSp preferences as hex text of AES/CBC ciphertext, whose key and
     * IV are both derived from the app's signing certificate digest. Decrypted results are cached
     * per key in memory.
     */
    public static class SecretPrefManager {

        private final Context mCtx;
        /**
         * Per-key cache of decrypted values. It lives only as long as this instance, which the
         * weak reference lets the garbage collector drop.
         */
        private Map<String, String> mSecretTable;
        /**
         * Stays null when key setup fails in the constructor. In that case decrypt returns every
         * stored value unchanged.
         */
        private SecretPrefManager.AesCipher mAesCipher;

        /**
         * Falls back to the stored text itself in three cases: there is no cipher, the text is
         * null or empty, or AES decryption fails. Callers therefore always get something back for
         * a non-empty stored value.
         */
        @Nullable
        private String decrypt(String value) {
            if(mAesCipher == null) {
                return value;
            }

            final byte[] encBytes = SecretPrefManager.AesCipher.hexToByteArray(value);
            if(encBytes == null) {
                return value;
            }

            final byte[] decBytes = mAesCipher.decrypt(encBytes);
            if(decBytes == null) {
                return value;
            }

            // Decodes the plaintext bytes with the platform default charset.
            return new String(decBytes);
        }

        /**
         * A weak reference, so the instance and its cache can be collected once no caller holds
         * them. The next getInstance then builds a fresh one and re-derives the key.
         */
        static WeakReference<SecretPrefManager> sSecretPrefManagerRef;

        public SecretPrefManager(Context context) {
            mCtx = context;
            mSecretTable = new HashMap<>();

            // A 32-byte SHA-256 digest becomes 64 hex characters. These are decoded back to 32
            // bytes and split into a 16-byte key and a 16-byte IV.
            String signatureKey = SecretPrefManager.AesCipher.getSignatureKey(context);
            byte[] keyBytes = SecretPrefManager.AesCipher.getAESKey(signatureKey);
            byte[] ivBytes = SecretPrefManager.AesCipher.getInitializationVector(signatureKey);
            // Empty key arrays pass this check. SecretKeySpec then throws IllegalArgumentException
            // for the empty key, the catch below swallows it, and mAesCipher stays null.
            if((keyBytes != null) && (ivBytes != null)) {
                try {
                    mAesCipher = new SecretPrefManager.AesCipher(keyBytes, ivBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The context given on first creation is kept by the instance, and later calls reuse it
         * until the instance is collected.
         */
        public static SecretPrefManager getInstance(Context context) {
            SecretPrefManager instance = (sSecretPrefManagerRef != null) ? sSecretPrefManagerRef.get() : null;
            if(instance == null) {
                instance = new SecretPrefManager(context);
                sSecretPrefManagerRef = new WeakReference<>(instance);
            }
            return instance;
        }

        /**
         * Empties only the in-memory cache. The stored preference values are untouched and are
         * decrypted again on the next read.
         */
        public void clear() {
            if(mSecretTable != null) {
                if (!mSecretTable.isEmpty()) {
                    mSecretTable.clear();
                }
            }
        }

        /**
         * Serves from the cache first. On a miss, or on a cached empty value, it reads the getSp
         * preferences, decrypts, and caches the result. It returns null when the key is absent
         * there.
         */
        public synchronized String getString(String key) {
            String raw = null;

            if(mSecretTable.containsKey(key)) {
                raw = mSecretTable.get(key);
            }

            if(TextUtils.isEmpty(raw)) {
                raw = getSp(mCtx).getString(key, null);
                if (!TextUtils.isEmpty(raw)) {
                    raw = decrypt(raw);
                    // What gets cached is whatever decrypt returned, so a value that failed to
                    // decrypt is cached and returned in its raw hex form.
                    mSecretTable.put(key, raw);
                }
            }

            return raw;
        }

        /**
         * AES/CBC with PKCS5 padding, built from a caller-supplied key and IV, plus static helpers
         * that turn the app signature into that key and IV.
         */
        public static class AesCipher {

            protected Cipher ecipher;
            protected Cipher dcipher;
            static final byte[] HEX_CHAR_TABLE = { (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f' };

            /**
             * Both ciphers share one key and one IV, so every value is decrypted with the same IV.
             * If the algorithm is unavailable the ciphers stay null.
             */
            public AesCipher(byte[] keyBytes, byte[] ivBytes) throws InvalidKeyException, InvalidAlgorithmParameterException {
                try {
                    IvParameterSpec paramSpec = new IvParameterSpec(ivBytes);
                    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

                    // Create the ciphers
                    ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                    // Initiate the ciphers
                    ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
                    dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Cipher.doFinal resets the cipher to its initialized state, so dcipher can be reused
             * for each value. Any exception, including bad padding or a null cipher, yields null.
             */
            public byte[] decrypt(byte[] encBytes) {
                try {
                    // Decrypt
                    return dcipher.doFinal(encBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Writes two characters per byte, high nibble first. The byte 0xA7 uses table entries
             * 10 and 7, giving "a7", so the output is twice the input length.
             */
            public static String getHexString(byte[] digest) {
                byte[] buffer = new byte[digest.length * 2];
                int bufIndex = 0;
                for( byte b : digest ) {
                    // Masking with 0x00FF stops a negative byte from sign-extending before the
                    // shift, which keeps the index within 0 to 15.
                    buffer[bufIndex++] = HEX_CHAR_TABLE[(b & 0x00FF) >>> 4];
                    buffer[bufIndex++] = HEX_CHAR_TABLE[b & 0xF];
                }
                try {
                    return new String(buffer, "ASCII"); // force no input characters outside ASCII range
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            /**
             * Hashes only the first signing certificate with SHA-256 and returns the 64-character
             * lowercase hex form. If the package lookup or digest fails, shaBytes stays null.
             */
            public static String getSignatureKey(Context ctx) {

                byte[] shaBytes = null;
                try {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);;
                    if((packageInfo != null) && (packageInfo.signatures != null) && (packageInfo.signatures.length > 0)) {
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        md.update(packageInfo.signatures[0].toByteArray());
                        shaBytes = md.digest();
                    }
                } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                return SecretPrefManager.AesCipher.getHexString(shaBytes);
            }

            /**
             * Takes the first half of the decoded bytes. For a 64-character hex digest that gives
             * 32 bytes, of which bytes 0 to 15 become a 16-byte AES key.
             */
            public static byte[] getAESKey(String signatureKey) {
                byte[] shaKeyBytes = hexToByteArray(signatureKey);
                if(shaKeyBytes == null) {
                    // Returns an empty array rather than null, so the constructor's null check
                    // does not reject it.
                    return "".getBytes();
                }

                int keyLen = shaKeyBytes.length / 2;
                byte[] retVal = new byte[keyLen];
                System.arraycopy(shaKeyBytes, 0, retVal, 0, shaKeyBytes.length/2);
                return retVal;
            }

            /**
             * Copies half the decoded length starting at fixed offset 16. For a 32-byte digest
             * that is bytes 16 to 31, the half not used by getAESKey.
             */
            public static byte[] getInitializationVector(String signatureKey) {
                byte[] shaKeyBytes = hexToByteArray(signatureKey);
                if(shaKeyBytes == null) {
                    return "".getBytes();
                }

                int keyLen = shaKeyBytes.length / 2;
                byte[] retVal = new byte[keyLen];
                System.arraycopy(shaKeyBytes, 16, retVal, 0, shaKeyBytes.length/2);
                return retVal;
            }

            /**
             * Decodes pairs of hex characters. An odd trailing character is ignored, and "0aff"
             * yields the bytes 10 and -1. It returns null for null or empty input.
             */
            public static byte[] hexToByteArray(String hex) {
                if(hex == null || hex.length()==0) {
                    return null;
                }

                byte[] retVal = new byte[hex.length()/2];

                for(int i=0; i<retVal.length; i++) {
                    retVal[i] = (byte) Integer.parseInt(hex.substring(i*2, (i*2)+2), 16);
                }

                return retVal;
            }
        }

    }

    /**
     * Wraps an AndroidX EncryptedSharedPreferences file. Keys are encrypted with AES-SIV and
     * values with AES-GCM under the default master key.
     */
    public static class EncryptedPrefManager {
        static WeakReference<WalkOnAccountUtils.EncryptedPrefManager> encryptedPrefManagerWeakReference;
        private SharedPreferences encryptedPreference;
        /**
         * Static, and assigned by getInstance before the constructor reads it, so a direct
         * construction uses whatever context was set last.
         */
        private static Context context;
        private MasterKey masterKey;

        public EncryptedPrefManager() {
            try {
                masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
                // The file name is the package name plus a fixed suffix. Deterministic AES-SIV key
                // encryption lets the same plain key find the same entry on every read.
                encryptedPreference = EncryptedSharedPreferences.create(
                    context,
                    context.getPackageName() + "_encrypted_preferences",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (GeneralSecurityException | IOException e) {
                // If creating the key or the file fails, encryptedPreference stays null for this
                // instance.
                e.printStackTrace();
            }
        }

        public static WalkOnAccountUtils.EncryptedPrefManager getInstance(Context ctx) {
            // Must run before any construction below, because the constructor reads this static
            // field.
            context = ctx;

            EncryptedPrefManager encryptedPrefManager = null;
            if(encryptedPrefManagerWeakReference != null) {
                encryptedPrefManager = encryptedPrefManagerWeakReference.get();
            }
            if(encryptedPrefManager == null) {
                encryptedPrefManager = new EncryptedPrefManager();
                encryptedPrefManagerWeakReference = new WeakReference<>(encryptedPrefManager);
            }
            return encryptedPrefManager;
        }

        /**
         * Returns an empty string, never null, for a missing key. On a SecurityException it opens
         * a new instance, registers it as the shared one, and reads the value from it.
         */
        public synchronized String getString(String key) {
            String value;
            try {
                value = encryptedPreference.getString(key, "");
            } catch (SecurityException e) {
                // 에러 발생시 새로운 인스턴스를 다시 할당
                EncryptedPrefManager encryptedPrefManager = new WalkOnAccountUtils.EncryptedPrefManager();
                encryptedPrefManagerWeakReference = new WeakReference<>(encryptedPrefManager);
                value = encryptedPrefManager.encryptedPreference.getString(key, "");
            }
            return value;
        }

        public synchronized void putString(String key, String value) {
            // Null or empty values are not written, so an existing entry cannot be cleared or
            // blanked through this method.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            SharedPreferences.Editor editor = encryptedPreference.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the value is on disk before the method returns.
            editor.commit();
        }

    }

    /**
     * Plain getSp accessor. It returns null when no email has been stored.
     */
    public static String getAccount(Context ctx) {
        return getSp(ctx).getString("my_account_email", null);
    }

    public static void putAccount(Context ctx, String val) {
        getSp(ctx).edit().putString("my_account_email", val).apply();
    }

    public static String getWalkOnPw(Context ctx) {
        return getSp(ctx).getString("my_account_password", null);
    }

    public static void putWalkOnPw(Context ctx, String val) {
        getSp(ctx).edit().putString("my_account_password", val).apply();
    }

    /**
     * Reads the encrypted store and returns "" if that read throws. On an empty result it tries
     * the legacy SecretPrefManager store and copies any value it finds forward. Unlike the other
     * secret getters, it maps a missing value to "".
     */
    public static String getWalkOnUid(Context ctx) {

        String uid;
        try {
            uid = WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).getString("walkon_id");
        } catch(Exception ignored) {
            return "";
        }

        try {
            if(uid == null || uid.isEmpty()) {
                uid = WalkOnAccountUtils.SecretPrefManager.getInstance(ctx).getString("walkon_id");
                // When the legacy value is null or empty, putString writes nothing, so the
                // encrypted store stays empty and the fallback repeats on each call.
                putWalkOnUid(ctx, uid);
            }
            if(uid == null) {
                return "";
            }
        } catch(Exception ignored) {
        }

        return uid;
    }

    public static void putWalkOnUid(Context ctx, String val) {
        WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).putString("walkon_id", val);
    }

    /**
     * Same fallback-and-copy path as getWalkOnUid, but without the exception guard. It can return
     * null when neither store has the token.
     */
    public static String getWalkOnAccessToken(Context ctx) {
        String token = WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).getString("walkon_access_token");
        if (token == null || token.isEmpty()) {
            token = WalkOnAccountUtils.SecretPrefManager.getInstance(ctx).getString("walkon_access_token");
            putWalkOnAccessToken(ctx, token);
        }
        return token;
    }

    public static void putWalkOnAccessToken(Context ctx, String token) {
        WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).putString("walkon_access_token", token);
    }

    /**
     * Returns null when neither the encrypted nor the legacy store has the UUID.
     */
    public static String getWalkOnUUID(Context ctx) {
        String uuid = WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).getString("walkon_uuid");
        if (uuid == null || uuid.isEmpty()) {
            uuid = WalkOnAccountUtils.SecretPrefManager.getInstance(ctx).getString("walkon_uuid");
            putWalkOnUUID(ctx, uuid);
        }
        return uuid;
    }

    public static void putWalkOnUUID(Context ctx, String uuid) {
        WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).putString("walkon_uuid", uuid);
    }

    public static String getWalkOnToken(Context ctx) {
        String token = WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).getString("walkon_token");
        if (token == null || token.isEmpty()) {
            token = WalkOnAccountUtils.SecretPrefManager.getInstance(ctx).getString("walkon_token");
            putWalkOnToken(ctx, token);
        }
        return token;
    }

    public static void putWalkOnToken(Context ctx, String val) {
        WalkOnAccountUtils.EncryptedPrefManager.getInstance(ctx).putString("walkon_token", val);
    }

    /**
     * Returns 0 when unset. The same value may also be stored by putGender.
     */
    public static int getGender(Context ctx) {
        return getSp(ctx).getInt("my_gender", 0);
    }

    public static void putGender(Context ctx, int val) {
        getSp(ctx).edit().putInt("my_gender", val).apply();
    }

    /**
     * -1 marks an unset birthday. It is stored in the scale written by putUser.
     */
    public static long getBirthday(Context ctx) {
        return getSp(ctx).getLong("my_birth_day", -1);
    }

    public static void putBirthday(Context ctx, long val) {
        getSp(ctx).edit().putLong("my_birth_day", val).apply();
    }

    public static int getHeight(Context ctx) {
        return getSp(ctx).getInt("my_height", -1);
    }

    public static void putHeight(Context ctx, int val) {
        getSp(ctx).edit().putInt("my_height", val).apply();
    }

    public static String getActiveNickname(Context ctx) {
        return getSp(ctx).getString("my_name", "");
    }

    public static void putActiveNickname(Context ctx, String val) {
        getSp(ctx).edit().putString("my_name", val).apply();
    }

    public static String getProfileImg(Context ctx) {
        return getSp(ctx).getString("my_profile_image_url", null);
    }

    public static void putProfileImg(Context ctx, String val) {
        getSp(ctx).edit().putString("my_profile_image_url", val).apply();

        // Each write stores the current time in a separate PrefManager key, so readers of that key
        // see a new value whenever the image changes.
        PrefManager.getInstance().putString("my_profile_signature", String.valueOf(System.currentTimeMillis()));
    }

    public static void deleteProfileImg(Context ctx) {
        // In SharedPreferences, putting null behaves like remove, so getProfileImg returns its
        // null default afterwards.
        getSp(ctx).edit().putString("my_profile_image_url", null).apply();

        PrefManager.getInstance().putString("my_profile_signature", String.valueOf(System.currentTimeMillis()));
    }

    public static String getAddress(Context ctx) {
        return getSp(ctx).getString("my_address", null);
    }

    public static void putAddress(Context ctx, String val) {
        getSp(ctx).edit().putString("my_address", val).apply();
    }

    public static String getCompany(Context ctx) {
        return getSp(ctx).getString("my_company", null);
    }

    public static void putCompany(Context ctx, String val) {
        getSp(ctx).edit().putString("my_company", val).apply();
    }

    public static String getPhoneNo(Context ctx) {
        return getSp(ctx).getString("my_phone_no", "");
    }

    public static void putPhoneNo(Context ctx, String val) {
        getSp(ctx).edit().putString("my_phone_no", val).apply();
    }

    /**
     * Name, image, gender, birthday, height, address and company are always overwritten, even with
     * null. Phone, email and content are written only when non-empty, so their previous values
     * survive otherwise.
     */
    public static void putUser(Context ctx, WalkOnNet.Response.Parser.User user) {
        WalkOnAccountUtils.putActiveNickname(ctx, user.name);
        WalkOnAccountUtils.putProfileImg(ctx, user.profile);
        WalkOnAccountUtils.putGender(ctx, user.gender);
        // Scaled by 1000 before storing, so a birth value of 946684800 is saved as 946684800000.
        WalkOnAccountUtils.putBirthday(ctx, user.birth * 1000L);
        WalkOnAccountUtils.putHeight(ctx, user.height);

        WalkOnAccountUtils.putAddress(ctx, user.address);
        WalkOnAccountUtils.putCompany(ctx, user.company);
        // Weight goes to the PrefManager store, not getSp, so it is read back through PrefManager.
        PrefManager.getInstance().putDouble("my_weight", user.weight);

        if(!TextUtils.isEmpty(user.phoneno)) {
            WalkOnAccountUtils.putPhoneNo(ctx, user.phoneno);
        }
        if(!TextUtils.isEmpty(user.email)) {
            WalkOnAccountUtils.putAccount(ctx, user.email);
        }

        if(user.content != null && !TextUtils.isEmpty(user.content)) {
            WalkOnAccountUtils.putContent(ctx, user.content);
        }

    }

    /**
     * 0 is returned when no sign-up time has been recorded.
     */
    public static long getSignUpTime(Context ctx) {
        return getSp(ctx).getLong("signup_time", 0);
    }

    public static void putSignUpTime(Context ctx, long val) {
        getSp(ctx).edit().putLong("signup_time", val).apply();
    }

    public static long getLastGiftCheckTime(Context ctx) {
        return getSp(ctx).getLong("last_check_gift_time", 0);
    }

    public static void putLastGiftCheckTime(Context ctx, long val) {
        getSp(ctx).edit().putLong("last_check_gift_time", val).apply();
    }

    public static String getContent(Context ctx) {
        return getSp(ctx).getString("my_profile_content", null);
    }

    public static void putContent(Context ctx, String val) {
        getSp(ctx).edit().putString("my_profile_content", val).apply();
    }

}
