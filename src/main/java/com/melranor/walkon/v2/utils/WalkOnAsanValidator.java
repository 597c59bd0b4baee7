/*
 * Enrolls the user in the Asan survey once, when the given name starts with the configured prefix.
 * It records the join time and name in PrefManager, schedules the daily reminder, and pushes a
 * patient record to the Firebase realtime database. It then lets the survey activity decide
 * whether to open.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.servey.asan.AsanDailySurveyActivity;
import com.melranor.walkon.walkon_model.persistant.AsanPatient;

public class WalkOnAsanValidator {

    public static void checkAsanPatient(String name, Context context) {

        // Names without the prefix are ignored entirely.
        if (!name.startsWith(context.getString(R.string.asan_join_msg_prefix))) {
            return;
        }

        // The presence of this key makes enrollment one-time. It is written before any network
        // work, so a failed database write is not retried by later calls.
        if(PrefManager.getInstance().contains("asan_joined")) {
            return;
        }

        PrefManager.getInstance().putLong("asan_joined", System.currentTimeMillis());
        PrefManager.getInstance().putString("asan_patient_name", name);

        WalkOnAlarmUtils.registerAsanAlarm(context);

        DatabaseReference asanListRef = FirebaseDatabase.getInstance().getReference().child("asan_survey_list");
        // push generates a new unique child key under the list for each enrollment.
        String asan_id = asanListRef.push().getKey();
        final DatabaseReference postRef = asanListRef.child(asan_id);
        final AsanPatient asanPatient = new AsanPatient();
        asanPatient.name = name;
        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        if(fbAuth != null) {
            FirebaseUser user = fbAuth.getCurrentUser();
            if(user != null) {
                asanPatient.fbAuthUid = user.getUid();
            }
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                    asanPatient.fcmToken = task.getResult();
                }
                // Writes the record only after token retrieval finishes, whether or not it
                // succeeded. A failed token lookup leaves fcmToken unset, while the uid is already
                // filled if a user was signed in.
                postRef.setValue(asanPatient);
            }
        });

        // Runs immediately, without waiting for the asynchronous database write above.
        AsanDailySurveyActivity.checkLastSubmitToStartActivity(context, false);
    }

}
