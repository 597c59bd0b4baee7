/*
 * Keeps the day's pedometer counters in a singleton held by a weak reference, mirrors them to
 * PrefManager, and turns them into hour and day rows. Steps come in through addStepCount, which
 * adds to both the today total and a pending earning buffer. updateHourStepData compares the given
 * or current Seoul time with the last database update time, closes the hour or the day when it has
 * changed, and writes the open hour row through AsyncQueryWorker. The shared callback is passed to
 * every database task but acts only on QUERY_HOUR_ACTIVITY_LIST results, which it uploads to the
 * server while tracking the last sent slice in prefs. With a registered wearable, day totals come
 * from the device history instead, and each step-affecting action is also written as a user log
 * entry.
 */
package com.melranor.walkon.walkon_model.transitory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.engine.WalkonEngine;
import com.melranor.walkon.engine.WalkonManager;
import com.melranor.walkon.engine.database.entity.UserLog;
import com.melranor.walkon.engine.utils.DateTimeUtils;
import com.melranor.walkon.engine.wearable.WalkonWearableDevice;
import com.melranor.walkon.engine.wearable.WalkonWearableListener;
import com.melranor.walkon.engine.wearable.WearableLogData;
import com.melranor.walkon.engine.wearable.WearableManager;
import com.melranor.walkon.engine.wearable.samsunghealth.SamsungHealthManager;
import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.FirebaseLog;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.StepsLogData;
import com.melranor.walkon.v2.utils.UserLogItem;
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.v2.utils.event.EventBusManager;
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest;
import com.melranor.walkon.walkon_local_db.cache.EventCache;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.AbstractAsyncQueryTask;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.AsyncQueryWorker;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.DayActivityDatabaseHelper;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.HourActivityDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO;
import com.melranor.walkon.walkon_model.persistant.deprecated.HourActivityTableDTO;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public class WalkOnData {
    private Context mContext;
    /**
     * The reference is weak, so the instance can be reclaimed once no caller holds it. getInstance
     * then rebuilds it from the values persisted in PrefManager.
     */
    private static WeakReference<WalkOnData> sInstanceRef = null;
    /**
     * Read with 10000 passed as the default, and only exposed through getTodayGoalCount.
     */
    private int mTodayGoalStep = -1;
    /**
     * Local pedometer total for the current Seoul day, persisted as pedometer_step_count. On a day
     * change it is reset to the pending earning steps.
     */
    private int mTodayStep = 0;
    /**
     * Today total at the last successful server upload or update, or at the last same-day hour
     * close. It is zeroed on a day change.
     */
    private int mTodayLastServerUpdateStep = 0;
    /**
     * Steps added since the last updateHourStepData pass, which spreads them into the hour data
     * and then resets this to 0.
     */
    private int mEarningStep = 0;
    /**
     * Running step total of the open hour row.
     */
    private int mHourStep = 0;
    /**
     * Slices of the open hour as "start : end : steps" entries in epoch seconds, joined by ", ",
     * for example "1000 : 1500 : 70, 1601 : 1700 : 5".
     */
    private String m10minStep = "";
    /**
     * Time of the last permission prompt scheduled by notPermissionAcquired. Prompts closer
     * together than 6000 ms are dropped.
     */
    private long syncTime = 0;
    private long serverStepUpdateTime = 0;
    private AsyncQueryWorker mAsyncQueryWorker;
    private EventCache mEventCache;
    /**
     * Set while a day change is being handled, so that a repeated day change within the next 10 s
     * returns early instead of closing the old day twice.
     */
    private boolean isDayChange = false;

    private WalkOnData() {
        mEarningStep = PrefManager.getInstance().getInt("pedometer_earning_step_count");
        mTodayStep = PrefManager.getInstance().getInt("pedometer_step_count");
        mTodayLastServerUpdateStep = PrefManager.getInstance().getInt("pedometer_step_last_server_update_count");
        m10minStep = PrefManager.getInstance().getString("pedometer_10min_step");
        mHourStep = PrefManager.getInstance().getInt("pedometer_1hour_step");
        serverStepUpdateTime = PrefManager.getInstance().getLong("server_step_update_time");
        mTodayGoalStep = PrefManager.getInstance().getInt("today_goal_step", 10000);
        mEventCache = new EventCache();
        mAsyncQueryWorker = new AsyncQueryWorker();
    }

    /**
     * Lookup and creation share the class lock, so two threads cannot each build an instance. The
     * local variable keeps the instance strongly reachable until it is returned.
     */
    public static WalkOnData getInstance() {
        WalkOnData instance;
        synchronized (WalkOnData.class) {
            instance = sInstanceRef != null ? sInstanceRef.get() : null;
            if (instance == null) {
                instance = new WalkOnData();
                sInstanceRef = new WeakReference<>(instance);
            }
        }
        return instance;
    }

    // Sends hour step items newer than the last server update: new ones are uploaded, the last partially sent one is updated
    private AbstractAsyncQueryTask.OnQueryTaskResult callback = new AbstractAsyncQueryTask.OnQueryTaskResult() {
        @Override
        public void onQueryResult(int whatType, Object queryResult) {
            switch (whatType) {
                case HourActivityDatabaseHelper.QUERY_HOUR_ACTIVITY_LIST:
                    if (queryResult instanceof ArrayList) {
                        ArrayList<?> rawDataList = (ArrayList<?>) queryResult;
                        ArrayList<HourActivityDatabaseHelper.UploadStepItem> insertDataList = new ArrayList<>();
                        ArrayList<HourActivityDatabaseHelper.UpdateStepItem> updateDataList = new ArrayList<>();
                        HourActivityDatabaseHelper.UploadStepItem lastItem = null;
                        boolean isExistInsertItem = false;
                        // Marker of the last slice the server acknowledged: its start time, end
                        // time and step count.
                        long lastUpdateSt = PrefManager.getInstance().getLong("last_server_update_step_st");
                        long lastUpdateEt = PrefManager.getInstance().getLong("last_server_update_step_et");
                        int lastUpdateCnt = PrefManager.getInstance().getInt("last_server_update_step_cnt");

                        if (rawDataList.size() == 0) {
                            return;
                        }

                        // makeStepItem splits each hour row into slices. Rows and slices are
                        // visited in list order, so lastItem ends up as the last slice accepted.
                        for (Object data : rawDataList) {
                            for (HourActivityDatabaseHelper.UploadStepItem item : HourActivityDatabaseHelper.makeStepItem((HourActivityTableDTO) data)) {
                                // Slices that start before the marker have already been sent.
                                if (item.getStartTime() < lastUpdateSt) {
                                    continue;
                                }

                                // The marker slice itself. If its end time has moved, the slice
                                // has grown since it was sent, so it goes out as an update with
                                // the new total and the delta; for example, a stored count of 30
                                // and a slice now at 45 gives an update of 45 with delta 15. An
                                // unchanged end means nothing new. A stored end of 0 sends a slice
                                // at the marker start down the insert path.
                                if (item.getStartTime() == lastUpdateSt && lastUpdateEt > 0) {
                                    if (item.getEndTime() == lastUpdateEt) {
                                        continue;
                                    } else {
                                        HourActivityDatabaseHelper.UpdateStepItem updateItem = new HourActivityDatabaseHelper.UpdateStepItem(item.getStartTime(), item.getEndTime(), item.getStep(), (item.getStep() - lastUpdateCnt));
                                        if (item.getStep() > 0) {
                                            updateDataList.add(updateItem);
                                        } else {
                                            continue;
                                        }
                                    }
                                } else {
                                    // Every other slice with steps is new. Zero-step slices are
                                    // skipped and do not move lastItem.
                                    if (item.getStep() > 0) {
                                        insertDataList.add(item);
                                        isExistInsertItem = true;
                                    } else {
                                        continue;
                                    }
                                }
                                lastItem = item;
                            }
                        }

                        // Past this check lastItem is non-null, because every slice added to
                        // either list also sets it.
                        if (updateDataList.size() + insertDataList.size() == 0) {
                            return;
                        }

                        final long lastServerUpdateSt = lastItem.getStartTime();
                        final long lastServerUpdateEt = lastItem.getEndTime();
                        final int lastServerUpdateCnt = lastItem.getStep();
                        // Only one of the two requests moves the marker to lastItem: the upload
                        // when any insert exists, otherwise the update.
                        final boolean finalIsExistInsertItem = isExistInsertItem;

                        // The update is posted 1 s later on the current thread's Handler, while
                        // the upload below is queued immediately.
                        if (updateDataList.size() > 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JsonObject body = WalkOnNet.Param.Helper.updateSteps(updateDataList);
                                    saveStepArraysLog(body, "queryResult_updateSteps", 12);

                                    WalkOnRequest<Object> request = new AuthRequest<Object>(mContext, WalkOnNet.Url.USER_STEPS_UPDATE) {
                                        @Override
                                        public void deliverResponse(Object response) {
                                            if (!finalIsExistInsertItem) {
                                                PrefManager.getInstance().putLong("last_server_update_step_st", lastServerUpdateSt);
                                                PrefManager.getInstance().putLong("last_server_update_step_et", lastServerUpdateEt);
                                                PrefManager.getInstance().putInt("last_server_update_step_cnt", lastServerUpdateCnt);
                                            }
                                            // Either success treats the whole current today total
                                            // as synced, not only the slices that were sent.
                                            mTodayLastServerUpdateStep = mTodayStep;
                                            PrefManager.getInstance().putInt("pedometer_step_last_server_update_count", mTodayLastServerUpdateStep);
                                            saveStepsLog(getTodayStepCount(), "API(user/steps/update)", 13);
                                        }
                                    }.setBody(body);
                                    NetworkManager.getInstance(mContext).getQueue().add(request);
                                }
                            }, 1000);
                        }

                        if (insertDataList.size() > 0) {
                            JsonObject body = WalkOnNet.Param.Helper.uploadSteps(insertDataList);
                            saveStepArraysLog(body, "queryResult_uploadSteps", 12);

                            WalkOnRequest<Object> request = new AuthRequest<Object>(mContext, WalkOnNet.Url.USER_STEPS_UPLOAD) {
                                @Override
                                public void deliverResponse(Object response) {
                                    if (finalIsExistInsertItem) {
                                        PrefManager.getInstance().putLong("last_server_update_step_st", lastServerUpdateSt);
                                        PrefManager.getInstance().putLong("last_server_update_step_et", lastServerUpdateEt);
                                        PrefManager.getInstance().putInt("last_server_update_step_cnt", lastServerUpdateCnt);
                                    }
                                    mTodayLastServerUpdateStep = mTodayStep;
                                    PrefManager.getInstance().putInt("pedometer_step_last_server_update_count", mTodayLastServerUpdateStep);
                                    saveStepsLog(getTodayStepCount(), "API(user/steps/upload)", 13);
                                }
                            }.setBody(body);
                            // Both requests use mContext, the context stored by the most recent
                            // updateHourStepData call.
                            NetworkManager.getInstance(mContext).getQueue().add(request);
                        }
                    }
                    break;
            }
        }
    };

    /*
     *  Hour/Minute Activity Step Routine
     *  1시간이 바뀌었으면 DB에 저장하고 시간수, 분수 데이터는 초기화 진행
     */

    public void updateHourStepData(Context context, boolean isForcePause, Long date) {
        // Folds mEarningStep into hour and day records. A positive date replaces the clock time.
        // On the first call, when no update time is stored yet, the stored time is taken as now.
        // At the end it persists all counters and stores now as last_step_db_update_time, which
        // the next call compares against.
        mContext = context;
        // 실제 현재 시간
        TimeZone timezone = TimeZone.getTimeZone("Asia/Seoul");
        Calendar nowCal = Calendar.getInstance(timezone);
        Calendar dbSaveCal = Calendar.getInstance(timezone);

        // date must be non-null, because it is unboxed here.
        if (date > 0) {
            nowCal.setTimeInMillis(date);
        }

        //DB에 기록된 시간
        long dbSave = PrefManager.getInstance().getLong("last_step_db_update_time");
        long now = nowCal.getTimeInMillis();
        long dbMillisecond = dbSave == 0 ? now : dbSave;

        //DB기록된 시간 셋팅
        dbSaveCal.setTimeInMillis(dbMillisecond);

        //현재시간과 DB시간이 같은날이냐(서울기준임)
        //같은날이 아니면 day DB에 저장
        if (nowCal.get(Calendar.DAY_OF_MONTH) != dbSaveCal.get(Calendar.DAY_OF_MONTH)) {
            // A second day change within 10 s is ignored. The flag clears after 10 s or on the
            // next same-day pass.
            if (isDayChange) {
                return;
            }
            isDayChange = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDayChange = false;
                }
            }, 10000);

            // The day_change entry joins the old day (yyyyMMdd), the wall-clock time, the today
            // total after T and the pending steps after E, separated by colons.
            String dbTime = DateUtils.getDateformat(dbMillisecond, "yyyyMMdd");
            String nowDateTime = DateUtils.getDateformat(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
            Bundle bundle = new Bundle();
            bundle.putString("day_change", dbTime + ":" + nowDateTime + ":T:" + mTodayStep + ":E:" + mEarningStep);
            FirebaseLog.Companion.addLog(mContext, bundle);

            // day
            if (WearableManager.Companion.isWearableRegistered(mContext)) {
                // With a wearable, the old day's rows come from the device history instead of the
                // local total.
                saveWearableSteps(context, dbMillisecond, false);
            } else {
                // The pending steps count toward the new day, so the old day gets the total minus
                // them; for example, a total of 8000 with 120 pending saves 7880.
                saveNewDayData(dbMillisecond, mTodayStep - mEarningStep);
            }
            // hour
            saveEndHourData(dbSaveCal, 0);
            // The old hour closes with no new steps and the new hour opens with all pending ones,
            // matching the day split above.
            setNewHourData(nowCal, mEarningStep);

            // Today restarts from the pending steps. The sync marker, wearable counters and stair
            // count all reset for the new day.
            mTodayStep = mEarningStep;
            mTodayLastServerUpdateStep = 0;
            PrefManager.getInstance().putInt("pedometer_step_last_server_update_count", mTodayLastServerUpdateStep);
            PrefManager.getInstance().putInt("wearable_earning_count", 0);
            WearableManager.Companion.setStepCount(context, 0);
            mEventCache.refreshAttendEventList();
            PrefManager.getInstance().putInt("today_stair_step_count", 0);
            // On a day change, StepChanged carries the new total.
            EventBusManager.getEventBus().postAtMainThread(new EventBusManager.StepChanged(mTodayStep));

        } else {
            /*
             * DB저장한시간과 현재 시간의 시간이 같으냐
             * 같은 시간이면 1시간 기록에 누적함
             * 다른 시간이면 1시간 DB 저장하고 하루 기록도 저장
             */
            isDayChange = false;

            // Same day but a different hour: the day row is refreshed with the full total, and the
            // pending steps are split between the hours, the closing hour getting the lower half.
            // For example, 7 pending gives 3 to the closing hour and 4 to the new one.
            if (nowCal.get(Calendar.HOUR_OF_DAY) != dbSaveCal.get(Calendar.HOUR_OF_DAY)) {
                // day
                if (WearableManager.Companion.isWearableRegistered(mContext)) {
                    saveWearableSteps(context, dbMillisecond, false);
                } else {
                    saveNewDayData(dbMillisecond, mTodayStep);
                }

                // hour
                saveEndHourData(dbSaveCal, mEarningStep / 2);
                setNewHourData(nowCal, mEarningStep - (mEarningStep / 2));

                // Records the current total as the last server-update step, the same way the
                // upload callbacks do.
                mTodayLastServerUpdateStep = mTodayStep;
                PrefManager.getInstance().putInt("pedometer_step_last_server_update_count", mTodayLastServerUpdateStep);
            } else {
                // The two times are equal only on the first call, when no update time was stored,
                // and the pending steps then form a zero-length slice.
                if (dbMillisecond == now) {
                    m10minStep = m10minStep + ", " + dbMillisecond / 1000 + " : " + dbMillisecond / 1000 + " : " + mEarningStep;
                } else {
                    update10minStep(dbMillisecond, now);
                }
                mHourStep = mHourStep + mEarningStep;
            }
        }

        // The hour row is written only when steps arrived. It is keyed by the hour of now and
        // stores the running hour total. The task's result is delivered to callback.
        if (mEarningStep > 0) {
            HourActivityTableDTO dto = makeHourDTO(now, m10minStep, mHourStep);
            saveHourStepsLog(dto, "updateHourStepData(" + mEarningStep + ")", 11);
            mAsyncQueryWorker.request(1,
                    new HourActivityDatabaseHelper.InsertOrUpdateActivityTask(callback, new Handler(), dto, mContext));
        }

        // Pending steps are drained whether or not a row was written. All counters are then
        // persisted so that an instance rebuilt by getInstance resumes from them.
        mEarningStep = 0;
        PrefManager.getInstance().putInt("pedometer_earning_step_count", mEarningStep);

        PrefManager.getInstance().putInt("pedometer_1hour_step", mHourStep);
        PrefManager.getInstance().putString("pedometer_10min_step", m10minStep);
        PrefManager.getInstance().putLong("last_step_db_update_time", now);
        PrefManager.getInstance().putInt("pedometer_step_count", mTodayStep);
    }

    /**
     * The value passed in is stored as the row total.
     */
    private HourActivityTableDTO makeHourDTO(long time, String min, int hourStep) {
        // The date string is truncated to the hour, so every write within one hour targets the
        // same hour key.
        HourActivityTableDTO hourActivityTableDTO = new HourActivityTableDTO();
        // in DB "yyyy-MM-dd-HH"
        hourActivityTableDTO.setDate(DateUtils.getDateformat(time, "yyyy-MM-dd-HH"));
        hourActivityTableDTO.setMillis(time);
        hourActivityTableDTO.setMin(min);
        hourActivityTableDTO.setTotal(hourStep);
        return hourActivityTableDTO;
    }

    /**
     * Closes the hour of cal. It appends a slice from one second after the last save to :59:59,
     * adds step to the hour total and writes the row stamped at :59:59. cal is modified in place,
     * and mHourStep and m10minStep keep the closed hour's values until setNewHourData replaces
     * them.
     */
    private void saveEndHourData(Calendar cal, int step) {
        long saveTime = cal.getTimeInMillis();
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long now = cal.getTimeInMillis();
        m10minStep = m10minStep + ", " + (saveTime / 1000 + 1) + " : " + (now / 1000) + " : " + step;
        mHourStep = mHourStep + step;
        HourActivityTableDTO dto = makeHourDTO(cal.getTimeInMillis(), m10minStep, mHourStep);
        saveHourStepsLog(dto, "saveEndHourData", 11);

        if (mAsyncQueryWorker != null) {
            mAsyncQueryWorker.request(1,
                    new HourActivityDatabaseHelper.InsertOrUpdateActivityTask(callback, new Handler(), dto, mContext));
        }
    }

    /**
     * Starts a fresh hour by replacing the slice list with one entry from the top of the hour to
     * cal's time and setting mHourStep to step. It only logs: the row is written later by
     * updateHourStepData when steps are pending. cal is changed in place.
     */
    private void setNewHourData(Calendar cal, int step) {
        long saveTime = cal.getTimeInMillis();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        m10minStep = ((cal.getTimeInMillis() / 1000) + " : " + (saveTime / 1000) + " : " + step);
        mHourStep = step;
        HourActivityTableDTO dto = makeHourDTO(cal.getTimeInMillis(), m10minStep, mHourStep);
        saveHourStepsLog(dto, "setNewHourData", 10);
    }

    /**
     * Extends the last slice while its stored span is under 600 s, otherwise appends a new slice.
     * For example, "1000 : 1300 : 50" with 20 pending and now at 1500 s becomes "1000 : 1500 :
     * 70", since 300 < 600. The span tested is the stored one, before now is applied, and the last
     * entry must have three parseable fields.
     */
    private void update10minStep(long saveTime, long nowTime) {
        // Arrays.asList returns a fixed-size list backed by the array, which still allows the set
        // call below.
        List<String> strList = Arrays.asList(m10minStep.split(","));
        String[] steps = strList.get(strList.size() - 1).split(":");   //saveTime : nowTime : step
        long tempTime = Long.parseLong(steps[0].trim());
        long limit = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES);

        if ((Long.parseLong(steps[1].trim()) - tempTime) < limit) { //10분 미만이면 이전 기록에 더함
            steps[1] = String.valueOf(nowTime / 1000);
            steps[2] = String.valueOf(Integer.valueOf(steps[2].trim()) + mEarningStep);
            StringBuilder builder = new StringBuilder();
            for (String text : steps) {
                if (builder.length() > 0) {
                    builder.append(" : ");
                }
                builder.append(text.trim());
            }
            strList.set(strList.size() - 1, builder.toString());
            builder.setLength(0);
            for (String text : strList) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(text.trim());
            }
            m10minStep = builder.toString();
        } else {
            m10minStep = m10minStep + ", " + (saveTime / 1000 + 1) + " : " + (nowTime / 1000) + " : " + mEarningStep;
        }
    }

    /**
     * Builds a day row the same way as saveNewDayData, but hands it to RefleshActivityTask instead
     * of UpdateActivityTask.
     */
    public void RefleshDayData(long saveTime, int step) {
        TimeZone timezone = TimeZone.getTimeZone("Asia/Seoul");
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(saveTime);

        DayActivityTableDTO dto = new DayActivityTableDTO();
        dto.setDate(DateUtils.getDateformat(saveTime, "yyyy-MM-dd"));
        dto.setMillis(saveTime);
        dto.setStep(step);
        saveDayStepsLog(dto, "saveNewDayData", 10);
        if (mAsyncQueryWorker != null) {
            mAsyncQueryWorker.request(0,
                    new DayActivityDatabaseHelper.RefleshActivityTask(callback, new Handler(), dto));
        }
    }

    /**
     * Entry point from the wearable listener's stepHistory; it delegates to
     * saveWearableDailySteps.
     */
    public void saveAndUploadWearableSteps(List<Pair<String, Integer>> stepHistory, long saveTime, Context context) {
        saveWearableDailySteps(stepHistory, saveTime, context);
    }

    /**
     * Each pair is a date string in the Korea date format plus a step count. Days with positive
     * steps dated after the registration cutoff are stored and returned. A date that fails to
     * parse is stored anyway and reported. Every pair, stored or not, goes into one log line.
     */
    public WalkOnNet.Response.Parser.WearableSteps saveWearableDailySteps(List<Pair<String, Integer>> stepHistory, long saveTime, Context context) {
        WalkOnNet.Response.Parser.WearableSteps wearableSteps = new WalkOnNet.Response.Parser.WearableSteps();
        wearableSteps.steps = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        // The cutoff is one second early, so a day dated exactly at the registration instant still
        // passes after().
        Date wearableRegistDate = new Date(WearableManager.Companion.getWearableRegisterDate(context) - 1000);
        DateFormat df = DateTimeUtils.Companion.getDateFormatKorea();
        for (int i = 0; i < stepHistory.size(); i++) {
            Pair<String, Integer> historyItem = stepHistory.get(i);
            WalkOnNet.Response.Parser.WearableSteps.WearableStepsItem steps = new WalkOnNet.Response.Parser.WearableSteps.WearableStepsItem();
            steps.date = historyItem.getFirst();
            steps.steps = historyItem.getSecond();
            builder.append(historyItem.getFirst()).append(" : ").append(historyItem.getSecond());
            if (i < stepHistory.size() - 1) {
                builder.append(", ");
            }

            Date currDate;
            boolean needSave;
            try {
                currDate = df.parse(steps.date);
                needSave = currDate.after(wearableRegistDate);
            } catch (Exception e) {
                needSave = true;
                String method = WalkOnData.class.getSimpleName() + "@saveWearableDailySteps(parsingDate)";
                WalkOnMaintenanceUtils.Companion.sendErrorReport(context, method, e.getMessage());
                WalkOnUtils.logException(e);
            }
            if (steps.steps > 0 && needSave) {
                DayActivityTableDTO dto = new DayActivityTableDTO();
                dto.setDate(steps.date);
                dto.setMillis(saveTime);
                dto.setStep(steps.steps);
                saveDayStepsLog(dto, "saveWearableDailySteps", 14);
                wearableSteps.steps.add(steps);
                if (mAsyncQueryWorker != null) {
                    // Each update is posted to the main looper, so the Handler that
                    // updateDayActivity creates is bound to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> updateDayActivity(dto));
                }
            }
        }
        saveWearableLog(context, 22, "savingStepHistory", stepHistory.size(), builder.toString());
        return wearableSteps;
    }

    /**
     * Serializes the total, the history text (null when empty) and the wearable type with Gson,
     * then passes the result to the running engine. Nothing is saved when no engine is available.
     */
    public void saveWearableLog(Context context, int logType, String method, int total, String stepHistory) {
        String sentFrom = WalkOnData.class.getSimpleName() + "@" + method;
        int wearableType = WearableManager.Companion.getWearableType(context);
        String stepHistoryText = stepHistory.isEmpty() ? null : stepHistory;
        WearableLogData logData = new WearableLogData(total, stepHistoryText, null, wearableType);
        Gson gson = new GsonBuilder().create();
        String data = gson.toJson(logData);

        WalkonEngine engine = WalkonManager.Companion.getWalkonService();
        if (engine != null) {
            engine.saveWearableLogs(logType, sentFrom, data);
        }
    }

    /**
     * Works asynchronously: it registers a listener, then calls init and connect. onConnected asks
     * for the walk history, and stepHistory later receives and stores it. Nothing happens if no
     * wearable is registered or no device is returned.
     */
    public void saveWearableSteps(Context context, long saveTime, boolean suggestSyncTo) {
        if (WearableManager.Companion.isWearableRegistered(context)) {
            WalkonWearableDevice wearableManager = WearableManager.Companion.getWearableDevice(context);
            if (wearableManager != null) {
                wearableManager.initListener(new WalkonWearableListener() {
                    @Override
                    public void callResolution() {

                    }

                    @Override
                    public void onConnected() {
                        // If requesting the history fails, the session is ended and the error is
                        // logged to Firebase. Errors while logging are swallowed.
                        try {
                            wearableManager.getWalkHistory();
                        } catch (Exception e) {
                            wearableManager.disconnect();
                            wearableManager.removeListener(this);
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("getWalkHistory", e.getMessage());
                                FirebaseLog.Companion.addLog(context, bundle);
                            } catch (Exception ee) {
                                // ignore
                            }
                        }
                    }

                    @Override
                    public void stepHistoryNoData() {

                    }

                    @Override
                    public void notPermissionAcquired() {
                        // Only a SamsungHealthManager device started from an Activity with
                        // suggestSyncTo set may prompt, and at most once per 6000 ms. The prompt
                        // itself is delayed 3 s.
                        if (wearableManager instanceof SamsungHealthManager && context instanceof Activity
                                && syncTime < System.currentTimeMillis() - 6000 && suggestSyncTo) {
                            setSyncTime(WalkOnData.this, System.currentTimeMillis());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((SamsungHealthManager)wearableManager).requestPermission((Activity) context, false);
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void showPermissionAlarmDialog() {

                    }

                    @Override
                    public void stepHistory(List<Pair<String, Integer>> sensorlog) {
                        // Disconnects before saving, so each connection serves one history fetch.
                        // An empty history writes nothing.
                        wearableManager.disconnect();
                        wearableManager.removeListener(this);
                        if (sensorlog.size() == 0) {
                            return;
                        }
                        saveAndUploadWearableSteps(sensorlog, saveTime, context);
                    }

                    @Override
                    public void stepSliceData(@NonNull List<StepSliceData> sensorlog) {

                    }

                    @Override
                    public void todaySteps(int steps) {

                    }

                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onConnectionFailed(String errorMsg) {

                    }
                });
                wearableManager.init(context);
                wearableManager.connect();
            }
        }
    }

    /**
     * Writes step as the count of saveTime's day through UpdateActivityTask.
     */
    public void saveNewDayData(long saveTime, int step) {
        TimeZone timezone = TimeZone.getTimeZone("Asia/Seoul");
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(saveTime);

        DayActivityTableDTO dto = new DayActivityTableDTO();
        // in DB "yyyy-MM-dd"
        dto.setDate(DateUtils.getDateformat(saveTime, "yyyy-MM-dd"));
        dto.setMillis(saveTime);
        dto.setStep(step);
        saveDayStepsLog(dto, "saveNewDayData", 10);
        if (mAsyncQueryWorker != null) {
            mAsyncQueryWorker.request(0,
                    new DayActivityDatabaseHelper.UpdateActivityTask(callback, new Handler(), dto));
        }
    }

    /**
     * Logs the body's steps and dailySteps arrays along with the current local total. A missing
     * key prints as "null" through String.valueOf.
     */
    public void saveStepArraysLog(JsonObject body, String method, int logType) {
        long now = System.currentTimeMillis();
        JsonArray stepArray = (JsonArray) body.get("steps");
        JsonArray dailyArray = (JsonArray) body.get("dailySteps");
        String raw = "steps" + String.valueOf(stepArray) + "," + "dailySteps" + String.valueOf(dailyArray);

        StepsLogData stepsLog = new StepsLogData(null, mTodayStep, raw, now);
        saveStepsLogToDB(stepsLog, method, logType);
    }

    /**
     * Logs the hour row's date, total, slice string and timestamp.
     */
    public void saveHourStepsLog(HourActivityTableDTO dto, String method, int logType) {
        StepsLogData stepsLog = new StepsLogData(dto.getDate(), dto.getTotal(), dto.getMin(), dto.getMillis());
        saveStepsLogToDB(stepsLog, method, logType);
    }

    /**
     * Day rows carry no slice text, so that field is null.
     */
    public void saveDayStepsLog(DayActivityTableDTO dto, String method, int logType) {
        StepsLogData stepsLog = new StepsLogData(dto.getDate(), dto.getStep(), null, dto.getMillis());
        saveStepsLogToDB(stepsLog, method, logType);
    }

    /**
     * Used for API success logs, stamped with the current time.
     */
    public void saveStepsLog(int step, String method, int logType) {
        long now = System.currentTimeMillis();
        StepsLogData stepsLog = new StepsLogData(null, step, null, now);
        saveStepsLogToDB(stepsLog, method, logType);
    }

    /**
     * Uses the context from the last updateHourStepData call, or the application context before
     * any call has happened. Any failure while building or saving the log is sent as an error
     * report instead of being thrown.
     */
    public void saveStepsLogToDB(StepsLogData data, String method, int logType) {
        Context ctx = mContext != null ? mContext : WalkONApplication.getApplication().getApplicationContext();
        long now = System.currentTimeMillis();
        String sentFrom = WalkOnData.class.getSimpleName() + "@" + method;
        UserLogItem item = new UserLogItem(1, logType, data);

        try {
            UserLog log = new UserLog();
            log.setType(logType);
            log.setData(item.getLogDataToJson());
            log.setTimestamp(now);
            log.setSentFrom(sentFrom);
            WalkOnMaintenanceUtils.Companion.saveLogsToDB(ctx, log);
        } catch (Exception e) {
            WalkOnMaintenanceUtils.Companion.sendErrorReport(ctx, sentFrom, e.getMessage());
        }
    }

    public EventCache getEventCache() {
        return mEventCache;
    }

    /**
     * Drops only the static reference. The next getInstance builds a fresh instance from
     * PrefManager, while callers still holding the old one keep using it.
     */
    public void clearWalkOnData() {
        if (sInstanceRef != null) {
            sInstanceRef = null;
        }
    }

    /**
     * Changes the in-memory total only, with no persistence and no StepChanged event, unlike
     * setStepCount.
     */
    public void setLocalTodayStepCount(int localStep) {
        mTodayStep = localStep;
    }

    public int getLocalTodayStepCount() {
        return mTodayStep;
    }

    /**
     * With a registered wearable the count comes from WearableManager and mTodayStep is ignored.
     */
    public int getTodayStepCount() {
        if (WearableManager.Companion.isWearableRegistered(WalkONApplication.getApplication().getApplicationContext())) {
            return WearableManager.Companion.getStepCount(WalkONApplication.getApplication().getApplicationContext());
        } else {
            return mTodayStep;
        }
    }

    public void setStepCount(int step) {
        mTodayStep = step;
        PrefManager.getInstance().putInt("pedometer_step_count", mTodayStep);
        EventBusManager.getEventBus().postAtMainThread(new EventBusManager.StepChanged(mTodayStep));
    }

    /**
     * Feeds both the today total and the pending earning buffer. The event here carries the
     * increment, whereas setStepCount sends the total.
     */
    public void addStepCount(int step) {
        mTodayStep = mTodayStep + step;
        mEarningStep = mEarningStep + step;
        PrefManager.getInstance().putInt("pedometer_earning_step_count", mEarningStep);
        PrefManager.getInstance().putInt("pedometer_step_count", mTodayStep);
        EventBusManager.getEventBus().postAtMainThread(new EventBusManager.StepChanged(step));
    }

    public int getTodayGoalCount() {
        return mTodayGoalStep;
    }

    /**
     * Runs on the main looper when posted from saveWearableDailySteps.
     */
    private void updateDayActivity(DayActivityTableDTO dto) {
        mAsyncQueryWorker.request(0,
                new DayActivityDatabaseHelper.UpdateActivityTask(callback, new Handler(), dto));
    }

    /**
     * These static accessors take the instance explicitly; StepsUploadRequest uses them to read
     * and set the sync marker.
     */
    public static void setSyncTime(WalkOnData self, long syncTime) {
        self.syncTime = syncTime;
    }

    public static Context getContext(WalkOnData self) {
        return self.mContext;
    }

    public static void setDayChange(WalkOnData self, boolean isDayChange) {
        self.isDayChange = isDayChange;
    }

    public static int getTodayStep(WalkOnData self) {
        return self.mTodayStep;
    }

    public static long getSyncTime(WalkOnData self) {
        return self.syncTime;
    }

    public static int getTodayLastServerUpdateStep(WalkOnData self) {
        return self.mTodayLastServerUpdateStep;
    }

    public static void setTodayLastServerUpdateStep(WalkOnData self, int todayLastServerUpdateStep) {
        self.mTodayLastServerUpdateStep = todayLastServerUpdateStep;
    }
}
