/*
 * Keeps a process-wide singleton over two preference stores: the default plain SharedPreferences
 * and an EncryptedSharedPreferences file keyed by a MasterKey. Four credential keys are written to
 * and read from the encrypted store, and every other value lives in the plain store. When the
 * master key or the encrypted file cannot be created, the encrypted store is simply the plain
 * store. In that case getString decrypts stored values with AesCipher. getString also moves
 * credential values that are found only in the plain store into the encrypted store on first read.
 * Doubles are stored as their raw long bits.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils.SecretPrefManager.AesCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class PrefManager
{
    /**
     * Created lazily by getInstance(Context) and replaced by clear().
     */
    private static PrefManager sInstance = null;

    /**
     * Both stores are static but are assigned in the constructor, so each new instance repoints
     * them for every holder.
     */
    private static SharedPreferences sPref = null;
    private static SharedPreferences encryptedPref = null;

    /**
     * Caches decrypted legacy credential values by key; it is filled only by the migration path in
     * getString.
     */
    private Map<String, String> mSecurePreferenceInfo = new HashMap<String, String>();
    private Context mCtx = null;

    private MasterKey masterKey = null;
    private AesCipher aesCipher = null;

    private PrefManager(Context ctx)
    {
        mCtx = ctx;
        // The plain default store; non-credential values always go here.
        sPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // If the master key cannot be built, encryptedPref falls back to the plain preferences.
        if (initializeMasterKey())
        {
            encryptedPref = getEncryptedPreferences();
        }
        else
        {
            encryptedPref = sPref;
        }
        // The result is ignored: a null aesCipher makes decrypt return its input unchanged.
        initializeAesCipher();
    }

    private void clearEncryptedPreferences()
    {
        // Falls back to the default store if no encrypted store was assigned.
        SharedPreferences preferences
                = encryptedPref != null ? encryptedPref : PreferenceManager.getDefaultSharedPreferences(mCtx);
        preferences.edit().clear().apply();
    }

    private boolean initializeMasterKey()
    {
        try
        {
            // Uses the default key alias with the AES256_GCM scheme.
            masterKey = new MasterKey.Builder(mCtx, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            return true;
        }
        catch (GeneralSecurityException e)
        {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, "" + this.getClass().getSimpleName() + "@initializeMasterKey(SecurityException)", String.valueOf(e.getMessage()));
        }
        catch (IOException e)
        {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, "" + this.getClass().getSimpleName() + "@initializeMasterKey(IOException)", String.valueOf(e.getMessage()));
        }
        // Reached only after one of the catches has sent an error report.
        return false;
    }

    private static final String PREFERENCES_FILE_KEY_SUFFIX = "_encrypted_preferences";

    /**
     * For a package named a.b the file name becomes a.b_encrypted_preferences.
     */
    private String filename()
    {
        StringBuilder filename = new StringBuilder();
        filename.append(mCtx.getPackageName());
        filename.append(PREFERENCES_FILE_KEY_SUFFIX);

        return filename.toString();
    }

    private SharedPreferences getEncryptedPreferences()
    {
        try
        {
            // AES256_SIV encrypts key names deterministically, so the same name always maps to the
            // same stored entry; values use AES256_GCM.
            return EncryptedSharedPreferences.create(mCtx, filename(), masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }
        catch (GeneralSecurityException e)
        {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, "" + this.getClass().getSimpleName() + "@getEncryptedPreferences(SecurityException)", String.valueOf(e.getMessage()));
        }
        catch (IOException e)
        {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, "" + this.getClass().getSimpleName() + "@getEncryptedPreferences(IOException)", String.valueOf(e.getMessage()));
        }

        // On failure the plain store is returned, so encryptedPref can equal sPref even when the
        // master key was built.
        return sPref;
    }

    private boolean initializeAesCipher()
    {
        // Reset first so that any failure below leaves no cipher.
        aesCipher = null;

        String signKey = AesCipher.getSignatureKey(mCtx);
        byte[] aesKey = AesCipher.getAESKey(signKey);
        byte[] initVector = AesCipher.getInitializationVector(signKey);

        // A missing key or IV returns false without sending an error report.
        if (aesKey == null || initVector == null)
        {
            return false;
        }

        try
        {
            aesCipher = new AesCipher(aesKey, initVector);
        }
        catch (Exception e)
        {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(mCtx, "" + this.getClass().getSimpleName() + "@initializeAesCipher", String.valueOf(e.getMessage()));
            return false;
        }

        return true;
    }

    private boolean isEncryptKey(String key)
    {
        return "walkon_id".equals(key) ||
                "walkon_token".equals(key) ||
                "walkon_access_token".equals(key) ||
                "walkon_refresh_token".equals(key);
    }

    /**
     * Returns the input unchanged when there is no cipher, when the data is not hex, or when the
     * parse or decryption yields null, so plain text passes straight through.
     */
    private String decrypt(String data)
    {
        if (aesCipher == null)
        {
            return data;
        }
        byte[] encryptedData;
        try
        {
            encryptedData = AesCipher.hexToByteArray(data);
        }
        catch (NumberFormatException e)
        {
            return data;
        }
        if (encryptedData == null)
        {
            return data;
        }
        byte[] originalData = aesCipher.decrypt(encryptedData);
        // new String uses the platform default charset.
        return originalData == null ? data : new String(originalData);
    }


    public void clear()
    {
        // Wipes the plain store first; the encrypted store may be the same file.
        SharedPreferences.Editor editor = sPref.edit();
        editor.clear();
        editor.apply();

        clearEncryptedPreferences();

        if (mCtx == null)
        {
            mCtx = WalkONApplication.getContext();
        }
        if (mCtx != null)
        {
            // The constructor rebuilds the singleton and reassigns both static stores.
            sInstance = new PrefManager(mCtx);
        }
    }

    public boolean contains(String key)
    {
        // Checks only the plain store; a key present only in the encrypted file gives false.
        return sPref.contains(key);
    }

    public boolean isKeyExist(String key)
    {
        return sPref.contains(key);
    }

    public synchronized boolean getBoolean(String key)
    {
        return sPref.getBoolean(key, false);
    }

    public synchronized double getDouble(String key)
    {
        // A missing key reads as 0 bits, which is 0.0.
        return Double.longBitsToDouble(sPref.getLong(key, 0));
    }

    public synchronized int getInt(String key)
    {
        return sPref.getInt(key, 0);
    }

    public synchronized long getLong(String key)
    {
        return sPref.getLong(key, 0);
    }

    public int getStepCounterMode()
    {
        return WalkOnSettingsUtils.getStepCounterMode(mCtx);
    }

    public boolean getStepCounterSensor()
    {
        return WalkOnCompatUtils.isStepCounterSensor(mCtx);
    }

    public synchronized String getString(String key)
    {
        // Credential keys read the encrypted store first and fall back to migrating from the plain
        // store.
        if (isEncryptKey(key))
        {
            String content = encryptedPref.getString(key, "");
            // Migrate values still stored in the plain preferences into the encrypted ones
            if ((content == null || content.isEmpty()) && contains(key))
            {
                String decryptedContent = content;
                // The access token is copied without decryption; the other three credential keys
                // are decrypted.
                if ("walkon_access_token".equals(key))
                {
                    decryptedContent = sPref.getString(key, "");
                }
                else
                {
                    if (mSecurePreferenceInfo != null && mSecurePreferenceInfo.containsKey(key) && !TextUtils.isEmpty(mSecurePreferenceInfo.get(key)))
                    {
                        // A cached value is returned without being written to the encrypted store.
                        return mSecurePreferenceInfo.get(key);
                    }
                    content = sPref.getString(key, "");
                    if (TextUtils.isEmpty(content))
                    {
                        // An empty plain value is returned as "" and is not migrated.
                        return content;
                    }
                    decryptedContent = decrypt(content);
                    this.mSecurePreferenceInfo.put(key, decryptedContent);
                }

                // putString sends a credential key to the encrypted store through the current
                // singleton.
                getInstance().putString(key, decryptedContent);

                return decryptedContent;
            } else {
                // Values other than the access token are decrypted only when no separate encrypted
                // store exists.
                return encryptedPref == sPref && !"walkon_access_token".equals(key) ? decrypt(content) : content;
            }
        }
        else
        {
            return sPref.getString(key, "");
        }
    }

    public synchronized void putBoolean(String key, Boolean value)
    {
        SharedPreferences.Editor editor = sPref.edit();
        // The boxed argument is unboxed, so null throws NullPointerException; the same holds for
        // putInt and putLong.
        editor.putBoolean(key, value);
        editor.apply();
    }

    public synchronized void putDouble(String key, double value)
    {
        SharedPreferences.Editor editor = sPref.edit();
        // For example 1.5 is stored as the long 4609434218613702656.
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.apply();
    }

    public synchronized void putInt(String key, Integer value)
    {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public synchronized void putLong(String key, Long value)
    {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public synchronized void putString(String key, String value)
    {
        if (isEncryptKey(key))
        {
            // Credential keys are written only to the encrypted store; any plain copy remains
            // until remove.
            SharedPreferences.Editor editor = encryptedPref.edit();
            editor.putString(key, value);
            editor.apply();
        }
        else
        {
            SharedPreferences.Editor editor = sPref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Removes from the plain file, and also from the encrypted file for one of the four encrypted
     * keys.
     */
    public void remove(String key)
    {
        SharedPreferences.Editor editor = sPref.edit();
        editor.remove(key);
        editor.apply();
        if (isEncryptKey(key))
        {
            // If the encrypted store is the plain store, this removes the same entry a second
            // time, which has no further effect.
            encryptedPref.edit().remove(key).apply();
        }
    }

    public static synchronized PrefManager getInstance(Context ctx)
    {
        // Only the first context is kept; later calls ignore their argument. This method and
        // getInstance() both lock on the class.
        if (sInstance == null)
            sInstance = new PrefManager(ctx);

        return sInstance;
    }

    public static synchronized PrefManager getInstance()
    {
        // Uses the application context; the nested call takes the same class lock again, which
        // Java allows.
        return getInstance(WalkONApplication.getContext());
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue)
    {
        return sPref.getBoolean(key, defaultValue);
    }

    public synchronized double getDouble(String key, double defaultValue)
    {
        // The default is converted to bits as well, so a missing key returns defaultValue exactly.
        return Double.longBitsToDouble(sPref.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public synchronized int getInt(String key, int defaultValue)
    {
        return sPref.getInt(key, defaultValue);
    }
}
