/*
 * Reads a photo file fully into memory and wraps it in a POST whose body is a single hand-built
 * multipart/form-data part. The constructor throws AuthFailureError when the file cannot be read,
 * so an unreadable file never yields a request object. The request is a non-static inner class, so
 * it calls the outer instance's createReqSuccessListener and createReqErrorListener, and the reply
 * is parsed as UploadProfileResponse.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.melranor.walkon.walkon_framework.network.deprecated.GzipJsonRequest;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Uploads the profile photo as multipart/form-data (part "file"). On success the handler gets
 * an UploadProfileResponse whose data.profile is the stored path of the new photo.
 */
public class UploadProfile extends VolleyBase {

    private static final String LINE_END = "\r\n";

    public UploadProfile(Context context, Handler handler, File file) throws AuthFailureError {
        super(context, handler);

        // A null, missing or non-regular file, or any read error, gives null here.
        byte[] image = readFile(file);
        if (image == null) {
            throw new AuthFailureError("cannot read " + file);
        }
        // The whole image stays in memory from here until getBody writes it out.
        mRequest = new MultipartRequest(SERVER_API_URL + API_UPLOAD_PROFILE, file.getName(), image);
    }

    private static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on both the normal and the failing path; a partly
        // read file is discarded, not returned.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The legacy JSON request with the same headers, but a multipart body holding the photo.
     */
    private class MultipartRequest extends GzipJsonRequest {
        /**
         * A fresh random boundary for each request; this one field feeds both the Content-Type
         * header and the body delimiters, so they always match.
         */
        private final String boundary = "walkon-" + UUID.randomUUID();
        private final String fileName;
        private final byte[] image;

        MultipartRequest(String url, String fileName, byte[] image) {
            // The JSON body argument is null because getBody below supplies the bytes instead.
            super(Request.Method.POST, url, null, createReqSuccessListener(UploadProfileResponse.class), createReqErrorListener());
            this.fileName = fileName;
            this.image = image;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Layout: opening delimiter, part headers, a blank line, the raw bytes, then the
                // closing delimiter with trailing dashes, each line ended by CRLF.
                out.write(("--" + boundary + LINE_END).getBytes(StandardCharsets.UTF_8));
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END)
                        .getBytes(StandardCharsets.UTF_8));
                // The part is always labelled image/jpeg, whatever the file actually holds.
                out.write(("Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes(StandardCharsets.UTF_8));
                out.write(image);
                out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return out.toByteArray();
        }
    }

    /**
     * Reply shape: the base result code and message, plus a data object holding profile.
     */
    public static final class UploadProfileResponse extends ResponseBase {
        public Data data;

        public static final class Data {
            public String profile;
        }

        @Override
        public String toString() {
            // Prints profile as null when data is absent, then appends the base class's text.
            return "UploadProfileResponse{" +
                    "profile='" + (data == null ? null : data.profile) + '\'' +
                    "} " + super.toString();
        }
    }
}
