/*
 * Builds one lazily created, process-wide map of configuration strings from an XML resource and
 * hands it to callers through a listener. getFbConfig loads or reuses the map on the calling
 * thread, then posts the callback to the main looper. Once built, the map is never reloaded, so
 * later changes to the resource are not seen in the same process.
 */
package com.melranor.walkon.walkon_google;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.melranor.walkon.R;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * App configuration values keyed like the remote configuration, read from the in-app defaults
 * (res/xml/remote_config_defaults.xml). The listener is called on the main thread.
 */
public class WalkOnFbConfig {

    public interface OnConfigListener {
        void onConfig(Config config);
    }

    public static final class Config {
        private final Map<String, String> mValues;

        Config(Map<String, String> values) {
            mValues = values;
        }

        /**
         * An unknown key reads as an empty string.
         */
        public String getString(String key) {
            String value = mValues.get(key);
            return value != null ? value : "";
        }
    }

    private static Config sConfig = null;

    /**
     * The configuration is built even when listener is null, so a null listener just fills the
     * cache.
     */
    public static void getFbConfig(final OnConfigListener listener) {
        final Config config = getConfig(WalkONApplication.getContext());
        if (listener == null) return;

        // Posted even when already on the main thread, so the listener always runs after
        // getFbConfig has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConfig(config);
            }
        });
    }

    /**
     * synchronized so threads racing on first use build the map only once. If context is null the
     * empty map is cached, and every key then reads as an empty string for the life of the
     * process.
     */
    private static synchronized Config getConfig(Context context) {
        if (sConfig == null) {
            Map<String, String> values = new HashMap<>();
            if (context != null) {
                readDefaults(context, values);
            }
            sConfig = new Config(values);
        }
        return sConfig;
    }

    /**
     * Reads the defaultsMap/entry/key,value pairs.
     */
    private static void readDefaults(Context context, Map<String, String> values) {
        // Any parse error is logged in the catch below and keeps the entries already read; the
        // parser is closed in finally either way.
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.remote_config_defaults);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // tag holds the name of the latest open tag; text counts only inside key or value,
                // and every END_TAG clears tag, so whitespace between tags is ignored.
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    // An entry is stored when it closes and has a key; a missing value becomes "",
                    // and a repeated key keeps the later entry's value.
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value != null ? value : "");
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        } finally {
            if (parser != null) parser.close();
        }
    }
}
