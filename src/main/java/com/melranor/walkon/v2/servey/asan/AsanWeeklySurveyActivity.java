/*
 * Runs a weekly survey as a vertical list shown one question at a time: position 0 holds a rating
 * question and positions 1 to 7 hold the period questions described by PERIOD_SKIP_DATA. The Next,
 * Prev and Submit handlers move mQuestionPos, while validateQuestionFilled copies the shown answer
 * into the matching WeeklySurvey field by reflection and into mQuestionData, and a passive answer
 * makes Next jump over the following question. The list scrolls only in code: the layout manager
 * is unlocked just before a smooth scroll, a touch blocker covers the list until the scroll
 * settles, and the view at mQuestionPos then gets focus. Submit fills unanswered fields with "0"
 * and pushes the record to Firebase under survey/weekly.
 */
package com.melranor.walkon.v2.servey.asan;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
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
import com.melranor.walkon.v2.deprecated.DurationPickerDialogFragment;
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.PeriodSkipQuestion;
import com.melranor.walkon.v2.servey.asan.question.ThermoQuestion;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

public class AsanWeeklySurveyActivity extends AsanSurveyActivity implements PeriodSkipQuestion.OnPickerShowListener
        , DurationPickerDialogFragment.OnPickerChangeConfirmListener {
    /**
     * Entry i describes adapter position i + 1 and field ipaq(i + 1). The constructor takes
     * skipCnt before from, so in the first entry skipCnt is 1 and from is -1, and in the last
     * entry skipCnt is 0 and from is 5.
     */
    private static final PeriodSkipDto[] PERIOD_SKIP_DATA = new PeriodSkipDto[]{
            new PeriodSkipDto(R.string.ipaq_1_instr, R.string.ipaq_1, PeriodSkipQuestion.Value.DAY
                    , R.string.ipaq_1_passive, 1, -1),
            new PeriodSkipDto(null, R.string.ipaq_2, PeriodSkipQuestion.Value.TIME, R.string.ipaq_2_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_3_instr, R.string.ipaq_3, PeriodSkipQuestion.Value.DAY
                    , R.string.ipaq_3_passive, 1, 1),
            new PeriodSkipDto(null, R.string.ipaq_4, PeriodSkipQuestion.Value.TIME, R.string.ipaq_4_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_5_instr, R.string.ipaq_5, PeriodSkipQuestion.Value.DAY
                    , R.string.ipaq_5_passive, 1, 3),
            new PeriodSkipDto(null, R.string.ipaq_6, PeriodSkipQuestion.Value.TIME, R.string.ipaq_6_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_7_instr, R.string.ipaq_7, PeriodSkipQuestion.Value.TIME
                    , R.string.ipaq_7_passive, 0, 5)
    };
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPrevBtn)
    Button mPrevBtn;
    @BindView(R.id.mSubmitBtn)
    Button mSubmitBtn;
    @BindView(R.id.mPrevBtnDivider)
    View mPrevBtnDivider;
    @BindView(R.id.mNextBtn)
    Button mNextBtn;
    @BindView(R.id.mNextBtnDivider1)
    View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2)
    View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtnDivider)
    View mSubmitBtnDivider;
    @BindView(R.id.mTouchBlocker)
    View mTouchBlocker;
    /**
     * Stays locked against scrolling except while a programmatic smooth scroll runs, so the user
     * cannot drag between questions.
     */
    private CustomGridLayoutManager mManager;
    /**
     * Adapter position of the question on screen, from 0 (rating) to 7 (last period question); it
     * is saved and restored across recreation.
     */
    int mQuestionPos;
    private boolean mHasFocus;                                          // 첫 문항에 focus가 이미 주어졌는지 여부
    private AsanWeeklySurveyAdapter mSurveyAdapter;
    private WeeklySurvey mWeeklySurvey;
    private AsanWeeklySurveyActivity mCtx;
    private DatabaseReference mDatabase;
    /**
     * Answers of the period questions keyed by adapter position minus one, so position 1 is key 0;
     * the adapter rebinds views from it when they are recycled.
     */
    private SparseArray<PeriodSkipQuestion.Answer> mQuestionData;
    private int mClearPos = -1;         // 앞 문항이 passive일 때 현재 문항의 radio버튼 클리어하기 위해 사용
    private boolean mDetect;            // 스크롤 후 해당 아이템 갖고 오기 위함
    /**
     * View that opened the duration picker, kept so the confirmed value can be written back to it;
     * it is null when no picker is open.
     */
    private View mPickerShowingView;

    public AsanWeeklySurveyActivity() {
        mQuestionData = new SparseArray<>();
    }

    private void setNextVisibility(int v) {
        mNextBtn.setVisibility(v);
        mNextBtnDivider1.setVisibility(v);
        mNextBtnDivider2.setVisibility(v);
    }

    private void setPrevVisibility(int v) {
        mPrevBtn.setVisibility(v);
        mPrevBtnDivider.setVisibility(v);
    }

    private void setSubmitBtnVisibility(int v) {
        mSubmitBtn.setVisibility(v);
        mSubmitBtnDivider.setVisibility(v);
    }

    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {
        // Validation also stores the current answer, so it must run before mQuestionPos changes.
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        View curView;
        // The current question is always laid out because the list shows one question per screen,
        // so the cast assumes a non-null FocusableView.
        curView = (View) mManager.findViewByPosition(mQuestionPos);
        ((FocusableView) curView).releaseFocus();

        int questionType = mSurveyAdapter.getItemViewType(mQuestionPos);
        // Scroll slowness is chosen from the question being left: 150 for the rating and for
        // positions 1 and 2, since (1 - 1) / 2 and (2 - 1) / 2 are both 0; position 3 gives 1 and
        // therefore 300.
        float inch = SurveyQuestionType.values()[questionType] == SurveyQuestionType.THERMO ?
                150.0F : ((mQuestionPos - 1) / 2 == 0 ?
                150.0F : 300.0F);

        if (SurveyQuestionType.values()[questionType] == SurveyQuestionType.PERIOD_SKIP
                ) {
            if (((PeriodSkipQuestion) curView).isPassiveAnswer()) {
                // A passive answer jumps over skipCnt following questions; at position 1 (skipCnt
                // 1) this gives 2, and the increment below lands on 3, so ipaq2 is skipped.
                mQuestionPos += PERIOD_SKIP_DATA[mQuestionPos - 1].skipCnt;
            }
        }

        // When the target is not laid out yet, focus is deferred: onScrolled keeps checking and
        // gives focus once the view appears.
        if (mManager.findViewByPosition(++mQuestionPos) == null) {
            mDetect = true;
        } else {
            ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
        }

        // LinearSmoothScroller computes no distance while canScrollVertically returns false, so
        // the lock must be lifted first; the idle callback restores it.
        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        if (mPrevBtn.getVisibility() == View.GONE) {
            setPrevVisibility(View.VISIBLE);
        }

        // Reaching the last position (item count 8, so position 7) swaps Next for Submit.
        if (mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {
        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();
        // The slowness rule matches handleNextClick but uses the question being left while moving
        // backwards.
        int questionType = mSurveyAdapter.getItemViewType(mQuestionPos);
        float inch = SurveyQuestionType.values()[questionType] == SurveyQuestionType.THERMO ?
                150.0F : ((mQuestionPos - 1) / 2 == 0 ? 150.0F : 300.0F);

        if (questionType == SurveyQuestionType.PERIOD_SKIP.ordinal()) {
            View curView = (View) mManager.findViewByPosition(mQuestionPos);

            if (mQuestionPos != 0) {
                // The answer shown is kept in mQuestionData so it reappears when the user comes
                // back, but it is not written to WeeklySurvey until validation runs on Next.
                mQuestionData.put(mQuestionPos - 1, ((PeriodSkipQuestion) curView).getValue());
            }

            try {
                Field field = WeeklySurvey.class.getDeclaredField("ipaq" + (mQuestionPos - 1));
                // skipping question 만큼 이전으로 가기 위함
                String answer = (String) field.get(mWeeklySurvey);
                // A null field for the previous question means it was skipped by a passive answer,
                // so one extra step is taken: from 3 with ipaq2 null, this gives 2 and the
                // decrement below lands on 1.
                if (answer == null) {
                    --mQuestionPos;
                }
            } catch (NoSuchFieldException e) {
                WalkOnUtils.logException(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        View view;
        // Same deferred focus as in handleNextClick when the target view is not laid out yet.
        if ((view = (View) mManager.findViewByPosition(--mQuestionPos)) == null) {
            mDetect = true;
        } else {
            ((FocusableView) view).getFocus();
        }

        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        if (mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }

        // The rating question has nothing before it, so Prev is hidden there.
        if (mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        mWeeklySurvey.name = PrefManager.getInstance().getString("asan_patient_name");
        // The readable time is formatted in the Asia/Seoul zone, while timestamp holds epoch
        // seconds, which do not depend on the zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        mWeeklySurvey.time = DateUtils.getDateformat(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        mWeeklySurvey.timestamp = cal.getTimeInMillis() / 1000;

        try {
            // Questions skipped or never reached are sent as "0" rather than left out of the
            // record.
            for (int i = 1; i < 8; ++i) {
                Field field = WeeklySurvey.class.getDeclaredField("ipaq" + i);
                String answer = (String) field.get(mWeeklySurvey);
                if (answer == null) {
                    field.set(mWeeklySurvey, "0");
                }
            }
        } catch (NoSuchFieldException e) {
            WalkOnUtils.logException(e);
        } catch (IllegalAccessException e) {
            WalkOnUtils.logException(e);
        }

        DatabaseReference dbRef = mDatabase.child("survey").child("weekly");
        // push() generates a new unique child key, so each submission is stored as a separate
        // record and earlier ones are never overwritten.
        DatabaseReference postRef = dbRef.child(dbRef.push().getKey());
        // Once the server has the write, the submit time is recorded and the next survey due
        // opens.
        postRef.setValue(mWeeklySurvey, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    WalkOnToast.show(getCtx(AsanWeeklySurveyActivity.this), R.string.submit_error);
                    return;
                }
                // The submit time is recorded only after the server confirms the write; a failed
                // write leaves it unchanged so the survey stays due.
                PrefManager.getInstance().putLong("last_weekly_submit_time", System.currentTimeMillis());
                WalkOnToast.show(getCtx(AsanWeeklySurveyActivity.this), R.string.submit_survey);
                AsanDailySurveyActivity.checkLastSubmitToStartActivity(getCtx(AsanWeeklySurveyActivity.this), true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the answers, the partly filled record and the position are restored
        // before the buttons are set up from mQuestionPos.
        if (savedInstanceState != null) {
            mQuestionData = savedInstanceState.getSparseParcelableArray("key_restore_question_data");
            mWeeklySurvey = (WeeklySurvey) savedInstanceState.getSerializable("key_restore_survey_data");
            mQuestionPos = savedInstanceState.getInt("key_restore_question_pos");
        }

        mCtx = this;
        Intent intent = getIntent();

        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);
        if (mQuestionPos > 0) {
            setPrevVisibility(View.VISIBLE);
        }
        // PERIOD_SKIP_DATA has 7 entries and the last position is 7, so a restore on the last
        // question shows Submit instead of Next.
        if (mQuestionPos == PERIOD_SKIP_DATA.length) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }

        mManager = new CustomGridLayoutManager(mCtx);
        mManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Object key = new Object();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the scroll settles, the list is locked again, the touch blocker is removed
                // and the current question gets focus.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mManager.setScrollEnabled(false);
                    mTouchBlocker.setVisibility(View.GONE);
                    ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                synchronized (key) {

                    View curView = null;
                    // Completes the focus deferred by the Next or Prev handlers once the target
                    // view is attached during the scroll.
                    if (mDetect) {
                        curView = (View) mManager.findViewByPosition(mQuestionPos);
                        if (curView != null) {
                            ((FocusableView) curView).getFocus();
                            mDetect = false;
                        }
                    }

                    if (mClearPos != -1) {
                        // The view found for focus is reused only when it sits at the same
                        // position as the one to clear; otherwise the clear target is looked up on
                        // its own. mClearPos stays set until that view exists.
                        if (mClearPos != mQuestionPos || curView == null) {
                            curView = (View) mManager.findViewByPosition(mClearPos);
                        }

                        if (curView != null) {
                            ((PeriodSkipQuestion) curView).clearVal();
                            ((PeriodSkipQuestion) curView).clearCheck();
                            mClearPos = -1;
                        }
                    }
                }
            }
        });

        mSurveyAdapter = new AsanWeeklySurveyAdapter();
        mRecyclerView.setAdapter(mSurveyAdapter);
        // Consumes every touch while visible, so nothing under the list reacts during a
        // programmatic scroll.
        mTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        mDatabase = FirebaseDatabase.getInstance().getReference();

        if (mWeeklySurvey == null) {
            mWeeklySurvey = new WeeklySurvey();
        }
        if (intent != null) {
            // Whole weeks since the survey day count taken from the parent activity, so a
            // difference of 15 days gives 2.
            mWeeklySurvey.surveyCnt = getSurveyDayDiff() / 7;
        }
    }

    /**
     * Writes the picked values to the question that opened the picker and then forgets it.
     */
    @Override
    public void onPickerChangeConfirmed(int year, int month) {
        ((PeriodSkipQuestion) mPickerShowingView).setValue(year, month);
        mPickerShowingView = null;
    }

    @Override
    public void onPickerDismissed() {
        mPickerShowingView = null;
    }

    @Override
    public void onPickerShow(View v) {
        mPickerShowingView = v;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reads the answers saved by onSaveInstanceState, the same key onCreate reads.
        mQuestionData = savedInstanceState.getSparseParcelableArray("key_restore_question_data");
    }

    @Override
    public void onResume() {
        super.onResume();
        WalkOnGoogleAnalytics.setScreenName(getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray("key_restore_question_data", mQuestionData);
        outState.putSerializable("key_restore_survey_data", mWeeklySurvey);
        outState.putInt("key_restore_question_pos", mQuestionPos);
    }

    /**
     * Returns false if the period question at mQuestionPos has no result. Otherwise stores the
     * result in WeeklySurvey field ipaq(mQuestionPos) and in mQuestionData. At position 0 it
     * copies the current rating into dt and always returns true. A missing field name returns
     * false.
     */
    public boolean validateQuestionFilled() {
        if (mQuestionPos != 0) {
            PeriodSkipQuestion frag = (PeriodSkipQuestion) mManager.findViewByPosition(mQuestionPos);
            PeriodSkipQuestion.Answer answer = frag.getValue();
            if (answer.result == null) {
                return false;
            } else {
                try {
                    // passive question인데, 답변을 한 경우!
                    if (PERIOD_SKIP_DATA[mQuestionPos - 1].skipCnt != 0 && frag.isPassiveAnswer()) {
                        // A passive answer voids the next question: its field is set to null,
                        // which handlePrevClick later reads as skipped, and its view is cleared
                        // from onScrolled.
                        mClearPos = mQuestionPos + 1;
                        WeeklySurvey.class.getDeclaredField("ipaq" + mClearPos).set(mWeeklySurvey, null);
                        // Key mQuestionPos holds the answer of position mQuestionPos + 1, which is
                        // the question being skipped.
                        mQuestionData.remove(mQuestionPos);
                    }

                    Field field = WeeklySurvey.class.getDeclaredField("ipaq" + mQuestionPos);
                    field.set(mWeeklySurvey, answer.result);
                    mQuestionData.put(mQuestionPos - 1, answer);
                } catch (NoSuchFieldException e) {
                    WalkOnUtils.logException(e);
                    return false;
                } catch (IllegalAccessException e) {
                    WalkOnUtils.logException(e);
                }
            }
        } else {
            ThermoQuestion frag = (ThermoQuestion) mManager.findViewByPosition(mQuestionPos);
            mWeeklySurvey.dt = frag.getCurrRating();
        }
        return true;
    }

    /**
     * Serializable so it can be kept in the saved-state Bundle. Fields ipaq1 to ipaq7 are found by
     * name through reflection, so renaming them breaks validation and submit. Firebase setValue
     * writes the public fields as the record. dt stays -1 until the rating is validated.
     */
    public static class WeeklySurvey implements Serializable {
        public int dt = -1;
        public long timestamp;
        public int surveyCnt;
        public String name;
        public String time;
        public String ipaq1;
        public String ipaq2;
        public String ipaq3;
        public String ipaq4;
        public String ipaq5;
        public String ipaq6;
        public String ipaq7;
    }

    /**
     * Builds one rating view for position 0 and period views for positions 1 to 7.
     */
    public class AsanWeeklySurveyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;
            SurveyQuestionType type = SurveyQuestionType.values()[viewType];

            switch (type) {
                case THERMO:
                    ThermoQuestion thermoQuestion = new ThermoQuestion(getCtx(AsanWeeklySurveyActivity.this));
                    holder = new RecyclerView.ViewHolder(thermoQuestion) {
                    };
                    break;
                case PERIOD_SKIP:
                default:
                    PeriodSkipQuestion skipQuestion = new PeriodSkipQuestion(getCtx(AsanWeeklySurveyActivity.this));
                    holder = new RecyclerView.ViewHolder(skipQuestion) {
                    };
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }

            // Gives initial focus to the rating question only on its first bind; mHasFocus stops
            // later rebinds from taking focus again.
            if (!getHasFocus(AsanWeeklySurveyActivity.this) && position == 0) {
                ((FocusableView) holder.itemView).getFocus();
                setHasFocus(AsanWeeklySurveyActivity.this, true);
            }
            SurveyQuestionType type = SurveyQuestionType.values()[holder.getItemViewType()];
            switch (type) {
                case THERMO:
                    ThermoQuestion thermoQuestion = (ThermoQuestion) holder.itemView;
                    thermoQuestion.setUp(
                            R.string.ques_ur_suffering,
                            R.string.extreme_suffering,
                            R.string.average,
                            R.string.no_suffering,
                            11,
                            true
                    );

                    thermoQuestion.bindData(getWeeklySurvey(AsanWeeklySurveyActivity.this).dt);
                    break;
                case PERIOD_SKIP:
                    PeriodSkipQuestion skipQuestion = (PeriodSkipQuestion) holder.itemView;
                    // Period positions start at 1, so both the table and the stored answers are
                    // read at position - 1.
                    PeriodSkipDto data = getPeriodSkipData()[position - 1];
                    skipQuestion.setUp(data.instruction, data.title, data.value, data.passiveTxt);
                    skipQuestion.bindData((PeriodSkipQuestion.Answer) getQuestionData(AsanWeeklySurveyActivity.this).get(position - 1));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // One rating question plus the seven period entries gives 8 items.
            return getPeriodSkipData().length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int type;

            switch (position) {
                case 0:
                    type = SurveyQuestionType.THERMO.ordinal();
                    break;
                default:
                    type = SurveyQuestionType.PERIOD_SKIP.ordinal();
            }

            return type;
        }
    }

    /**
     * A vertical linear manager whose scrolling can be switched off and whose smooth scroll speed
     * is set per move through setInch.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        private float mInch;

        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
            mInch = 300.0F;
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false also stops smooth scrolls from moving, which is why callers enable
            // scrolling first.
            return isScrollEnabled && super.canScrollVertically();
        }

        public void setInch(float inch) {
            mInch = inch;
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            // The blocker goes up before the scroll starts; onScrollStateChanged takes it down
            // when the list is idle.
            mTouchBlocker.setVisibility(View.VISIBLE);
            startSmoothScroll(smoothScroller);
        }

        public class CustomLinearSmoothScroller extends LinearSmoothScroller {

            public CustomLinearSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int getVerticalSnapPreference() {
                // The target question is aligned to the top of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, so mInch is milliseconds per inch
                // travelled: 300 scrolls half as fast as 150, and 150 on a 420 dpi screen gives
                // about 0.357 ms per pixel.
                return mInch / (float) displayMetrics.densityDpi; // scroll pixel per inch
            }

        }
    }

    /**
     * Static description of one period question: text resources, the kind of value it asks for,
     * and skipCnt, how many following questions a passive answer skips.
     */
    public static class PeriodSkipDto {
        Integer instruction, title;
        PeriodSkipQuestion.Value value;
        Integer passiveTxt;
        int from, skipCnt;

        private PeriodSkipDto(Integer instruction, Integer title, PeriodSkipQuestion.Value value, Integer passiveTxt, int skipCnt, int from) {
            this.instruction = instruction;
            this.title = title;
            this.value = value;
            this.passiveTxt = passiveTxt;
            this.skipCnt = skipCnt;
            this.from = from;
        }
    }

    /**
     * Static accessors that give the inner adapter and other callers the given activity's private
     * state.
     */
    public static PeriodSkipDto[] getPeriodSkipData() {
        return PERIOD_SKIP_DATA;
    }

    public static WeeklySurvey getWeeklySurvey(AsanWeeklySurveyActivity act) {
        return act.mWeeklySurvey;
    }

    public static int getClearPos(AsanWeeklySurveyActivity act) {
        return act.mClearPos;
    }

    public static AsanWeeklySurveyActivity getCtx(AsanWeeklySurveyActivity act) {
        return act.mCtx;
    }

    public static boolean getDetect(AsanWeeklySurveyActivity act) {
        return act.mDetect;
    }

    public static boolean getHasFocus(AsanWeeklySurveyActivity act) {
        return act.mHasFocus;
    }

    public static CustomGridLayoutManager getManager(AsanWeeklySurveyActivity act) {
        return act.mManager;
    }

    public static SparseArray getQuestionData(AsanWeeklySurveyActivity act) {
        return act.mQuestionData;
    }

    public static void setClearPos(AsanWeeklySurveyActivity act, int clearPos) {
        act.mClearPos = clearPos;
    }

    public static void setDetect(AsanWeeklySurveyActivity act, boolean flag) {
        act.mDetect = flag;
    }

    public static void setHasFocus(AsanWeeklySurveyActivity act, boolean hasFocus) {
        act.mHasFocus = hasFocus;
    }
}
