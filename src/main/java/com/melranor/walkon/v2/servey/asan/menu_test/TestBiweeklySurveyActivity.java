/*
 * Shows ten single-choice questions one at a time in a RecyclerView that the user cannot drag. The
 * next and previous buttons change mQuestionPos, smooth-scroll to that position and move focus
 * from the old question view to the new one. Next and submit first check that the current question
 * has a selection. The check stores the answer in a BiweeklySurvey field found by reflection and
 * in mQuestionData, which the adapter passes back to each question view on bind. When the target
 * view is not laid out yet, mDetect marks a pending focus that the scroll listener completes once
 * the view appears, and a touch blocker swallows input while the list scrolls.
 */
package com.melranor.walkon.v2.servey.asan.menu_test;

import android.content.Context;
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.SingleChoiceQuestion;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;

import java.io.Serializable;

//  Class Declaration
public class TestBiweeklySurveyActivity extends TestSurveyActivity {

    // ButterKnife Code Block
    @BindView(R.id.mNextBtn) Button mNextBtn;
    @BindView(R.id.mPrevBtn) Button mPrevBtn;
    @BindView(R.id.mSubmitBtn) Button mSubmitBtn;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mPrevBtnDivider) View mPrevBtnDivider;
    @BindView(R.id.mNextBtnDivider1) View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2) View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtnDivider) View mSubmitBtnDivider;
    @BindView(R.id.mTouchBlocker) View mTouchBlocker;

    public static class BiweeklySurvey implements Serializable {
        /**
         * Holds one String per question, filled by name ("phq1" to "phq10") through reflection, so
         * renaming a field breaks saving that answer.
         */
        public String phq1, phq2, phq3, phq4, phq5, phq6, phq7, phq8, phq9, phq10;
    }

    /**
     * Has one question text id per position. Its length of ten sets the item count, and its last
     * index marks the question that shows submit.
     */
    private static final int[] SINGLE_CHOICE_DATA = {
            R.string.phq9_lvl_quest1,
            R.string.phq9_lvl_quest2,
            R.string.phq9_lvl_quest3,
            R.string.phq9_lvl_quest4,
            R.string.phq9_lvl_quest5,
            R.string.phq9_lvl_quest6,
            R.string.phq9_lvl_quest7,
            R.string.phq9_lvl_quest8,
            R.string.phq9_lvl_quest9,
            R.string.phq9_lvl_quest10,
    };

    private AsanWeeklySurveyAdapter mSurveyAdapter;
    private CustomGridLayoutManager mManager;
    /**
     * Index of the question currently shown, from 0 to 9. It is saved and restored with the
     * instance state.
     */
    int mQuestionPos;
    private BiweeklySurvey mBiweeklySurvey;
    private TestBiweeklySurveyActivity mCtx;
    private DatabaseReference mDatabase;
    /**
     * Set when a navigation target view is not attached yet. onScrolled clears it after focusing
     * that view.
     */
    private boolean mDetect;
    /**
     * Makes position 0 take focus only on its first bind.
     */
    private boolean mHasFocus;
    /**
     * Holds the selected value per position and is passed to bindData on every bind. It starts as
     * all zeros and is written only after a selection passes validation.
     */
    private int[] mQuestionData = new int[10];

    // Inner CustomGridLayoutManager Custom Class
    public class CustomGridLayoutManager extends LinearLayoutManager {

        /**
         * Stays false except during programmatic scrolls, so finger drags cannot move between
         * questions.
         */
        private boolean isScrollEnabled = true;
        /**
         * Milliseconds per inch of scroll, turned into per-pixel speed in calculateSpeedPerPixel.
         */
        private float mInch = 300;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            // LinearSmoothScroller computes no vertical movement while this returns false, which
            // is why the handlers enable scrolling before each smooth scroll.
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
            // A new scroller per call means the current mInch is read at the start of each scroll.
            RecyclerView.SmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            // The blocker is shown before the scroll starts. The activity's scroll listener hides
            // it again when the list goes idle.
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
                // Aligns the top of the target question with the top of the list, so the current
                // question sits at the start.
                return SNAP_TO_START;
            }

            // Scroll speed per pixel, scaled by the configured inch factor and the screen density.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 300 on a 480 dpi screen this is 0.625 ms per pixel, so a 1000-pixel scroll
                // takes about 625 ms.
                return mInch / displayMetrics.densityDpi;
            }

        }

    }

    // RecyclerView Custom Adapter
    public class AsanWeeklySurveyAdapter extends RecyclerView.Adapter {

        /**
         * Only the enclosing activity creates the adapter.
         */
        private AsanWeeklySurveyAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item is a SingleChoiceQuestion regardless of viewType.
            SingleChoiceQuestion singleChoiceQuestion = new SingleChoiceQuestion(mCtx);
            return new RecyclerView.ViewHolder(singleChoiceQuestion) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) return;
            // Gives the first question focus on its first bind only. Later focus changes come from
            // the navigation handlers and the scroll listener.
            if(!mHasFocus && position == 0) {
                FocusableView focusableView = (FocusableView) holder.itemView;
                focusableView.getFocus();
                mHasFocus = true;
            }
            SingleChoiceQuestion choiceQuestion = (SingleChoiceQuestion) holder.itemView;
            // The last position (9) uses LEVEL and all others use SCORE. Only position 0 passes a
            // title string id, and the others pass -1.
            choiceQuestion.setUp(SINGLE_CHOICE_DATA[position],
                    position == SINGLE_CHOICE_DATA.length - 1 ? SingleChoiceQuestion.Value.LEVEL : SingleChoiceQuestion.Value.SCORE,
                            position == 0 ? R.string.title_biweekly : -1);
            choiceQuestion.bindData(mQuestionData[position]);
        }

        @Override
        public int getItemCount() {
            return SINGLE_CHOICE_DATA.length;
        }

    }

    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {

        // On success this also records the current answer. On failure the position stays
        // unchanged.
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        ((FocusableView) this.mManager.findViewByPosition(this.mQuestionPos)).releaseFocus();

        // The position is advanced before the lookup, so the lookup below finds the next
        // question's view.
        ++this.mQuestionPos;

        // A null view means the next item is not laid out yet. mDetect defers its focus to
        // onScrolled.
        if (this.mManager.findViewByPosition(this.mQuestionPos) == null) {
            this.mDetect = true;
        } else {
            FocusableView nextView = (FocusableView) this.mManager.findViewByPosition(this.mQuestionPos);
            nextView.getFocus();
        }

        // Scrolling is enabled just for this move, and the listener disables it again when the
        // scroll goes idle.
        this.mManager.setScrollEnabled(true);
        this.mManager.setInch(300);
        this.mManager.smoothScrollToPosition(this.mRecyclerView, null, this.mQuestionPos);

        if (mPrevBtn.getVisibility() == View.GONE) setPrevVisibility(View.VISIBLE);
        // Moving from 8 to 9 gives 10 - 1 == 9, so next is hidden and submit is shown.
        if (this.mSurveyAdapter.getItemCount() - 1 == this.mQuestionPos) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {

        ((FocusableView) this.mManager.findViewByPosition(this.mQuestionPos)).releaseFocus();

        this.mSurveyAdapter.getItemViewType(mQuestionPos);
        --this.mQuestionPos;

        FocusableView prevView = (FocusableView) this.mManager.findViewByPosition(this.mQuestionPos);
        // Same deferral as in handleNextClick when the earlier question's view is not attached.
        if (prevView == null) {
            this.mDetect = true;
        } else {
            prevView.getFocus();
        }

        this.mManager.setScrollEnabled(true);
        this.mManager.setInch(300);
        this.mManager.smoothScrollToPosition(this.mRecyclerView, null, this.mQuestionPos);

        // Leaving the last question brings back next and hides submit.
        if (mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }
        // Prev is hidden again only on reaching position 0.
        if (this.mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }

    }

    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {

        // Validation stores the last answer before the survey closes.
        if (!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        WalkOnToast.show(mCtx, R.string.submit_survey);
        finish();

    }


    // Activity Life Cycle Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Restoring before the buttons are set up lets the visibility checks below reflect the
        // saved position.
        if (savedInstanceState != null) {
            mQuestionData = savedInstanceState.getIntArray("key_restore_question_data");
            mBiweeklySurvey = (BiweeklySurvey) savedInstanceState.getSerializable("key_restore_survey_data");
            mQuestionPos = savedInstanceState.getInt("key_restore_question_pos");
        }
        this.mCtx = this;
        this.getIntent();

        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);
        // A restore at position 9, for example, shows prev, hides next and shows submit.
        if (mQuestionPos > 0) setPrevVisibility(View.VISIBLE);
        if (mQuestionPos == SINGLE_CHOICE_DATA.length - 1) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }

        mManager = new CustomGridLayoutManager(mCtx);
        mManager.setScrollEnabled(false);// 수동 스크롤링 막기
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setLayoutManager(mManager);
        // Finishes navigation: it focuses the view at mQuestionPos either when scrolling stops or
        // as soon as a deferred target view appears.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Object key = new Object();
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When idle, the list is locked again, the blocker is removed and the current
                // question is focused.
                if(mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mManager.setScrollEnabled(false);
                    mTouchBlocker.setVisibility(View.GONE);
                    FocusableView focusedView = (FocusableView) mManager.findViewByPosition(mQuestionPos);
                    focusedView.getFocus();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                synchronized (key) {
                    // The flag stays set while the target view is still null and is cleared only
                    // after that view has been focused.
                    if (isDetect(TestBiweeklySurveyActivity.this)) {
                        View nextView = mManager.findViewByPosition(mQuestionPos);
                        if (nextView != null) {
                            FocusableView focusableView = (FocusableView) nextView;
                            focusableView.getFocus();
                            setDetect(TestBiweeklySurveyActivity.this, false);
                        }
                    }
                }
            }
        });
        mSurveyAdapter = new AsanWeeklySurveyAdapter();
        mRecyclerView.setAdapter(mSurveyAdapter);
        // Consumes every touch while the blocker is visible during a scroll.
        mTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Initialises the Database instance
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Initialises the BiweeklySurvey Object
        if (mBiweeklySurvey == null)
            mBiweeklySurvey = new BiweeklySurvey();

    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and reads the same saved array that onCreate already restored.
        mQuestionData = savedInstanceState.getIntArray("key_restore_question_data");
    }

    @Override
    public void onResume() {
        super.onResume();
        WalkOnGoogleAnalytics.setScreenName(this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves all three values under the keys that onCreate reads back.
        outState.putIntArray("key_restore_question_data", mQuestionData);
        outState.putSerializable("key_restore_survey_data", mBiweeklySurvey);
        outState.putInt("key_restore_question_pos", mQuestionPos);
    }

    /**
     * @return true if an option is selected for the current question
     */
    // Only allow passing to next question if the user selects an answer in a current option
    public boolean validateQuestionFilled() {

        // The selection of the view at the current position is read, and -1 is treated as nothing
        // chosen.
        final int value = ((SingleChoiceQuestion) mManager.findViewByPosition(mQuestionPos)).getSelected();
        if (value == -1) return false;

        try {
            // The field name comes from the one-based position, so position 0 maps to "phq1".
            BiweeklySurvey.class.getDeclaredField("phq" + (mQuestionPos + 1)).set(mBiweeklySurvey, String.valueOf(value));
            // The array is updated only after the reflective set succeeds.
            mQuestionData[mQuestionPos] = value;
        } catch (NoSuchFieldException e) {
            // A missing field fails validation, so the handler shows the toast. An
            // IllegalAccessException is only logged and the method still returns true.
            e.printStackTrace(); return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * The next button and its two dividers always change visibility together. The prev and submit
     * helpers below do the same with their own dividers.
     */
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


    /**
     * These static accessors read or write the given activity's fields. The scroll listener uses
     * the detect pair through TestBiweeklySurveyActivity.this.
     */
    public static boolean isDetect(TestBiweeklySurveyActivity activity) {
        return activity.mDetect;
    }

    public static void setDetect(TestBiweeklySurveyActivity activity, boolean flag) {
        activity.mDetect = flag;
    }

    public static boolean getHasFocus(TestBiweeklySurveyActivity activity) {
        return activity.mHasFocus;
    }

    public static void setHasFocus(TestBiweeklySurveyActivity activity, boolean flag) {
        activity.mHasFocus = flag;
    }

    public static CustomGridLayoutManager getManager(TestBiweeklySurveyActivity activity) {
        return activity.mManager;
    }

    /**
     * Returns the array itself, so callers share it with the adapter.
     */
    public static int[] getSingleChoiceData() {
        return SINGLE_CHOICE_DATA;
    }

    public static TestBiweeklySurveyActivity getCtx(TestBiweeklySurveyActivity activity) {
        return activity.mCtx;
    }

    /**
     * Returns the live answer array, so writes by the caller change what the adapter binds.
     */
    public static int[] getQuestionData(TestBiweeklySurveyActivity activity) {
        return activity.mQuestionData;
    }

}
