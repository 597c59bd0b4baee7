/*
 * Shows a fixed list of ten single-choice questions one at a time in a RecyclerView, then uploads
 * the answers as a new record under survey/biweekly in the database. The user cannot drag the
 * list. The prev, next and submit buttons move mQuestionPos, and each move re-enables scrolling,
 * shows the touch blocker and smooth-scrolls to that position. The scroll listener locks the list
 * again and focuses the question once the scroll is idle. Answers are kept twice: in
 * mQuestionData, which the adapter uses to rebind views, and in the phq fields of mBiweeklySurvey,
 * which are set by reflection. All three survive recreation through the saved-state Bundle.
 */
package com.melranor.walkon.v2.servey.asan;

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
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.SingleChoiceQuestion;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

public class AsanBiweeklySurveyActivity extends AsanSurveyActivity {

    /**
     * Question text resources, one per position. The array length sets the size of mQuestionData,
     * the adapter's item count and how many phq fields submit walks over. The last position is
     * bound with LEVEL instead of SCORE.
     */
    private static final int[] SINGLE_CHOICE_DATA = new int[]{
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
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNextBtn)
    Button mNextBtn;
    @BindView(R.id.mPrevBtn)
    Button mPrevBtn;
    @BindView(R.id.mSubmitBtn)
    Button mSubmitBtn;
    @BindView(R.id.mPrevBtnDivider)
    View mPrevBtnDivider;
    @BindView(R.id.mNextBtnDivider1)
    View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2)
    View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtnDivider)
    View mSubmitBtnDivider;
    /**
     * Shown during each programmatic smooth scroll. Its touch listener consumes every event, so
     * the list cannot be touched until the scroll settles.
     */
    @BindView(R.id.mTouchBlocker)
    View mTouchBlocker;
    /**
     * Index of the question on screen. The button visibility rules keep it between 0 and
     * SINGLE_CHOICE_DATA.length - 1.
     */
    int mQuestionPos;
    private AsanBiweeklySurveyActivity mCtx;
    /**
     * Holds the chosen answer for each position and starts at Java's default of 0 for every entry.
     * validateQuestionFilled writes to it and onBindViewHolder reads it back, so a recycled view
     * shows the right selection.
     */
    private int[] mQuestionData = new int[SINGLE_CHOICE_DATA.length];
    /**
     * Makes sure position 0 is given focus only the first time it is bound.
     */
    private boolean mHasFocus = false;
    private AsanWeeklySurveyAdapter mSurveyAdapter;
    /**
     * Set when a button moves to a question whose view is not laid out yet. onScrolled then gives
     * focus once that view exists.
     */
    private boolean mDetect;
    private CustomGridLayoutManager mManager;

    private DatabaseReference mDatabase;
    private BiweeklySurvey mBiweeklySurvey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values are read before the views are bound so that the visibility checks below can
        // use the restored position. Keeping the restored survey object also keeps the phq answers
        // already given.
        if (savedInstanceState != null) {
            mQuestionData = savedInstanceState.getIntArray("key_restore_question_data");
            mBiweeklySurvey = (BiweeklySurvey) savedInstanceState.getSerializable("key_restore_survey_data");
            mQuestionPos = savedInstanceState.getInt("key_restore_question_pos");
        }

        mCtx = this;
        final Intent intent = getIntent();
        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);
        // On a fresh start mQuestionPos is 0, so neither branch runs and the buttons keep their
        // layout visibilities.
        if (mQuestionPos > 0) {
            setPrevVisibility(View.VISIBLE);
        }
        if (mQuestionPos == SINGLE_CHOICE_DATA.length - 1) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }

        mManager = new CustomGridLayoutManager(mCtx);
        // Dragging is off from the start. The list only moves when a button enables scrolling just
        // before calling smoothScrollToPosition.
        mManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Object key = new Object();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the scroll settles, scrolling is locked again, the blocker is hidden and
                // the current question gets focus.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mManager.setScrollEnabled(false);
                    mTouchBlocker.setVisibility(View.GONE);
                    FocusableView focusableView = (FocusableView) mManager.findViewByPosition(mQuestionPos);
                    focusableView.getFocus();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step while focus is still pending. The first step in which
                // the target view exists gives it focus and clears mDetect, so later steps do
                // nothing.
                synchronized (key) {
                    if (mDetect) {
                        final View view = mManager.findViewByPosition(mQuestionPos);
                        if (view != null) {
                            final FocusableView focusableView = (FocusableView) view;
                            focusableView.getFocus();
                            mDetect = false;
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

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Creates a new survey only when no object was restored.
        mBiweeklySurvey = mBiweeklySurvey != null ? mBiweeklySurvey : new BiweeklySurvey();

        if (intent != null) {
            // Integer division by 14: for example, 30 gives 2 and 13 gives 0.
            int surveyDayDiff = getSurveyDayDiff();
            mBiweeklySurvey.surveyCnt = surveyDayDiff / 14;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and reads the same saved array again under the same key.
        super.onRestoreInstanceState(savedInstanceState);
        mQuestionData = savedInstanceState.getIntArray("key_restore_question_data");
    }

    @Override
    public void onResume() {
        super.onResume();
        WalkOnGoogleAnalytics.setScreenName(this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the keys that onCreate reads back.
        outState.putIntArray("key_restore_question_data", mQuestionData);
        outState.putSerializable("key_restore_survey_data", mBiweeklySurvey);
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
     * Reads the selected choice of the current question view, where -1 means nothing is chosen.
     * Otherwise it stores the choice as a string in field phq(pos+1) and as an int in
     * mQuestionData. For example, position 2 with choice 1 sets phq3 to "1" and mQuestionData[2]
     * to 1. A missing field returns false. An IllegalAccessException is logged and the method
     * still returns true.
     */
    public boolean validateQuestionFilled() {
        int result;
        SingleChoiceQuestion question;
        try {
            question = (SingleChoiceQuestion) mManager.findViewByPosition(mQuestionPos);
            result = question.getSelected();
            if (result == -1) {
                return false;
            }

            // Answers are stored in the survey's "phq<n>" fields by reflection
            String key = "phq" + (mQuestionPos + 1);
            Field field = BiweeklySurvey.class.getDeclaredField(key);

            field.set(mBiweeklySurvey, String.valueOf(result));
            mQuestionData[mQuestionPos] = result;
        } catch (NoSuchFieldException e) {
            WalkOnUtils.logException(e);
            return false;
        } catch (IllegalAccessException e) {
            WalkOnUtils.logException(e);
        }
        return true;
    }

    /**
     * Validates the current answer before moving on. It then releases focus on the old view,
     * advances the position, and gives focus now or through mDetect before scrolling. Going from
     * position 8 to 9 with ten items swaps next for submit.
     */
    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {
        if (!validateQuestionFilled()) {

            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }
        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();
        // The pre-increment advances mQuestionPos even when the new view is absent. In that case
        // onScrolled delivers the focus later.
        if (mManager.findViewByPosition(++mQuestionPos) == null) {
            mDetect = true;
        } else {
            final FocusableView focusableView = (FocusableView) mManager.findViewByPosition(mQuestionPos);
            focusableView.getFocus();
        }
        mManager.setScrollEnabled(true);
        // Sets the speed used by calculateSpeedPerPixel. At 420 dpi, 300/420 gives about 0.71 ms
        // per pixel.
        mManager.setInch(300);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        if (mPrevBtn.getVisibility() == View.GONE) {
            setPrevVisibility(View.VISIBLE);
        }

        if (mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
            setNextVisibility(View.GONE);
            setSubmitBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * Going back needs no answer for the current question. It mirrors next: it restores next and
     * hides submit when leaving the last question, and hides prev at position 0.
     */
    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {
        ((FocusableView) mManager.findViewByPosition(mQuestionPos)).releaseFocus();
        mSurveyAdapter.getItemViewType(mQuestionPos);
        if (mManager.findViewByPosition(--mQuestionPos) == null) {
            mDetect = true;
        } else {
            final FocusableView focusableView = (FocusableView) mManager.findViewByPosition(mQuestionPos);
            focusableView.getFocus();
        }
        mManager.setScrollEnabled(true);
        mManager.setInch(300);

        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        if (mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }

        if (mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }
    }

    /**
     * Validates only the question on screen, which is the last one, because next validated each
     * earlier question. The name, formatted time and timestamp are added before the upload.
     */
    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {
        if (validateQuestionFilled()) {
            mBiweeklySurvey.name = PrefManager.getInstance().getString("asan_patient_name");
            // The formatted time uses Seoul wall-clock time whatever the device zone is. The
            // timestamp comes from the same instant and is truncated to whole seconds, so 5,999 ms
            // becomes 5.
            final Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
            mBiweeklySurvey.time = DateUtils.getDateformat(instance.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
            mBiweeklySurvey.timestamp = instance.getTimeInMillis() / 1000;

            // Unanswered "phq<n>" fields are sent as empty strings
            for (int i = 1; i <= SINGLE_CHOICE_DATA.length; i++) {
                try {
                    Field field = BiweeklySurvey.class.getDeclaredField("phq" + i);
                    String value = (String) field.get(mBiweeklySurvey);
                    if (value == null) {
                        field.set(mBiweeklySurvey, "");
                    }
                } catch (NoSuchFieldException e) {
                    WalkOnUtils.logException(e);
                    // The first field that is missing or inaccessible stops the loop, and any
                    // later phq fields are left as they are.
                    break;
                } catch (IllegalAccessException e) {
                    WalkOnUtils.logException(e);
                    break;
                }
            }

            final DatabaseReference biweeklyReference = this.mDatabase.child("survey").child("biweekly");
            // push() makes a new unique child key, so each submission becomes a separate record
            // and does not overwrite an earlier one.
            final String key = biweeklyReference.push().getKey();
            DatabaseReference child = biweeklyReference.child(key);
            // Once the server has the write, the submit time is stored and the screen closes. A
            // failed write only shows an error and keeps the screen open.
            child.setValue(mBiweeklySurvey, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        WalkOnToast.show(mCtx, R.string.submit_error);
                        return;
                    }
                    PrefManager.getInstance().putLong("last_biweekly_submit_time", System.currentTimeMillis());
                    WalkOnToast.show(mCtx, R.string.submit_survey);
                    finish();
                }
            });
        } else {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
        }
    }

    /**
     * A vertical linear layout manager whose scrolling can be switched off, with an adjustable
     * smooth-scroll speed. It is an inner class so that it can show mTouchBlocker when a scroll
     * starts.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        /**
         * Milliseconds per inch of smooth scroll. It is divided by the screen density to get the
         * speed per pixel.
         */
        private float mInch = 300;
        private boolean isScrollEnabled = true;


        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setInch(float inch) {
            mInch = inch;
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false stops RecyclerView from scrolling vertically, which is why the
            // buttons enable scrolling before smoothScrollToPosition.
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // The state argument is ignored. The blocker is shown before the scroll starts, and
            // the scroll listener hides it once the list is idle.
            RecyclerView.SmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());

            smoothScroller.setTargetPosition(position);
            mTouchBlocker.setVisibility(View.VISIBLE);
            startSmoothScroll(smoothScroller);
        }

        public class CustomLinearSmoothScroller extends LinearSmoothScroller {

            public CustomLinearSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager so that the scroller knows which direction to travel
                // toward the target.
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, mInch 300 on a 160 dpi screen gives 1.875 ms per pixel, so lower
                // densities scroll more slowly per pixel.
                return mInch / (float) displayMetrics.densityDpi;
            }

            @Override
            public int getVerticalSnapPreference() {
                // Aligns the target question's top with the list's top.
                return LinearSmoothScroller.SNAP_TO_START;
            }

        }


    }

    /**
     * Every item is a new SingleChoiceQuestion, and view types are not used.
     */
    public class AsanWeeklySurveyAdapter extends RecyclerView.Adapter {
        private AsanWeeklySurveyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final SingleChoiceQuestion question = new SingleChoiceQuestion(mCtx);
            return new RecyclerView.ViewHolder(question) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }

            // Focuses position 0 the first time it is bound, so the opening question is active
            // without any button press.
            if (!mHasFocus && position == 0) {
                final FocusableView focusableView = (FocusableView) holder.itemView;
                focusableView.getFocus();
                mHasFocus = true;
            }

            SingleChoiceQuestion singleChoiceQuestion = (SingleChoiceQuestion) holder.itemView;
            SingleChoiceQuestion.Value value = SingleChoiceQuestion.Value.SCORE;
            if (position == SINGLE_CHOICE_DATA.length - 1) {
                value = SingleChoiceQuestion.Value.LEVEL;
            }
            // Only position 0 gets the title resource. Every other position gets -1.
            int title = -1;
            if (position == 0) {
                title = R.string.title_biweekly;
            }
            singleChoiceQuestion.setUp(SINGLE_CHOICE_DATA[position], value, title);
            singleChoiceQuestion.bindData(mQuestionData[position]);
        }

        @Override
        public int getItemCount() {
            return SINGLE_CHOICE_DATA.length;
        }
    }

    /**
     * Serializable so that it can be stored in the saved-state Bundle. Its public fields are
     * written by setValue as the database record. The fields phq1 to phq10 must match the
     * "phq"+(pos+1) lookups and the count of SINGLE_CHOICE_DATA, or the reflection calls throw
     * NoSuchFieldException.
     */
    public static class BiweeklySurvey implements Serializable {
        public String name;
        public String time;
        public long timestamp;
        public int surveyCnt;
        public String phq1, phq2, phq3, phq4, phq5, phq6, phq7, phq8, phq9, phq10;
    }
}
