/*
 * A service that, on each start, reads a log file from app-private storage, wraps its text with
 * device and account details in a JSON body, and POSTs it through the Volley queue injected in
 * onCreate. The file is deleted only in the success listener. An error reply, a missing or empty
 * file, or an exception while building the request just stop the service for that start id.
 */
package com.melranor.walkon.walkon_task;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_framework.di.DaggerServiceComponent;
import com.melranor.walkon.walkon_framework.walkon_interface.AppComponentContainer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 파일 로그 업로드. The log file (extra "log_file", default files/walkon_log.txt) is posted to the
 * log server's stack endpoint and deleted once the server accepts it.
 */
public class FileLoggingUploadTask extends Service {

    public static final String EXTRA_LOG_FILE = "log_file";
    public static final String DEFAULT_LOG_FILE = "walkon_log.txt";

    private static final String APIS_LOG_STACK = "https://log-api.example/apis/v3/log/stack";
    private static final int LOG_TYPE_REQUESTED = 200;

    @Inject
    RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application object must implement AppComponentContainer or this cast throws;
        // injection fills mRequestQueue before any onStartCommand reads it.
        DaggerServiceComponent.builder()
                .applicationComponent(((AppComponentContainer) getApplication()).component())
                .build()
                .inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent and a missing extra both fall back to DEFAULT_LOG_FILE.
        String fileName = intent != null ? intent.getStringExtra(EXTRA_LOG_FILE) : null;
        final File logFile = new File(getFilesDir(), fileName != null ? fileName : DEFAULT_LOG_FILE);
        if (!logFile.exists() || logFile.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("uuid", WalkOnAccountUtils.getWalkOnUid(this));
            userInfo.put("model", Build.MODEL);
            // E.g. SDK level 33 gives "android(33)".
            userInfo.put("os", String.format(Locale.getDefault(), "android(%d)", Build.VERSION.SDK_INT));
            userInfo.put("appVersion", String.format(Locale.getDefault(), "%s(%d)", "0.20.5", 518));

            JSONObject contents = new JSONObject();
            contents.put("fileName", logFile.getName());
            contents.put("fileLog", readFile(logFile));

            JSONObject userLogs = new JSONObject();
            userLogs.put("type", LOG_TYPE_REQUESTED);
            userLogs.put("content", contents);

            // The body has the shape
            // {"userInfo":{uuid,model,os,appVersion},"userLogs":{"type":200,"content":{"fileName","fileLog"}}}.
            JSONObject sendObj = new JSONObject();
            sendObj.put("userInfo", userInfo);
            sendObj.put("userLogs", userLogs);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    WalkOnNet.apiUrl(APIS_LOG_STACK), sendObj,
                    response -> {
                        // Only an accepted upload removes the file, so a failed one is sent again next time.
                        logFile.delete();
                        // stopSelf(startId) stops the service only if no newer start has arrived,
                        // so overlapping uploads do not end each other.
                        stopSelf(startId);
                    },
                    error -> stopSelf(startId));
            mRequestQueue.add(request);
        } catch (Exception e) {
            WalkOnUtils.logException(e);
            stopSelf(startId);
        }
        // Returns before the reply arrives; the service keeps running until one of the listeners
        // calls stopSelf.
        return START_NOT_STICKY;
    }

    private static String readFile(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, so the whole log is held in memory at
            // once.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                // read returns -1 at end of stream, e.g. if the file shrank after length() was
                // taken; only the bytes actually read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
