/*
 * Sets up the app process for step tracking and binds to the WalkonEngine background service.
 * onCreate builds the dependency component first, then creates the BehaviorWorker and wearable
 * updater from it. It then installs a crash handler, schedules the WorkManager jobs, initialises
 * Firebase, fonts and push, and starts the engine. Once the service connects, engine events arrive
 * through walkonCallback and are passed mostly to BehaviorWorker. The activity lifecycle callbacks
 * count started activities in running, update AppStatus, and tell the engine whether the app is in
 * front, which triggers step syncs. Other code reaches this instance through static accessors that
 * stay null until the constructor or onCreate has run.
 */
package com.melranor.walkon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.melranor.walkon.engine.WalkonCallBack;
import com.melranor.walkon.engine.WalkonEngine;
import com.melranor.walkon.engine.WalkonManager;
import com.melranor.walkon.engine.database.AppDatabase;
import com.melranor.walkon.engine.database.WalkonDatabaseViewModel;
import com.melranor.walkon.engine.database.entity.Behavior;
import com.melranor.walkon.engine.database.entity.Walkway;
import com.melranor.walkon.engine.wearable.WearableManager;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.page.challenge.ChallengeRepository;
import com.melranor.walkon.v2.task.BehaviorWorker;
import com.melranor.walkon.v2.task.NotificationWorker;
import com.melranor.walkon.v2.task.TimeLineSyncWorker;
import com.melranor.walkon.v2.task.UploadWalkDataWorker;
import com.melranor.walkon.v2.task.WalkDataManager;
import com.melranor.walkon.v2.task.WalkonServiceWorker;
import com.melranor.walkon.v2.task.WalkonWearableUpdater;
import com.melranor.walkon.v2.task.WearableUpdate;
import com.melranor.walkon.v2.task.data.StepCounterMode;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.FirebaseLog;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.v2.utils.WalkOnV2Util;
import com.melranor.walkon.walkon_framework.di.DaggerWalkOnApplicationComponent;
import com.melranor.walkon.walkon_framework.di.WalkOnApplicationComponent;
import com.melranor.walkon.walkon_framework.di.WalkOnApplicationModule;
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager;
import com.melranor.walkon.walkon_framework.walkon_interface.AppComponentContainer;
import com.melranor.walkon.walkon_framework.walkon_interface.StartTimeRecorder;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.ExceptionlUserLogDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.ExceptionUserLogTableDTO;
import com.melranor.walkon.walkon_model.transitory.WalkOnData;
import com.melranor.walkon.walkon_notification.NotificationControl;
import com.melranor.walkon.walkon_notification.type.WalkonContentNoti;
import com.melranor.walkon.walkon_receiver.DayChangeReceiver;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import net.danlew.android.joda.JodaTimeAndroid;

public class WalkONApplication extends MultiDexApplication implements StartTimeRecorder, AppComponentContainer {

    /**
     * Written only by the lifecycle callbacks through setStatusOf: BACKGROUND when the
     * started-activity count drops to zero, RETURNED_TO_FOREGROUND on the start that takes it from
     * 0 to 1, and FOREGROUND on later starts.
     */
    public enum AppStatus {
        BACKGROUND,             // app is background
        RETURNED_TO_FOREGROUND, // app returned to foreground(or first launch)
        FOREGROUND              // app still in foreground
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     * <p>
     * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
     * storing them all in Application object helps ensure that they are created only once per
     * application instance.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Assigned in the constructor, so getContext can return this instance before onCreate has run,
     * while sApplication is only assigned inside onCreate.
     */
    private static WeakReference<Context> sApplicationContext;

    /**
     * Null until onCreate runs; cancelDeprecatedWorkers and setSchedule call getApplication(), so
     * they must run after the assignment in onCreate.
     */
    private static WalkONApplication sApplication;

    /**
     * Holds the handler that was installed before ours, captured before replacement, so our crash
     * handler can hand the exception on to it after its own work.
     */
    private static Thread.UncaughtExceptionHandler mDefaultUEH;

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Tracks whether at least one activity is started; it is written only by setAppStatus.
     */
    public boolean isBind = false;
    /**
     * Holds the result of bindService in startStepService and is cleared by stopService and
     * restartApplication after they unbind, so unbindService is only called for a recorded
     * binding.
     */
    public boolean isWalkOnEngineBound = false;

    /**
     * Starts as FOREGROUND and keeps that value until the first activity start or stop replaces
     * it.
     */
    private AppStatus mAppStatus = AppStatus.FOREGROUND;

    /**
     * Written by the engine through the updateLocationStatus callback.
     */
    public boolean isLocationFaked = false;

    private WalkOnApplicationComponent mComponent;

    private UncaughtExceptionHandler unCatchExceptionHandler;

    private BehaviorWorker behaviorWorker;
    private WalkonWearableUpdater wearableUpdater;

    private WalkonDatabaseViewModel databaseViewModel;

    private ChallengeRepository challengeRepository;

    /**
     * Taken from elapsedRealtime after the service start is requested in onCreate; it is
     * monotonic, so wall-clock changes don't affect it.
     */
    private long mStartTime;

    /**
     * Counts activities that are started and not yet stopped; onStart adds one and onStop takes
     * one away.
     */
    private int running = 0;

    /**
     * Wall-clock timestamps appended by the engine's walkingStart callback; clearTimeLog empties
     * this list together with screenTimeLog.
     */
    private ArrayList<Long> walkingTimeLog = new ArrayList<>();

    /**
     * Wall-clock timestamps appended on each screenOn callback.
     */
    private ArrayList<Long> screenTimeLog = new ArrayList<>();

    /**
     * Set when the service connects and nulled when it disconnects, so every use must allow for
     * null.
     */
    public WalkonEngine walkonEngine;

    WalkonActivityLifecycleCallbacks walkonActivityLifecycleCallbacks;

    /**
     * A single-thread scheduler that setAppStatus shuts down when the app goes to the background.
     */
    private ScheduledExecutorService scheduledTaskExecutor = Executors.newScheduledThreadPool(1);

    public WalkONApplication() {
        sApplicationContext = new WeakReference<>(this);
    }

    /**
     * Registered on the engine by setWalkonCallback; it forwards engine events to behaviorWorker,
     * which must already exist. onCreate creates behaviorWorker before it starts the service.
     */
    private WalkonCallBack walkonCallback = new WalkonCallBack() {
        @Override
        public void updateStep(int step) {
            behaviorWorker.updateSteps(step, false);
        }

        @Override
        public void wearableStepChange(int step) {
            behaviorWorker.wearableStepChange(step);
        }

        @Override
        public void geofencesUpdate(Walkway walkway) {
            behaviorWorker.campaignComplete(walkway);
        }

        @Override
        public void updatePlaceStep(String id, int step) {
            behaviorWorker.updatePlaceSteps(id, step);
        }

        @Override
        public void postItem(Behavior behavior) {
            try {
                // A failure while posting is logged and sent as an error report, so the exception
                // never reaches the engine.
                behaviorWorker.postItem(behavior);
            } catch (Exception e) {
                WalkOnUtils.logException(e);
                String tag = getClass().getSimpleName() + "@walkonCallback@postNotification(behavior)";
                WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
            }
        }

        @Override
        public void notiMessage(Behavior behavior) {
            WalkonContentNoti walkonContentNoti = new WalkonContentNoti();
            walkonContentNoti.title = behavior.getName();
            walkonContentNoti.content = behavior.getInfo();
            Context context = WalkONApplication.getContext();
            // Every behavior message uses the same notification id, 1003, with the behavior name
            // as title and its info as content.
            NotificationControl.getInstance(context).notify(walkonContentNoti, 1003);
        }

        @Override
        public void sendReport(String tag, String errorMessage) {
            // If sending the report fails, the exception falls back to the local logging in
            // sendException.
            try {
                WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, errorMessage);
            } catch (Exception e) {
                this.sendException(e);
            }
        }

        @Override
        public void onServiceDestroy() {
            // Syncs steps before the engine goes away, so counts gathered since the last sync are
            // pushed through behaviorWorker.
            behaviorWorker.syncSteps();
        }

        @Override
        public void sendException(Exception e) {
            WalkOnUtils.logException(e);
        }

        @Override
        public void updateLocationStatus(boolean isLocationFaked) {
            // Needs the qualified this because a bare field name here would refer to the anonymous
            // callback, not the application.
            WalkONApplication.this.isLocationFaked = isLocationFaked;
        }

        @Override
        public void updateLocation(Location location, boolean isWalkonFence) {
            setLastLocationPref(location);
        }

        @Override
        public void screenOn() {
            // Any sync failure is swallowed, so the screen-on timestamp below is always recorded.
            try {
                syncStep();
            } catch (Exception ignore) {
            }
            screenTimeLog.add(System.currentTimeMillis());
        }

        @Override
        public void screenOff() {
        }

        @Override
        public void walkingStart() {
            walkingTimeLog.add(System.currentTimeMillis());
        }

        @Override
        public void dateChange() {
            // On a date change the step count passed to behaviorWorker is reset to 0 to start the
            // new day.
            behaviorWorker.updateSteps(0, false);
        }

        @Override
        public void walkingEnd(final Behavior behavior) {
            try {
                behaviorWorker.walkingEnd(behavior);
            } catch (Exception e) {
                WalkOnUtils.logException(e);
            }
        }

        @Override
        public void sleepEnd(final Behavior behavior) {
            try {
                behaviorWorker.sleepEnd(behavior);
            } catch (Exception e) {
                WalkOnUtils.logException(e);
            }
        }

        @Override
        public void inactiveEnd(final Behavior behavior) {
            try {
                behaviorWorker.inactiveEnd(behavior);
            } catch (Exception e) {
                WalkOnUtils.logException(e);
            }
        }
    };

    /**
     * service 에 bind 되었음을 알리기 위한 object
     **/
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for a binder returned in the same process. walkonEngine must be
            // set before setWalkonCallback, because that method skips registration while it is
            // null.
            walkonEngine = ((WalkonEngine.WalkonBinder) service).getService();
            setWalkonCallback();
            behaviorWorker.observeChallenge();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // After disconnecting, pending steps are synced without the engine and the cached
            // event list is refreshed.
            walkonEngine = null;
            behaviorWorker.syncSteps();
            WalkOnData.getInstance().getEventCache().updateEventList();
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate and any class that may live in them is
        // touched.
        MultiDex.install(this);
    }

    public static WalkONApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        // Returns null if the constructor has not run yet or the weak reference has been cleared.
        return (sApplicationContext == null) ? null : sApplicationContext.get();
    }

    public static Thread.UncaughtExceptionHandler getDefaultUncaughtHandler() {
        return mDefaultUEH;
    }

    public BehaviorWorker getBehaviorWorker() {
        return behaviorWorker;
    }

    public AppStatus getAppStatus() {
        return mAppStatus;
    }

    public ChallengeRepository getChallengeRepository() {
        return challengeRepository;
    }

    public Activity getCurrentActivity() {
        // May return null, or an activity that is paused but not yet destroyed, because of how the
        // lifecycle callbacks track it.
        return walkonActivityLifecycleCallbacks.getCurrentActivity();
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters: the component must exist before BehaviorWorker and
        // WalkonWearableUpdater, which are built from it. sApplication must be set before
        // getApplication() is used further down.
        running = 0;
        mComponent = component();
        WalkONApplication.sApplication = this;
        databaseViewModel = new WalkonDatabaseViewModel(this);
        behaviorWorker = new BehaviorWorker(mComponent);
        wearableUpdater = new WalkonWearableUpdater(mComponent);
        //register crash handler
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        unCatchExceptionHandler = new UncaughtExceptionHandler();
        JodaTimeAndroid.init(this);
        Thread.setDefaultUncaughtExceptionHandler(unCatchExceptionHandler);
        rxSettings();
        try {
            // Runs WalkonServiceWorker every 15 minutes, the WorkManager minimum, within a
            // 5-minute flex window at the end of each period. UPDATE keeps an already scheduled
            // run under this unique name instead of replacing it.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WalkonServiceWorker.class,
                    15, TimeUnit.MINUTES,
                    5, TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniquePeriodicWork("WalkonServiceWorker", ExistingPeriodicWorkPolicy.UPDATE, request);
        } catch (Exception e) {
            WalkOnUtils.logException(e);
            String tag = getClass().getSimpleName() + "@enqueueUniquePeriodicWork";
            WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
        }
        walkonActivityLifecycleCallbacks = new WalkonActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(walkonActivityLifecycleCallbacks);
        // Analytics, messaging auto-init and crash reporting are switched on only when Play
        // services reports SUCCESS.
        if (isGooglePlayServicesAvailable()) {
            FirebaseAnalytics.getInstance(WalkONApplication.getContext()).setAnalyticsCollectionEnabled(true);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
        FirebaseApp.initializeApp(this);
        NetworkManager.getInstance(this);
        // Does nothing on an account without a uid or an active nickname, so the engine may not
        // start here.
        startStepService(getApplicationContext());
        mStartTime = SystemClock.elapsedRealtime();
        try {
            // Old unique work is cancelled before the current schedule is enqueued; an exception
            // from either step is reported, and the rest of onCreate still runs.
            cancelDeprecatedWorkers();
            setSchedule();
        } catch (Exception e) {
            WalkOnUtils.logException(e);
            String tag = getClass().getSimpleName() + "@setBackgroundServiceSchedule";
            WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
        }
        // Routes view inflation through Calligraphy so that text views get the bundled default
        // font unless the fontPath attribute overrides it.
        ViewPump.Builder configBuilder = ViewPump.builder();
        CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/NotoSansKR-Regular-Hestia.otf")
                .setFontAttrId(R.attr.fontPath)
                .build();
        ViewPump.init(configBuilder.addInterceptor(new CalligraphyInterceptor(calligraphyConfig)).build());
        OneSignal.initWithContext(this);

        // OneSignal Initialization
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        Context context = getApplicationContext();
        // The challenge repository is built last, with the application context and this instance.
        challengeRepository = new ChallengeRepository(context, this);
    }

    /**
     * Cancels unique work under three names that nothing in this class enqueues any more;
     * cancelling a name with no pending work has no effect.
     */
    private void cancelDeprecatedWorkers() {
        Context context = getApplication().getApplicationContext();
        List<String> deprecatedWorkerList = new ArrayList<>(Arrays.asList(
                "UpdateRegionWorker",
                "CheckLogWorker",
                "ActionLogRequestWorker"
        ));
        for (String deprecatedWorkerTag : deprecatedWorkerList) {
            WorkManager.getInstance(context).cancelUniqueWork(deprecatedWorkerTag);
        }
    }

    /**
     * Schedules the recurring jobs. Walk data is uploaded every 3 hours with no network
     * constraint. The timeline is synced every 3 hours on unmetered networks only. Two weekly
     * NotificationWorker runs need any network: type 1 on Monday at 09:00 and type 2 on Friday at
     * 14:00, Seoul time. CANCEL_AND_REENQUEUE replaces the notification jobs on every process
     * start, so their first delay is recomputed from the current time each time.
     */
    private void setSchedule() {
        Constraints constraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Constraints wifiConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build();
        Context context = getApplication().getApplicationContext();
        // The periodic upload always runs with isForceUpdate false and isServerUpload true;
        // uploadWalkData lets callers choose these flags for one-off runs.
        Data data = new Data.Builder()
                .putBoolean("isForceUpdate", false)
                .putBoolean("isServerUpload", true)
                .build();
        PeriodicWorkRequest runUploadWalkData = new PeriodicWorkRequest.Builder(UploadWalkDataWorker.class,
                3, TimeUnit.HOURS)
                .setInputData(data)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("UploadWalkDataBuilder", ExistingPeriodicWorkPolicy.UPDATE, runUploadWalkData);

        PeriodicWorkRequest runTimeLineSync = new PeriodicWorkRequest.Builder(TimeLineSyncWorker.class,
                3, TimeUnit.HOURS)
                .setConstraints(wifiConstraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("TimeLineSyncWorker", ExistingPeriodicWorkPolicy.UPDATE, runTimeLineSync);

        Data.Builder programDataBuilder = new Data.Builder();
        programDataBuilder.putInt("type", 1);
        Data.Builder missionDataBuilder = new Data.Builder();
        missionDataBuilder.putInt("type", 2);
        PeriodicWorkRequest runProgramNotification = new PeriodicWorkRequest.Builder(NotificationWorker.class,
                7, TimeUnit.DAYS)
                .setInitialDelay(calculateDelayForDayOfWeek(Calendar.MONDAY, 9, 0), TimeUnit.MILLISECONDS)
                .addTag("ProgramPushNotification")
                .setInputData(programDataBuilder.build())
                .setConstraints(constraint)
                .build();
        PeriodicWorkRequest runMissionNotification = new PeriodicWorkRequest.Builder(NotificationWorker.class,
                7, TimeUnit.DAYS)
                .setInitialDelay(calculateDelayForDayOfWeek(Calendar.FRIDAY, 14, 0), TimeUnit.MILLISECONDS)
                .addTag("ProgramMissionNotification")
                .setInputData(missionDataBuilder.build())
                .setConstraints(constraint)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("ProgramNotifications", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, runProgramNotification);
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("MissionNotifications", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, runMissionNotification);
    }

    /**
     * Sets the day of the week and the time inside the current calendar week in Seoul time. If
     * that moment has already passed, it adds 7 days, then returns the milliseconds until that
     * moment. Example: on Wednesday at 10:00, Monday 09:00 of this week has passed, so the next
     * Monday is 4 d 23 h away, 428,400,000 ms. Friday 14:00 is 2 d 4 h away. Which Monday counts
     * as this week depends on the calendar's first day of the week.
     */
    private long
    calculateDelayForDayOfWeek(int dayOfWeek, int hour, int minute) {
        Calendar nextRun = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        nextRun.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        nextRun.set(Calendar.HOUR_OF_DAY, hour);
        nextRun.set(Calendar.MINUTE, minute);
        nextRun.set(Calendar.SECOND, 0);
        nextRun.set(Calendar.MILLISECOND, 0);

        long now = System.currentTimeMillis();
        // A target equal to now is not moved forward and gives a delay of 0.
        if (nextRun.getTimeInMillis() < now) {
            nextRun.add(Calendar.DAY_OF_WEEK, 7);
        }
        return nextRun.getTimeInMillis() - now;
    }

    /**
     * These static accessors let the lifecycle callbacks and other code reach the instance fields;
     * the two log getters return the live lists themselves.
     */
    public static int getRunningOf(WalkONApplication walkONApplication) {
        return walkONApplication.running;
    }

    public static void setRunningOf(WalkONApplication walkONApplication, int running) {
        walkONApplication.running = running;
    }

    public static ArrayList getWalkingTimeLogOf(WalkONApplication walkONApplication) {
        return walkONApplication.walkingTimeLog;
    }

    public static ArrayList getScreenTimeLogOf(WalkONApplication walkONApplication) {
        return walkONApplication.screenTimeLog;
    }

    public ArrayList<Long> getWalkingTimeLog() {
        return walkingTimeLog;
    }

    public ArrayList<Long> getScreenTimeLog() {
        return screenTimeLog;
    }

    /**
     * Empties both timestamp logs in one call so they cover the same span.
     */
    public void clearTimeLog() {
        walkingTimeLog.clear();
        screenTimeLog.clear();
    }

    /**
     * Registers only when the engine is bound, but refreshes the step notification in either case.
     */
    public void setWalkonCallback() {
        if (walkonEngine != null) {
            walkonEngine.registerCallback(walkonCallback);
        }
        behaviorWorker.updateStepNotification();
    }

    public void cancelAllWorks() {
        // Cancels every WorkManager job of the app, including those scheduled in onCreate;
        // setSchedule enqueues them again on the next onCreate.
        WorkManager.getInstance(getApplicationContext()).cancelAllWork();
    }

    public WalkonDatabaseViewModel getWalkonDatabase() {
        // Rebuilds the view model if the field is null, so callers never get null from this
        // getter.
        if (databaseViewModel == null) {
            databaseViewModel = new WalkonDatabaseViewModel(this);
        }
        return databaseViewModel;
    }

    /**
     * Forces an upload only when both thresholds are passed: the last wearable sync is more than
     * 12 h old (43,200,000 ms) and the last transfer sync is more than 6 h old (21,600,000 ms).
     * Example: 13 h and 7 h pass, but 13 h and 5 h do not. The upload is requested with a 100 ms
     * interval, and the last sync date is logged in yyyyMMdd form. Errors are logged to Firebase
     * and not rethrown.
     */
    public void stepDataSync() {
        try {
            long lastSyncTime = WearableManager.Companion.getLastSyncTime(this);
            long lastTransferSyncTime = PrefManager.getInstance().getLong("last_transfer_sync_time");
            if (System.currentTimeMillis() - lastSyncTime > 12 * 60 * 60 * 1000 && System.currentTimeMillis() - lastTransferSyncTime > 6 * 60 * 60 * 1000) {
                forceUploadWalkData("", true, 100);
                String syncTime = DateUtils.getDateformat(lastSyncTime, "yyyyMMdd");
                Bundle bundle = new Bundle();
                bundle.putString("stepForceSync", "lastSync: " + syncTime);
                FirebaseLog.Companion.addLog(this, bundle);
            }
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("forceSyncError:", e.getMessage());
            FirebaseLog.Companion.addLog(this, bundle);
        }
    }

    public void syncStep() {
        // A registered wearable syncs through WearableUpdate; otherwise phone steps are synced
        // with a sleep time of 0. stepDataSync then runs in both cases.
        if (WearableManager.Companion.isWearableRegistered(getApplicationContext())) {
            WearableUpdate wearableUpdate = new WearableUpdate(sApplication);
            wearableUpdate.sync();
        } else {
            long sleepTime = 0;
            behaviorWorker.syncChallengeStep(sleepTime);
        }
        stepDataSync();
    }

    public void clearEngineDatabase() {
        AppDatabase.Companion.deleteEngineDatabase();
    }

    public void stopService() {
        // Does nothing unless a binding has been recorded; in that case it unbinds, clears the
        // flag and then stops the service.
        Intent sIntent = new Intent(this, WalkonEngine.class);
        try {
            if (isWalkOnEngineBound) {
                getApplicationContext().unbindService(connection);
                isWalkOnEngineBound = false;
                stopService(sIntent);
            }
        } catch (Exception e) {
            String tag = getClass().getSimpleName() + "@stopWalkonEngineService";
            WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
        }
    }

    /**
     * 엔진 서비스를 재시작하고 3초 뒤 앱을 다시 띄운다
     */
    public void restartApplication() {
        Intent sIntent = new Intent(this, WalkonEngine.class);
        try {
            if (isWalkOnEngineBound) {
                getApplicationContext().unbindService(connection);
                isWalkOnEngineBound = false;
            }
            // The service is stopped whether or not it was bound. If walkonEngine is null, the
            // restart call throws, and the exception is reported like any other failure here.
            stopService(sIntent);
            walkonEngine.reStartService();
        } catch (Exception e) {
            String tag = getClass().getSimpleName() + "@restartWalkonEngineService";
            WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
        }
        // The relaunch is scheduled even if the restart failed. An RTC alarm 3000 ms from now
        // fires the launch intent in a fresh task, with the PendingIntent marked immutable on S
        // and later and one-shot before that.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, pendingIntent);
    }

    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Only ConnectionResult.SUCCESS counts as available; any status that needs an update or
        // user action returns false.
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * 실행중인 서비스를 체크한다
     */
    public static boolean isForegroundServiceRunning(final Context context, final Class<?> classService) {
        // Matches by class name against getRunningServices, so any running instance of the service
        // counts, foreground or not. If the ActivityManager is unavailable, it returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningServiceInfo service : activityManager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (classService.getName().equals(
                        service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 엔진 실행시
     *
     * @param context
     */
    public void startStepService(final Context context, Bundle bundle) {
        // A missing uid is written to the exception log table before returning. A missing nickname
        // returns silently, and so does an engine that is already running, bound and created.
        if (TextUtils.isEmpty(WalkOnAccountUtils.getWalkOnUid(context))) {
            ExceptionlUserLogDatabaseHelper.insertLog(new ExceptionUserLogTableDTO("WalkONApplication", "WALKON_ID is empty. do not start step service"));
            return;
        }
        if (TextUtils.isEmpty(WalkOnAccountUtils.getActiveNickname(context))) {
            return;
        }
        if (WalkONApplication.isForegroundServiceRunning(getApplicationContext(), WalkonEngine.class) && walkonEngine != null && WalkonEngine.Companion.isInstanceCreated()) {
            return;
        }
        WalkonManager.Companion.setAppActionUri(context, "walkon://home/timeline");
        Intent intent = new Intent(context, WalkonEngine.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // BIND_AUTO_CREATE creates the service if needed, but the connection arrives
        // asynchronously, so right after the first bind walkonEngine is usually still null and the
        // code below goes on to start the service.
        isWalkOnEngineBound = getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean walkonEngineAlreadyRun;

            try {
                walkonEngineAlreadyRun = WalkonEngine.Companion.isInstanceCreated();
            } catch (Exception e) {
                String tag = getClass().getSimpleName() + "@walkonEngineInstanceCreated";
                WalkOnMaintenanceUtils.Companion.sendErrorReport(getApplicationContext(), tag, e.getMessage());
                walkonEngineAlreadyRun = false;
            }
            // An engine that already exists is reused: the callback is re-registered, and the
            // pedometer mode is switched when the bundle sets isSensorChange. The foreground start
            // is skipped.
            if (walkonEngineAlreadyRun && walkonEngine != null) {
                setWalkonCallback();
                if (bundle != null && bundle.getBoolean("isSensorChange", false) && walkonEngine != null && walkonEngine.getWalkonStepCounter() != null) {
                    walkonEngine.getWalkonStepCounter().changePedoMode();
                }
                return;
            }
            try {
                ContextCompat.startForegroundService(context, intent);
            } catch (Exception e) {
                try {
                    Bundle errorBundle = new Bundle();
                    String message = e.getMessage();
                    // The logged message is cut to at most 150 characters; a null message throws
                    // in here and is swallowed by the inner catch.
                    errorBundle.putString("startServiceError", message.substring(0, Math.min(150, message.length())));
                    FirebaseLog.Companion.addLog(this, errorBundle);
                } catch (Exception ignore) {
                }
            }
        } else {
            try {
                // Before O the service is started with a plain startService call, and failures are
                // only logged.
                context.startService(intent);
            } catch (Exception e) {
                Bundle errorBundle = new Bundle();
                errorBundle.putString("startServiceError", e.getMessage());
                FirebaseLog.Companion.addLog(this, errorBundle);
            }
        }
    }

    private void rxSettings() {
        // Undeliverable RxJava errors go to logging instead of the default Rx handling, which
        // rethrows them on the current thread.
        RxJavaPlugins.setErrorHandler(throwable -> {
            WalkOnUtils.logException(throwable);
        });
    }

    public static void setLastLocationPrefOf(WalkONApplication walkONApplication, Location location) {
        walkONApplication.setLastLocationPref(location);
    }

    private void setLastLocationPref(Location location) {
        // Stores the latitude and longitude as two separate preference doubles; location must not
        // be null.
        PrefManager.getInstance().putDouble("last_location_latitude", location.getLatitude());
        PrefManager.getInstance().putDouble("last_location_longitude", location.getLongitude());
    }

    public static void setAppStatusOf(WalkONApplication walkONApplication, boolean isBind) {
        walkONApplication.setAppStatus(isBind);
    }

    /**
     * Passes the bind state to the engine when one is connected. When the app comes to the front
     * it syncs through behaviorWorker and then through syncStep; when it goes to the background it
     * shuts down the scheduler.
     */
    private void setAppStatus(boolean isBind) {
        this.isBind = isBind;
        //엔진에 Foreground/Background 상태 전달, 걸음수 강제 갱신
        if (walkonEngine != null) {
            walkonEngine.setIsAppBind(isBind);
            if (behaviorWorker != null && isBind) {
                behaviorWorker.syncSteps();
            }
        }
        if (this.isBind) {
            syncStep();
        } else {
            scheduledTaskExecutor.shutdownNow();
        }
    }

    public static void setStatusOf(WalkONApplication walkONApplication, AppStatus status) {
        walkONApplication.mAppStatus = status;
    }

    public static void saveForegroundLocationOf(WalkONApplication walkONApplication) {
        walkONApplication.saveForegroundLocation();
    }

    private void saveForegroundLocation() {
        try {
            // The location is saved only when an access token exists; any failure is ignored, so a
            // lifecycle callback never throws from here.
            if (WalkOnAccountUtils.getWalkOnAccessToken(getApplicationContext()) != null) {
                WalkOnV2Util.Companion.saveForegroundLocation(getApplicationContext());
            }
        } catch (Exception ignored) {
        }
    }

    public static void clearForegroundLocationOf(WalkONApplication walkONApplication) {
        walkONApplication.clearForegroundLocation();
    }

    private void clearForegroundLocation() {
        try {
            // Failures while clearing are ignored for the same reason.
            WalkOnV2Util.Companion.clearForegroundLocation();
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts started activities. The start that takes the count from 0 to 1 marks
     * RETURNED_TO_FOREGROUND and saves the location; later starts mark FOREGROUND. A stop that
     * brings the count to 0 or below marks BACKGROUND and clears the location. Example: A starts
     * (1), B starts (2), A stops (1, no change), B stops (0, background). Because a new activity
     * starts before the old one stops, switching screens never passes through 0.
     */
    public class WalkonActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private Activity mCurrentActivity = null;

        public Activity getCurrentActivity() {
            return mCurrentActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The current activity is updated on create, start, pause and resume, and is cleared
            // only when that activity is destroyed, so it may be an activity that is no longer visible.
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the field only when the destroyed activity is the one stored, so destroying
            // an older activity leaves a newer current one in place.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            running++;
            if (running == 1) {
                WalkONApplication.setStatusOf(WalkONApplication.this, AppStatus.RETURNED_TO_FOREGROUND);
                WalkONApplication.setAppStatusOf(WalkONApplication.this, true);
                WalkONApplication.saveForegroundLocationOf(WalkONApplication.this);
            } else if (running > 1) {
                WalkONApplication.setStatusOf(WalkONApplication.this, AppStatus.FOREGROUND);
                WalkONApplication.setAppStatusOf(WalkONApplication.this, true);
            }

            mCurrentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            running--;
            // Uses <= rather than == so a count that dropped below zero still ends in the
            // background state.
            if (running <= 0) {
                WalkONApplication.setStatusOf(WalkONApplication.this, AppStatus.BACKGROUND);
                WalkONApplication.setAppStatusOf(WalkONApplication.this, false);
                WalkONApplication.clearForegroundLocationOf(WalkONApplication.this);
            }

        }
    }

    /**
     * On a crash it syncs steps, then enqueues a one-time WalkonServiceWorker 20 seconds later,
     * and only then hands the exception to the saved handler. The default handler usually ends the
     * process, so anything placed after that call may never run.
     */
    public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            behaviorWorker.syncSteps();
            OneTimeWorkRequest serviceWorker = new OneTimeWorkRequest.Builder(WalkonServiceWorker.class)
                    .setInitialDelay(20, TimeUnit.SECONDS)
                    .build();
            WorkManager.getInstance(getApplicationContext()).enqueue(serviceWorker);
            mDefaultUEH.uncaughtException(t, e);
        }
    }

    @Override
    public WalkOnApplicationComponent component() {
        // Built once on first use; onCreate makes the first call, and later calls return the same
        // component.
        if (mComponent == null) {
            mComponent = DaggerWalkOnApplicationComponent.builder()
                    .walkOnApplicationModule(new WalkOnApplicationModule(this))
                    .build();
        }
        return this.mComponent;
    }

    public void startStepService(final Context context) {
        startStepService(context, null);
    }

    /**
     * Works out the sync date and passes it to WalkDataManager to upload steps after
     * intervalFromNow. With no wearable sync recorded (0), the date comes from the last server
     * upload end time in preferences; otherwise it comes from the wearable manager. A null
     * walkonId becomes an empty string. Errors are logged to Firebase and to the exception log,
     * never rethrown.
     */
    public void forceUploadWalkData(String walkonId, boolean isForce, long intervalFromNow) {
        try {
            Context context = getContext();
            long lastSyncTime = WearableManager.Companion.getLastSyncTime(context);
            long syncDate;
            if (lastSyncTime == 0) {
                long lastSyncEndTime = PrefManager.getInstance().getLong("last_server_update_step_et");
                syncDate = WearableManager.Companion.getSyncDate(getContext(), lastSyncEndTime);

            } else {
                syncDate = WearableManager.Companion.getSyncDate(context);
            }
            if (walkonId == null) {
                walkonId = "";
            }
            WalkDataManager walkDataManager = new WalkDataManager(this, walkonId, syncDate, isForce);
            walkDataManager.uploadSteps(intervalFromNow);
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("forceUploadWalkData error", e.getMessage());
            FirebaseLog.Companion.addLog(this, bundle);
            WalkOnUtils.logException(e);
        }
    }

    /**
     * Enqueues a one-time upload that needs a connected network and waits intervalFromNow ms. The
     * unique name walkData with KEEP means that while one is pending, a later call is dropped
     * along with its flags and delay.
     */
    public void uploadWalkData(boolean isForce, boolean isServerUpload, long intervalFromNow) {
        Constraints constraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data data = new Data.Builder()
                .putBoolean("isForceUpdate", isForce)
                .putBoolean("isServerUpload", isServerUpload)
                .build();

        OneTimeWorkRequest oneTimeWalkDataUpload = new OneTimeWorkRequest.Builder(UploadWalkDataWorker.class)
                .setConstraints(constraint)
                .setInitialDelay(intervalFromNow, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("walkData", ExistingWorkPolicy.KEEP, oneTimeWalkDataUpload);
    }


    /**
     * Sets an exact wakeup alarm for 23:44:00 Seoul time today, or tomorrow if that moment is at
     * or before now. Example: called at 23:50, the alarm is set for 23:44 the next day. It reuses
     * the same request code and intent, so registering again replaces the earlier alarm.
     */
    public void registerDayChangeAlarm() {
        Context context = WalkONApplication.getContext();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 44);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        if (time <= Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            time = calendar.getTimeInMillis();
        }
        Intent serviceIntent = new Intent(context, DayChangeReceiver.class);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return unCatchExceptionHandler;
    }

    public void wearableProfileUpdate() {
        // A fresh WalkDataManager is built only to read the current step counter mode.
        WalkDataManager dataManager = new WalkDataManager(this, "", System.currentTimeMillis(), false);
        StepCounterMode counterMode = dataManager.getStepMode();
        // Sends the mode and its register date to the counter-mode endpoint; the response is
        // ignored.
        WalkOnRequest<Object> request = new AuthRequest<Object>(getContext(), WalkOnNet.Url.USER_COUNTER_MODE) {
            @Override
            public void deliverResponse(Object response) {

            }
        }.setBody(WalkOnNet.Param.Helper.getBody(WalkOnNet.Url.USER_COUNTER_MODE,
                counterMode.getMode(), counterMode.getRegisterDate()));
        NetworkManager.getInstance(getContext()).getQueue().add(request);

    }

    public void wearableStepUpdate(int stepUpdate) {
        // Step updates are dropped if the updater has not been created, which happens only before
        // onCreate.
        if (wearableUpdater != null) {
            wearableUpdater.stepUpdate(stepUpdate);
        }
    }

}
