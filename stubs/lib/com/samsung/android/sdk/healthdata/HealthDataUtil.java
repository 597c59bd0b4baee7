// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthDataUtil (SDK not
// served here). getStructuredDataList reads a blob holding a JSON array (gzip-compressed, as Samsung
// Health stores it, or plain) into objects of the given class.
package com.samsung.android.sdk.healthdata;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class HealthDataUtil {
    private HealthDataUtil() {
    }

    public static <T> List<T> getStructuredDataList(byte[] blob, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (blob == null || blob.length == 0) return out;
        String json;
        try {
            json = new String(maybeGunzip(blob), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable structured data", e);
        }
        JsonElement root = JsonParser.parseString(json);
        JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
        if (!root.isJsonArray()) array.add(root);
        Gson gson = new Gson();
        for (JsonElement e : array) out.add(gson.fromJson(e, type));
        return out;
    }

    /**
     * The SDK method takes the gzip-compressed JSON blob. This stub also passes an uncompressed
     * blob through unchanged, recognised by the missing gzip magic bytes 0x1f 0x8b, and a lone
     * JSON object becomes a one-item list instead of going through the separate single-object
     * reader.
     */
    private static byte[] maybeGunzip(byte[] blob) throws IOException {
        if (blob.length < 2 || (blob[0] & 0xff) != 0x1f || (blob[1] & 0xff) != 0x8b) return blob;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(blob))) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }
    }
}
