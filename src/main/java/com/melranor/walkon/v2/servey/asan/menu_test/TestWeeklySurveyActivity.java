/*
 * Runs a weekly survey as a wizard that shows one question at a time in a RecyclerView. Position 0
 * is a rating question and positions 1 to 7 are period questions described by PERIOD_SKIP_DATA.
 * The user cannot scroll the list; Next and Previous move mQuestionPos, enable scrolling briefly
 * and smooth-scroll to it while a touch blocker swallows input, and the scroll listener gives
 * focus to the new question once scrolling settles. Answers are written into a WeeklySurvey by
 * reflection on fields named ipaq plus the position, and are also kept in mQuestionData so views
 * show them again when rebound. A passive answer on a question with a nonzero skip count jumps
 * over the next question and clears it, and survey, answers and position are kept in the
 * saved-instance bundle.
 */
package com.melranor.walkon.v2.servey.asan.menu_test;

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

import com.melranor.walkon.R;
import com.melranor.walkon.v2.deprecated.DurationPickerDialogFragment;
import com.melranor.walkon.v2.servey.asan.SurveyQuestionType;
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.PeriodSkipQuestion;
import com.melranor.walkon.v2.servey.asan.question.ThermoQuestion;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;

import java.io.Serializable;
import java.lang.reflect.Field;

public class TestWeeklySurveyActivity extends TestSurveyActivity implements PeriodSkipQuestion.OnPickerShowListener, DurationPickerDialogFragment.OnPickerChangeConfirmListener {
    /**
     * Entry i feeds adapter position i + 1. skipCnt is how many extra positions Next moves past
     * after a passive answer: at position 1, a passive answer gives 1 + 1 + 1 = 3, so position 2
     * is never shown.
     */
    private static final PeriodSkipDto[] PERIOD_SKIP_DATA = {
            new PeriodSkipDto(R.string.ipaq_1_instr, R.string.ipaq_1, PeriodSkipQuestion.Value.DAY, R.string.ipaq_1_passive, 1, -1),
            new PeriodSkipDto(null, R.string.ipaq_2, PeriodSkipQuestion.Value.TIME, R.string.ipaq_2_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_3_instr, R.string.ipaq_3, PeriodSkipQuestion.Value.DAY, R.string.ipaq_3_passive, 1, 1),
            new PeriodSkipDto(null, R.string.ipaq_4, PeriodSkipQuestion.Value.TIME, R.string.ipaq_4_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_5_instr, R.string.ipaq_5, PeriodSkipQuestion.Value.DAY, R.string.ipaq_5_passive, 1, 3),
            new PeriodSkipDto(null, R.string.ipaq_6, PeriodSkipQuestion.Value.TIME, R.string.ipaq_6_passive, 0, -1),
            new PeriodSkipDto(R.string.ipaq_7_instr, R.string.ipaq_7, PeriodSkipQuestion.Value.TIME, R.string.ipaq_7_passive, 0, 5)
    };
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNextBtn)
    Button mNextBtn;
    @BindView(R.id.mPrevBtn)
    Button mPrevBtn;
    @BindView(R.id.mPrevBtnDivider)
    View mPrevBtnDivider;
    @BindView(R.id.mNextBtnDivider1)
    View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2)
    View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtn)
    Button mSubmitBtn;
    @BindView(R.id.mSubmitBtnDivider)
    View mSubmitBtnDivider;
    /**
     * Adapter position of the question on screen, 0 for the rating question; it is also the suffix
     * of the WeeklySurvey field that receives the answer.
     */
    int mQuestionPos;
    /**
     * Shown while a smooth scroll runs and hidden when scrolling goes idle; its touch listener
     * consumes every event, so taps can't reach the questions mid-scroll.
     */
    @BindView(R.id.mTouchBlocker)
    View mTouchBlocker;
    private TestWeeklySurveyActivity mCtx;
    private AsanWeeklySurveyAdapter mSurveyAdapter;
    /**
     * Answers keyed by data index, which is the position minus one, and read back in
     * onBindViewHolder whenever a period question is bound.
     */
    private SparseArray<PeriodSkipQuestion.Answer> mQuestionData = new SparseArray<>();
    private WeeklySurvey mWeeklySurvey;
    /**
     * Set when the target question had no laid-out view at the moment focus was wanted; onScrolled
     * focuses it as soon as the view exists, then clears the flag.
     */
    private boolean mDetect;
    /**
     * Once true, binding position 0 no longer takes focus; it is set after the first such bind, or
     * on restore at a later position.
     */
    private boolean mHasFocus;
    private CustomGridLayoutManager mManager;
    /**
     * Question that opened the duration picker, so the picker's result goes back to that view;
     * null when no picker is open.
     */
    private View mPickerShowingView;
    /**
     * Position whose view must be emptied after a skip, or -1 for none; the view may not be laid
     * out yet, so onScrolled keeps looking until it is.
     */
    private int mClearPos = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Answers are restored before the adapter is attached below, so the first bind can
            // show them.
            mQuestionData = savedInstanceState.getSparseParcelableArray("key_restore_question_data");
        }
        mCtx = this;
        getIntent();
        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);

        mManager = new CustomGridLayoutManager(mCtx);
        // Scrolling is enabled only around programmatic smooth scrolls, so the user cannot drag
        // between questions.
        mManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Object key = new Object();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, the list is locked again, the blocker is removed and the
                // question reached by Next or Previous gets focus.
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
                    View getFocus = null;
                    if (mDetect) {
                        getFocus = mManager.findViewByPosition(mQuestionPos);
                        if (getFocus != null) {
                            ((FocusableView) getFocus).getFocus();
                            mDetect = false;
                        }
                    }


                    if (mClearPos != -1) {
                        // When the cleared position is the question just focused, the view already
                        // found is reused; otherwise it is looked up, and clearVal and clearCheck
                        // empty the skipped question so its old answer is not shown.
                        if (mClearPos != mQuestionPos || getFocus == null)
                            getFocus = mManager.findViewByPosition(mClearPos);

                        if (getFocus != null) {
                            PeriodSkipQuestion question = (PeriodSkipQuestion) getFocus;
                            question.clearVal();
                            question.clearCheck();
                            mClearPos = -1;
                        }
                    }
                }
            }
        });
        mSurveyAdapter = new AsanWeeklySurveyAdapter();
        mRecyclerView.setAdapter(mSurveyAdapter);
        mTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (savedInstanceState != null) {
            mWeeklySurvey = (WeeklySurvey) savedInstanceState.getSerializable("key_restore_survey_data");
            mQuestionPos = savedInstanceState.getInt("key_restore_question_pos");
            // On restore at a later question, focus counts as handled so position 0 doesn't take
            // it on bind, onScrolled focuses the restored question, and the buttons are set as
            // Next would set them.
            if (mQuestionPos != 0) {
                mHasFocus = true;
                mDetect = true;
                mManager.scrollToPositionWithOffset(mQuestionPos, 0);
                setPrevVisibility(View.VISIBLE);
                // Item count is 8, so position 7 is the last question and shows Submit in place of
                // Next.
                if (mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
                    setNextVisibility(View.GONE);
                    setSubmitBtnVisibility(View.VISIBLE);
                }
            }
        }
        // With no saved survey a new one is made, with dt at -1.
        if (mWeeklySurvey == null) {
            mWeeklySurvey = new WeeklySurvey();
        }
    }

    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {
        // Validation also stores the current answer and, for a passive answer with a skip, nulls
        // the skipped field; if it fails nothing moves.
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        View v = mManager.findViewByPosition(mQuestionPos);
        ((FocusableView) v).releaseFocus();

        // Milliseconds per inch for the smooth scroller, so 150 scrolls twice as fast.
        // (mQuestionPos - 1) / 2 is 0 for positions 0, 1 and 2 under Java's truncating division,
        // so those positions use 150.
        float inch = 300;
        int viewType = mSurveyAdapter.getItemViewType(mQuestionPos);
        if (SurveyQuestionType.values()[viewType] == SurveyQuestionType.THERMO || (mQuestionPos - 1) / 2 == 0) {
            inch = 150;
        }

        if (SurveyQuestionType.values()[viewType] == SurveyQuestionType.PERIOD_SKIP) {
            PeriodSkipQuestion q = (PeriodSkipQuestion) v;
            PeriodSkipDto dto = null;
            // A passive answer adds the entry's skipCnt before the increment: at position 5 with
            // skipCnt 1 the result is 5 + 1 + 1 = 7, while entries with skipCnt 0 move one step.
            if (q.isPassiveAnswer()) {
                dto = PERIOD_SKIP_DATA[mQuestionPos - 1];
                mQuestionPos = mQuestionPos + dto.skipCnt;
            }
        }

        mQuestionPos++;

        // The target may not be laid out yet; in that case mDetect leaves the focus to onScrolled.
        if (mManager.findViewByPosition(mQuestionPos) == null) {
            mDetect = true;
        } else {
            ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
        }
        // Scrolling has to be enabled before the smooth scroll, since canScrollVertically returns
        // false otherwise; the idle callback turns it off again.
        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);
        if (mPrevBtn.getVisibility() == View.GONE) {
            setPrevVisibility(View.VISIBLE);
        }
        // Reaching position 7, the last of 8 items, swaps Next for Submit.
        if (mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {
        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();

        float inch = 300;
        int viewType = mSurveyAdapter.getItemViewType(mQuestionPos);
        if (SurveyQuestionType.values()[viewType] == SurveyQuestionType.THERMO || (mQuestionPos - 1) / 2 == 0) {
            inch = 150;
        }
        // Leaving a period question saves its current value, even if it was never validated, so it
        // shows again when this position is rebound.
        if (viewType == SurveyQuestionType.PERIOD_SKIP.ordinal()) {
            View v = mManager.findViewByPosition(mQuestionPos);
            PeriodSkipQuestion q = (PeriodSkipQuestion) v;

            if (mQuestionPos != 0) {
                mQuestionData.put(mQuestionPos - 1, q.getValue());
            }

            // A null field for the previous question means it was skipped on the way forward, so
            // one extra step back lands before it: from position 3 with ipaq2 null, the position
            // ends at 1. From position 1 there is no ipaq0 field, so the exception is printed and
            // only the single step is taken.
            try {
                Field field = WeeklySurvey.class.getDeclaredField("ipaq" + (mQuestionPos - 1));
                if (field.get(mWeeklySurvey) == null) {
                    mQuestionPos--;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mQuestionPos--;
        View v = mManager.findViewByPosition(mQuestionPos);
        if (v == null) {
            mDetect = true;
        } else {
            ((FocusableView) v).getFocus();
        }
        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);
        // Stepping back from the last question brings Next back and hides Submit.
        if (mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }
        // No question comes before the rating question, so Previous is hidden at 0.
        if (mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {
        // The last answer is stored before leaving, and an unanswered question keeps the user on
        // this screen.
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }
        WalkOnToast.show(mCtx, R.string.submit_survey);
        // Opens the biweekly survey activity and finishes this one, so Back does not return here.
        Intent goToSurvey = new Intent(mCtx, TestBiweeklySurveyActivity.class);
        mCtx.startActivity(goToSurvey);

        finish();
    }

    @Override
    public void onPickerShow(View v) {
        // Remembers which question opened the picker, so onPickerChangeConfirmed can send the hour
        // and minute to it.
        mPickerShowingView = v;
    }

    @Override
    public void onPickerChangeConfirmed(int hour, int minute) {
        ((PeriodSkipQuestion) mPickerShowingView).setValue(hour, minute);
        mPickerShowingView = null;
    }

    @Override
    public void onPickerDismissed() {
        // Closing the picker without confirming leaves the question's value as it was.
        mPickerShowingView = null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key onCreate already read, so mQuestionData is replaced with the bundle's
        // array again after onCreate.
        mQuestionData = savedInstanceState.getSparseParcelableArray("key_restore_question_data");
    }

    @Override
    public void onResume() {
        super.onResume();
        WalkOnGoogleAnalytics.setScreenName(this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The three keys written here are the ones onCreate reads back.
        outState.putSparseParcelableArray("key_restore_question_data", mQuestionData);
        outState.putSerializable("key_restore_survey_data", mWeeklySurvey);
        outState.putInt("key_restore_question_pos", mQuestionPos);
    }

    private void setNextVisibility(int visibility) {
        mNextBtn.setVisibility(visibility);
        mNextBtnDivider1.setVisibility(visibility);
        mNextBtnDivider2.setVisibility(visibility);
    }

    private void setPrevVisibility(int visibility) {
        mPrevBtn.setVisibility(visibility);
        mPrevBtnDivider.setVisibility(visibility);
    }

    private void setSubmitBtnVisibility(int visibility) {
        mSubmitBtn.setVisibility(visibility);
        mSubmitBtnDivider.setVisibility(visibility);
    }

    /**
     * Position 0 always passes and copies the rating into dt. A period question fails when it has
     * no result or its WeeklySurvey field is missing; otherwise its answer is recorded.
     */
    public boolean validateQuestionFilled() {
        if (mQuestionPos != 0) {

            PeriodSkipQuestion q = (PeriodSkipQuestion) mManager.findViewByPosition(mQuestionPos);

            PeriodSkipQuestion.Answer val = q.getValue();
            if (val.result == null) {
                return false;
            }

            try {
                // For a passive answer on an entry with a nonzero skip count, the next question's
                // field is nulled, its stored answer under data index mQuestionPos is removed, and
                // mClearPos asks onScrolled to empty its view.
                if (PERIOD_SKIP_DATA[mQuestionPos - 1].skipCnt != 0 && q.isPassiveAnswer()) {
                    mClearPos = mQuestionPos + 1;
                    Field clearedField = WeeklySurvey.class.getDeclaredField("ipaq" + mClearPos);
                    clearedField.set(mWeeklySurvey, null);
                    mQuestionData.remove(mQuestionPos);
                }

                // The field name comes from the position, so position 4 writes ipaq4 and stores
                // the answer under data index 3.
                Field field = WeeklySurvey.class.getDeclaredField("ipaq" + mQuestionPos);
                field.set(mWeeklySurvey, val.result);
                mQuestionData.put(mQuestionPos - 1, val);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                // An access failure is printed, but the question still counts as filled.
                e.printStackTrace();
            }
        } else {
            ThermoQuestion q = (ThermoQuestion) mManager.findViewByPosition(mQuestionPos);
            mWeeklySurvey.dt = q.getCurrRating();
        }

        return true;
    }

    /**
     * Fixed description of one period question: instruction, title and passive-text resource ids,
     * answer kind, and the skip count that Next and validation use.
     */
    public static class PeriodSkipDto {
        Integer instruction;
        Integer title;
        PeriodSkipQuestion.Value value;
        Integer passiveTxt;
        int skipCnt;
        int from;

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
     * Position 0 is the rating question and positions 1 to 7 are period questions built from
     * PERIOD_SKIP_DATA[position - 1]; the question views are created in code, not inflated.
     */
    public class AsanWeeklySurveyAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return SurveyQuestionType.THERMO.ordinal();
            } else {
                return SurveyQuestionType.PERIOD_SKIP.ordinal();
            }
        }

        @Override
        public int getItemCount() {
            return PERIOD_SKIP_DATA.length + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            switch (SurveyQuestionType.values()[viewType]) {


                case THERMO:
                    View thermoView = new ThermoQuestion(mCtx);
                    holder = new RecyclerView.ViewHolder(thermoView) {
                    };
                    break;

                default:
                    View periodSkipView = new PeriodSkipQuestion(mCtx);
                    holder = new RecyclerView.ViewHolder(periodSkipView) {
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

            // The first bind of position 0 gives it focus, so the rating question is active when
            // the screen first shows.
            if (mHasFocus == false && position == 0) {
                ((FocusableView) holder.itemView).getFocus();
                mHasFocus = true;
            }
            switch (SurveyQuestionType.values()[holder.getItemViewType()]) {

                case THERMO:
                    ThermoQuestion thermoQuestion = (ThermoQuestion) holder.itemView;
                    thermoQuestion.setUp(R.string.ques_ur_suffering, R.string.extreme_suffering, R.string.average, R.string.no_suffering, 11, true);
                    // A new WeeklySurvey starts with dt at -1.
                    thermoQuestion.bindData(mWeeklySurvey.dt);
                    break;

                case PERIOD_SKIP:
                    PeriodSkipQuestion periodSkipQuestion = (PeriodSkipQuestion) holder.itemView;
                    PeriodSkipDto dto = PERIOD_SKIP_DATA[position - 1];
                    periodSkipQuestion.setUp(dto.instruction, dto.title, dto.value, dto.passiveTxt);
                    // SparseArray.get returns null for an unanswered index, and that null goes
                    // straight to bindData.
                    periodSkipQuestion.bindData(mQuestionData.get(position - 1));
                    break;

            }
        }
    }

    /**
     * A LinearLayoutManager whose vertical scrolling can be switched off, and whose smooth scrolls
     * run at a settable speed and show the touch blocker.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        private float mInch = 300;

        public CustomGridLayoutManager(Context mCtx) {
            super(mCtx);
        }

        @Override
        public boolean canScrollVertically() {
            // With scrolling off, user drags and flings do nothing, because RecyclerView checks
            // this before it scrolls.
            return isScrollEnabled && super.canScrollVertically();
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.isScrollEnabled = scrollEnabled;
        }

        public void setInch(float inch) {
            mInch = inch;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);

            // The blocker stays up until the scroll listener sees the idle state.
            mTouchBlocker.setVisibility(View.VISIBLE);
            startSmoothScroll(smoothScroller);
        }

        public class CustomLinearSmoothScroller extends LinearSmoothScroller {

            public CustomLinearSmoothScroller(Context context) {
                super(context);
            }

            // Snaps the target view to the start.
            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            // Calculates the speed (milliseconds) needed to scroll 1 pixel
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi, 300 / 480 gives 0.625 ms per pixel, and a setting of 150 halves
                // that.
                return mInch / displayMetrics.densityDpi;
            }

            // Compute the vector for moving to a view at the given position.
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }

    /**
     * Answer model that goes into the saved-instance bundle; the ipaq fields are reached by
     * reflection, so their names must stay ipaq1 to ipaq7 to match positions 1 to 7.
     */
    public static class WeeklySurvey implements Serializable {
        public int dt;
        public String ipaq1;
        public String ipaq2;
        public String ipaq3;
        public String ipaq4;
        public String ipaq5;
        public String ipaq6;
        public String ipaq7;

        public WeeklySurvey() {
            dt = -1;
        }
    }
}
