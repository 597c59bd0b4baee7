/*
 * Runs a three-question daily survey in a vertical list that only the Prev and Next buttons can
 * move, then decides which survey screen should open next. Positions 0 and 2 hold rating questions
 * and position 1 holds a face picker. mQuestionPos tracks the current question. Each button click
 * releases focus on that question, moves the index, enables scrolling and starts a slowed smooth
 * scroll while a touch blocker covers the list. The scroll listener switches scrolling off again
 * when the scroll goes idle and hands focus to the new question, deferring through mDetect when
 * the target view was not yet laid out. Submit writes the answers under survey/daily in Firebase,
 * stores today's midnight as the last daily submit time, then calls checkLastSubmitToStartActivity
 * to open any further due survey and finish.
 */
package com.melranor.walkon.v2.servey.asan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.servey.asan.question.FaceQuestion;
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.ThermoQuestion;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AsanDailySurveyActivity extends AsanSurveyActivity {
    // region Members
    public static class DailySurvey implements Serializable {
        /**
         * The whole record is written as one new Firebase child on submit; s, a and e are copied
         * in by validateQuestionFilled as each question is left, name and the time fields by
         * handleSubmitClick.
         */
        public String name;
        // Sleep quality rating
        public int s;
        // Stability rating
        public int a;
        // Selected face
        public int e;
        /**
         * Seoul local time of the submit, formatted yyyy-MM-dd HH:mm:ss.
         */
        public String time;
        /**
         * The same instant in whole seconds since the epoch, not milliseconds.
         */
        public long timestamp;
        /**
         * Set once in onCreate from getSurveyDayDiff().
         */
        public int surveyCnt;
    }

    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mNextBtn) Button mNextBtn;
    @BindView(R.id.mPrevBtn) Button mPrevBtn;
    @BindView(R.id.mSubmitBtn) Button mSubmitBtn;
    @BindView(R.id.mPrevBtnDivider) View mPrevBtnDivider;
    @BindView(R.id.mNextBtnDivider1) View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2) View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtnDivider) View mSubmitBtnDivider;
    /**
     * Made visible when a smooth scroll starts and hidden when the scroll goes idle; its touch
     * listener consumes every event, so answers cannot be touched mid-scroll.
     */
    @BindView(R.id.mTouchBlocker) View mTouchBlocker;

    private AsanDailySurveyAdapter mSurveyAdapter;
    /**
     * Scrolling is off except between a button click and the next idle state, so the list moves
     * only by code, never by dragging.
     */
    private CustomGridLayoutManager mManager;
    private DatabaseReference mDatabase;
    private DailySurvey mDailySurvey;

    private AsanDailySurveyActivity mCtx;

    /**
     * Index of the question on screen, 0 to 2; shared by the click handlers,
     * validateQuestionFilled and the scroll listener.
     */
    int mQuestionPos;
    /**
     * Set when the target question view is not laid out at click time; onScrolled gives that view
     * focus as soon as it appears and clears the flag.
     */
    private boolean mDetect;
    /**
     * Keeps the opening question from taking focus again each time position 0 is rebound.
     */
    private boolean mHasFocus;
    // endregion

    // region Override Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        Intent intent = getIntent();
        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);
        mManager = new CustomGridLayoutManager(mCtx);
        // Stays off until a button click enables it, so the user cannot drag between questions.
        mManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Monitor guarding the check-and-clear of mDetect in onScrolled.
            Object key = new Object();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the scroll settles, lock scrolling again, lift the touch blocker and give
                // focus to the view at mQuestionPos, cast to FocusableView.
                if(mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mManager.setScrollEnabled(false);
                    mTouchBlocker.setVisibility(View.GONE);
                    ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                synchronized(key) {
                    // Acts only after a click whose target was not laid out; the first frame that
                    // lays it out gives it focus, and later frames skip because the flag is
                    // cleared.
                    if (mDetect) {
                        View v = mManager.findViewByPosition(mQuestionPos);
                        if (v != null) {
                            ((FocusableView) v).getFocus();
                            mDetect = false;
                        }
                    }
                }
            }
        });
        mSurveyAdapter = new AsanDailySurveyAdapter();
        mRecyclerView.setAdapter(mSurveyAdapter);
        // Returning true consumes each touch, so while visible the blocker swallows all input
        // meant for the list.
        mTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference();

        if(mDailySurvey == null) {
            // Fresh answer record for this screen.
            mDailySurvey = new DailySurvey();
        }
        if(intent != null) {
            // Day count sent with the answers; computed only when the activity was started with an
            // intent.
            mDailySurvey.surveyCnt = getSurveyDayDiff();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // endregion

    // region Methods
    public static void checkLastSubmitToStartActivity(Context context, boolean finish) {
        // Starts at most one due survey, checked in the order daily, weekly, biweekly; when finish
        // is true and context is an Activity it finishes that activity even if nothing was
        // started. Without the asan_joined preference nothing happens.
        if(!PrefManager.getInstance().contains("asan_joined")) {
            return;
        }

        long joinedTime = PrefManager.getInstance().getLong("asan_joined");
        long now = System.currentTimeMillis();
        // Participation ends 180 days after joining
        if(TimeUnit.DAYS.convert(now - joinedTime, TimeUnit.MILLISECONDS) > 180) {
            // DAYS.convert truncates, so 180 days and 23 hours still counts as 180 and continues;
            // from 181 full days the join mark is removed and this call returns without starting
            // anything.
            PrefManager.getInstance().remove("asan_joined");
            return;
        }

        long doNotShowTime = PrefManager.getInstance().getLong("last_asan_survey_do_not_show_today_time");
        // Today's Seoul midnight, the reference for both the suppression check and the daily
        // check.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayStart = cal.getTimeInMillis();
        // Suppressed only while the stored time falls on today's Seoul day, that is at or after
        // today's Seoul midnight. A time stored at 23:00 yesterday no longer suppresses.
        if(todayStart - doNotShowTime <= 0) {
            return;
        }

        // cal is reused: the last daily submit is snapped to its own Seoul midnight so only
        // calendar days are compared.
        cal.setTimeInMillis(PrefManager.getInstance().getLong("last_daily_submit_time"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long dailyDiff = todayStart - cal.getTimeInMillis();
        Intent intent = null;
        // Due when the last submit day lies at least one full day before today: a submit yesterday
        // gives 86,400,000 ms, that is 1 day, and opens the daily survey; a submit today gives 0
        // and falls through to the weekly checks.
        if(dailyDiff > 0 && TimeUnit.DAYS.convert(dailyDiff, TimeUnit.MILLISECONDS) > 0) {
            intent = new Intent(context, AsanDailySurveyActivity.class);
        }

        if(intent == null) {
            // Reached only when the daily survey is not due.
            int dayOfWeek = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).get(Calendar.DAY_OF_WEEK);
            // Weekly and biweekly surveys are only offered from Sunday to Tuesday
            if(dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.MONDAY || dayOfWeek == Calendar.TUESDAY) {
                long lastWeeklyTime = PrefManager.getInstance().getLong("last_weekly_submit_time");
                // Moves cal back to now, then to the Sunday of the current Calendar week at
                // midnight.
                cal.setTimeInMillis(now);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long weekStart = cal.getTimeInMillis();
                long lastWeeklyStart;
                // A stored 0 counts as never submitted: lastWeeklyStart stays 0, so weeklyDiff is
                // the whole of weekStart and the weekly survey is due.
                if(lastWeeklyTime != 0) {
                    cal.setTimeInMillis(lastWeeklyTime);
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    lastWeeklyStart = cal.getTimeInMillis();
                } else {
                    lastWeeklyStart = 0;
                }
                long weeklyDiff = weekStart - lastWeeklyStart;
                // Due when the last weekly submit fell in an earlier week: last week's Sunday
                // gives exactly 7 days; a submit in the current week gives 0.
                if(weeklyDiff > 0 && weeklyDiff >= TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS)) {
                    intent = new Intent(context, AsanWeeklySurveyActivity.class);
                }

                // Biweekly survey only on every other week
                if(intent == null && (int) (System.currentTimeMillis() / TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS) % 2) == 1) {
                    // The parity test divides epoch milliseconds into 7-day blocks and passes only
                    // on odd-numbered blocks.
                    long lastBiweeklyTime = PrefManager.getInstance().getLong("last_biweekly_submit_time");
                    long lastBiweeklyStart;
                    if(lastBiweeklyTime != 0) {
                        cal.setTimeInMillis(lastBiweeklyTime);
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        lastBiweeklyStart = cal.getTimeInMillis();
                    } else {
                        lastBiweeklyStart = 0;
                    }
                    long biweeklyDiff = weekStart - lastBiweeklyStart;
                    // Needs the last biweekly week to start at least 14 days before this week's
                    // Sunday; two weeks back gives exactly 14 and opens it.
                    if(biweeklyDiff > 0 && biweeklyDiff >= TimeUnit.MILLISECONDS.convert(14, TimeUnit.DAYS)) {
                        intent = new Intent(context, AsanBiweeklySurveyActivity.class);
                    }
                }
            }
        }

        // At most one intent is ever set, because each later check runs only while intent is still
        // null.
        if(intent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_data", android.R.attr.data);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        // Finishing does not depend on whether a survey was started, so the calling screen closes
        // either way.
        if(finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {
        // Copies the current answer into mDailySurvey and blocks moving on only when the face
        // question has no selection.
        if(!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();

        // Speed follows the question being left: 300 after the face question, 150 otherwise.
        // calculateSpeedPerPixel divides it by densityDpi, so on a 480 dpi screen 300 gives 0.625
        // ms per pixel and 150 gives 0.3125.
        SurveyQuestionType type = SurveyQuestionType.values()[mSurveyAdapter.getItemViewType(mQuestionPos)];
        float inch;
        if(type == SurveyQuestionType.FACE) {
            inch = 300f;
        } else {
            inch = 150f;
        }

        // The index is incremented before the lookup; when the next question is not laid out,
        // focus is deferred to onScrolled through mDetect.
        if(mManager.findViewByPosition(++mQuestionPos) == null) {
            mDetect = true;
        } else {
            ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
        }
        // Scrolling has to be on before smoothScrollToPosition, since canScrollVertically gates
        // every scroll of this manager.
        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);
        if(mPrevBtn.getVisibility() == View.GONE) {
            setPrevVisibility(View.VISIBLE);
        }
        // On reaching the last of the three positions, Next is swapped for Submit.
        if(mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {
        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();

        // Going back neither validates nor records the answer on screen; the index is decremented
        // before the lookup, with the same deferred-focus rule as Next.
        View v;
        if ((v = mManager.findViewByPosition(--mQuestionPos)) == null) {
            mDetect = true;
        } else {
            ((FocusableView) v).getFocus();
        }

        mManager.setScrollEnabled(true);
        // Speed here follows the destination question, read after the decrement, while Next uses
        // the question being left.
        SurveyQuestionType type = SurveyQuestionType.values()[mSurveyAdapter.getItemViewType(mQuestionPos)];
        float inch;
        if(type == SurveyQuestionType.FACE) {
            inch = 300f;
        } else {
            inch = 150f;
        }
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);
        // Leaving the last question brings Next back and hides Submit.
        if(mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }
        // Prev is hidden on the first question, so this button cannot push mQuestionPos below 0.
        if(mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {
        // This validation also records the last question's answer before anything is sent.
        if(!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }
        mDailySurvey.name = PrefManager.getInstance().getString("asan_patient_name");
        // time and timestamp come from one Calendar read, so both name the same instant.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        mDailySurvey.time = DateUtils.getDateformat(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        mDailySurvey.timestamp = c.getTimeInMillis() / 1000;
        DatabaseReference dataRef = mDatabase.child("survey").child("daily");
        // push().getKey() gives a new unique child key, so each submit adds a record instead of
        // overwriting one.
        DatabaseReference dataUidRef = dataRef.child(dataRef.push().getKey());
        dataUidRef.setValue(mDailySurvey, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // On failure the screen stays open and no submit time is stored, so the user can
                // submit again.
                if (databaseError != null) {
                    WalkOnToast.show(mCtx, R.string.submit_error);
                    return;
                }

                // Stores today's Seoul midnight rather than the exact time, matching the day
                // truncation in checkLastSubmitToStartActivity.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                PrefManager.getInstance().putLong("last_daily_submit_time", cal.getTimeInMillis());

                WalkOnToast.show(mCtx, R.string.submit_survey);
                // The daily survey is no longer due, so this can only open the weekly or biweekly
                // survey, and it finishes this screen.
                checkLastSubmitToStartActivity(mCtx, true);
            }
        });
    }

    public boolean validateQuestionFilled() {
        // Reads the view at mQuestionPos, so that question must be laid out. It returns false only
        // for the face question with no selection (-1); rating questions always pass and copy
        // getCurrRating into the record.
        boolean res = true;

        //If thermo question...
        if (mQuestionPos == 0 || mQuestionPos == 2) {
            ThermoQuestion question = (ThermoQuestion) mManager.findViewByPosition(mQuestionPos);
            int rate = question.getCurrRating();
            switch (mQuestionPos) {
                case 0:
                    mDailySurvey.s = rate;
                case 2:
                    mDailySurvey.a = rate;
                default:
                    break;
            }
        }

        //If face question...
        else if (mQuestionPos == 1) {
            FaceQuestion question = (FaceQuestion) mManager.findViewByPosition(mQuestionPos);
            if (question.getSelected() != -1) {
                mDailySurvey.e = question.getSelected();
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Each visibility helper below switches a button together with its dividers, keeping the
     * button bar consistent.
     */
    private void setNextVisibility(int visible) {
        mNextBtn.setVisibility(visible);
        mNextBtnDivider1.setVisibility(visible);
        mNextBtnDivider2.setVisibility(visible);
    }

    private void setPrevVisibility(int visible) {
        mPrevBtn.setVisibility(visible);
        mPrevBtnDivider.setVisibility(visible);
    }

    private void setSubmitBtnVisibility(int visible) {
        mSubmitBtn.setVisibility(visible);
        mSubmitBtnDivider.setVisibility(visible);
    }

    /**
     * Fixed three-item adapter: position 1 is the face question, 0 and 2 are rating questions.
     * View types are SurveyQuestionType ordinals, turned back with values() here and in the click
     * handlers.
     */
    public class AsanDailySurveyAdapter extends RecyclerView.Adapter {
        private AsanDailySurveyAdapter() {}

        @Override
        public int getItemViewType(int position) {
            if(position == 1) {
                return SurveyQuestionType.FACE.ordinal();
            }
            return SurveyQuestionType.THERMO.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Each holder wraps a newly built question view; any other type leaves holder null.
            SurveyQuestionType type = SurveyQuestionType.values()[viewType];

            switch (type) {
                case THERMO:
                    holder = new RecyclerView.ViewHolder(new ThermoQuestion(mCtx)) {};
                    break;
                case FACE:
                    holder = new RecyclerView.ViewHolder(new FaceQuestion(mCtx)) {};
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder == null) {
                return;
            }

            // The first bind of position 0 gives the opening question focus, because no click has
            // yet done it.
            if (!mHasFocus && position == 0) {
                ((FocusableView) holder.itemView).getFocus();
                mHasFocus = true;
            }

            SurveyQuestionType type = SurveyQuestionType.values()[holder.getItemViewType()];
            switch (type) {
                case THERMO:
                    ThermoQuestion question = (ThermoQuestion) holder.itemView;
                    switch (position) {
                        case 0:
                            // Both rating questions use 11 steps; they differ in their labels and
                            // in the final flag, false here and true for stability.
                            question.setUp(R.string.ques_sleep_quality, R.string.very_good,
                                    R.string.average, R.string.very_bad, 11, false);
                            break;
                        case 2:
                            question.setUp(R.string.ques_stability, R.string.very_anxious,
                                    R.string.average, R.string.none, 11, true);
                        default:
                            break;
                    }
                    break;

                case FACE:
                    FaceQuestion faceQuestion = (FaceQuestion) holder.itemView;
                    faceQuestion.setUp(R.string.select_ur_cond);
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Must match the positions that getItemViewType and validateQuestionFilled rely on.
            return 3;
        }
    }

    /**
     * A vertical LinearLayoutManager whose scrolling can be switched off and whose smooth scrolls
     * run at the speed set by setInch.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;
        /**
         * Numerator of the per-pixel speed, divided by densityDpi; 300 until setInch changes it.
         */
        private float mInch = 300f;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            // With the switch off, neither touch drags nor smooth scrolls move the list.
            return isScrollEnabled && super.canScrollVertically();
        }

        public void setInch(float inch) {
            mInch = inch;
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller per call picks up the current mInch; the touch blocker goes up here
            // and comes down in the idle callback.
            CustomLinearSmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            mTouchBlocker.setVisibility(View.VISIBLE);
            startSmoothScroll(smoothScroller);
        }

        public class CustomLinearSmoothScroller extends LinearSmoothScroller {

            public CustomLinearSmoothScroller(Context context) { super(context); }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }


            @Override
            public int getVerticalSnapPreference() {
                // Lines the target question up with the top of the list.
                return SNAP_TO_START;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, so a larger mInch means a slower scroll.
                return mInch/displayMetrics.densityDpi;
            }
        }
    }
    // endregion
}
