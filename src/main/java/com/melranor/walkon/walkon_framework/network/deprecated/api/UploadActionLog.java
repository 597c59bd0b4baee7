/*
 * Builds one GzipJsonRequest POST from a list of log rows, with the body shaped as
 * {"logs":[{...},...]}, and stores it in mRequest for the VolleyBase machinery to send. The reply
 * is read as a bare UploadActionLogResponse, so only the result code and message come back.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.melranor.walkon.walkon_framework.network.deprecated.GzipJsonRequest;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase;
import com.melranor.walkon.walkon_model.persistant.deprecated.LogTableDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Uploads the stored action log rows (push opens and the like). Keys follow the log table
 * columns; times are sent in seconds.
 */
public class UploadActionLog extends VolleyBase {

    public UploadActionLog(Context context, Handler handler, List<LogTableDTO> logList) {
        super(context, handler);

        try {
            JSONArray logs = new JSONArray();
            for (LogTableDTO dto : logList) {
                JSONObject log = new JSONObject();
                log.put("date", dto.mDate);
                log.put("id", dto.mLId);
                log.put("ty", dto.mType);
                log.put("ct", dto.mCount);
                // Integer division truncates millis to whole seconds, so 1500999 ms is sent as
                // 1500; date, id, type and count go through unchanged.
                log.put("st", dto.mStartTime / 1000);
                log.put("et", dto.mEndTime / 1000);
                log.put("t", dto.mTimeStamp / 1000);
                // When there is no extra, the "ex" key is left out of the object entirely rather
                // than sent as null.
                if (dto.mExtra != null)
                    log.put("ex", dto.mExtra);
                logs.put(log);
            }

            JSONObject param = new JSONObject();
            param.put("logs", logs);

            mRequest = new GzipJsonRequest(Request.Method.POST, SERVER_API_URL + API_UPLOAD_ACTION_LOG, param,
                    createReqSuccessListener(UploadActionLogResponse.class), createReqErrorListener());
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and this constructor does not assign
            // mRequest.
            e.printStackTrace();
        }
    }

    public static final class UploadActionLogResponse extends ResponseBase {
    }
}
