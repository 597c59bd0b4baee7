/*
 * Runs a three-question daily survey and shows one question at a time in a vertical list that the
 * user cannot drag. The Next and Prev buttons move mQuestionPos and start a smooth scroll, and a
 * touch-blocking overlay stays up until the scroll comes to rest. Focus passes between question
 * views through FocusableView getFocus and releaseFocus. When the target view is not yet laid out,
 * mDetect tells the scroll listener to focus it once it appears. Each answer is copied into
 * DailySurvey when leaving a question with Next. Submit checks the last answer, then opens the
 * weekly survey screen and finishes this one.
 */
package com.melranor.walkon.v2.servey.asan.menu_test;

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

import com.melranor.walkon.R;
import com.melranor.walkon.v2.servey.asan.SurveyQuestionType;
import com.melranor.walkon.v2.servey.asan.question.FaceQuestion;
import com.melranor.walkon.v2.servey.asan.question.FocusableView;
import com.melranor.walkon.v2.servey.asan.question.ThermoQuestion;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;

import java.io.Serializable;

public class TestDailySurveyActivity extends TestSurveyActivity {

    /**
     * Set to this in onCreate; the adapter reads it through getCtx to build question views.
     */
    private TestDailySurveyActivity mCtx;

    private AsanDailySurveyAdapter mSurveyAdapter;
    private DailySurvey mDailySurvey;

    /**
     * Set after position 0's view first gets focus in onBindViewHolder, so later binds of position
     * 0 do not take focus again.
     */
    private boolean mHasFocus;
    /**
     * Set when the question being moved to has no laid-out view yet; onScrolled focuses that view
     * on the first frame it exists and then clears the flag.
     */
    private boolean mDetect;
    /**
     * Index of the shown question, from 0 to 2 because getItemCount returns 3. Only
     * handleNextClick and handlePrevClick change it.
     */
    int mQuestionPos;

    private CustomGridLayoutManager mManager;

    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;

    // navigation buttons
    @BindView(R.id.mNextBtn) Button mNextBtn;
    @BindView(R.id.mPrevBtn) Button mPrevBtn;
    @BindView(R.id.mSubmitBtn) Button mSubmitBtn;

    @BindView(R.id.mPrevBtnDivider) View mPrevBtnDivider;
    @BindView(R.id.mNextBtnDivider1) View mNextBtnDivider1;
    @BindView(R.id.mNextBtnDivider2) View mNextBtnDivider2;
    @BindView(R.id.mSubmitBtnDivider) View mSubmitBtnDivider;

    /**
     * Shown by smoothScrollToPosition and hidden when scrolling goes idle. Its touch listener
     * consumes every event while it is visible.
     */
    @BindView(R.id.mTouchBlocker) View mTouchBlocker;

    /**
     * 설문 응답 데이터
     */
    public static class DailySurvey implements Serializable {
        public int sleepRating; // 1번 질문의 결과값
        public int faceSelection; // 2의 질문
        /**
         * validateQuestionFilled writes this at positions 0 and 2, so once position 2 is confirmed
         * it holds that rating instead of position 0's.
         */
        public int stabilityRating; // 1, 3 의 질문 공통 사용
    }

    /**
     * 생성자
     */
    public TestDailySurveyActivity() {
    }

    /**
     * 다음버튼 visibility 설정
     * 1. 다음버튼과 div
     *
     * @param visibility
     */
    private void setNextVisibility(int visibility){
        mNextBtn.setVisibility(visibility);
        mNextBtnDivider1.setVisibility(visibility);
        mNextBtnDivider2.setVisibility(visibility);
    }

    /**
     * 이전버튼 visibility 설정
     * 1. 이전버튼
     *
     * @param visibility
     */
    private void setPrevVisibility(int visibility){
        mPrevBtn.setVisibility(visibility);
        mPrevBtnDivider.setVisibility(visibility);
    }

    /**
     * 제출버튼 visibility 설정
     * 1. 제출버튼과 div
     *
     * @param visibility
     */
    private void setSubmitBtnVisibility(int visibility){
        mSubmitBtn.setVisibility(visibility);
        mSubmitBtnDivider.setVisibility(visibility);
    }

    /**
     * configure 활동
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = this;
        getIntent();
        setContentView(R.layout.activity_asan_daily_survey);
        ButterKnife.bind(this);

        // Scrolling starts disabled, so the user cannot drag between questions. Only the buttons
        // enable it, each time for a single smooth scroll.
        mManager = new CustomGridLayoutManager(mCtx);
        mManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mManager); // grid layout manager 등록해준다.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Object key = new Object();
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the scroll settles, dragging is locked again, the blocker is removed and
                // the question at mQuestionPos takes focus, which covers the case where that view
                // was already attached before the scroll.
                if(mRecyclerView.getScrollState()==RecyclerView.SCROLL_STATE_IDLE) {
                    mManager.setScrollEnabled(false); // recyclerview scroll disable
                    mTouchBlocker.setVisibility(View.GONE);

                    // set focus feature for selected view element (receiving touch event from user)
                    View view = mManager.findViewByPosition(mQuestionPos);
                    FocusableView focusableView = (FocusableView) view;
                    focusableView.getFocus();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                synchronized (key) {
                    // Handles a target view that did not exist when the button was pressed. It
                    // gets focus on the first scroll frame where it is found, and clearing mDetect
                    // keeps this to one call.
                    if(mDetect) {
                        View view = mManager.findViewByPosition(mQuestionPos);
                        if(view != null) {
                            FocusableView focusableView = (FocusableView) view;
                            focusableView.getFocus();
                            mDetect = false;
                        }
                    }
                }
            }
        });

        mSurveyAdapter = new AsanDailySurveyAdapter();
        mRecyclerView.setAdapter(mSurveyAdapter);

        // Returning true consumes the touch, so taps cannot reach the list or the buttons while
        // the blocker is visible.
        mTouchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // init a survey result data model
        if (mDailySurvey == null) {
            mDailySurvey = new DailySurvey();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 설문조사 질문의 필수응답항목과 관련한 유효성 검사를 수행한다.
     * @return (유효성 검사 결과)
     */
    public boolean validateQuestionFilled() {

        int answer;

        switch (mQuestionPos) {
            case 0: // daily
                answer = ((ThermoQuestion) mManager.findViewByPosition(mQuestionPos)).getCurrRating();
                mDailySurvey.sleepRating = answer;
                mDailySurvey.stabilityRating = answer;
                break;
            case 1:

                FaceQuestion view = ((FaceQuestion) mManager.findViewByPosition(mQuestionPos));
                if(view.getSelected() != -1) {
                    answer = view.getSelected();
                    mDailySurvey.faceSelection = answer;
                } else {
                    return false;
                }

                break;
            case 2: //daily
                answer = ((ThermoQuestion) mManager.findViewByPosition(mQuestionPos)).getCurrRating();
                mDailySurvey.stabilityRating = answer;
                break;
            case 3:
                break;
        }

        return true;
    }

    /**
     * next question button click listener
     */
    @OnClick(R.id.mNextBtn)
    public void handleNextClick() {

        // Validation runs first, so an unanswered question blocks the move and its answer is
        // stored before mQuestionPos changes.
        if(!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }
        // release focus on current view
        FocusableView view = (FocusableView) mManager.findViewByPosition(mQuestionPos);
        view.releaseFocus();


        // Scroll speed depends on the type of the question being left, because this runs before
        // the increment. Leaving the face question (position 1) uses 300, which makes the scroll
        // twice as slow as 150.
        int type = mSurveyAdapter.getItemViewType(mQuestionPos);
        float inch = (SurveyQuestionType.values()[type] == SurveyQuestionType.FACE) ?
                300.0F : 150.0F;
        mQuestionPos++;
        // set focus on next view if already created
        if(mManager.findViewByPosition(mQuestionPos) == null) {
            mDetect = true;
        } else {
            ((FocusableView) mManager.findViewByPosition(mQuestionPos)).getFocus();
        }

        // Scrolling must be enabled before the smooth scroll starts, because canScrollVertically
        // returns false otherwise and the list would not move.
        mManager.setScrollEnabled(true);
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        // prev btn visibility
        if(mPrevBtn.getVisibility() == View.GONE) {
            setPrevVisibility(View.VISIBLE);
        }

        // next btn visibility
        if(mSurveyAdapter.getItemCount() - 1 == mQuestionPos) {
            setNextVisibility(View.GONE); // next 버튼 비활성화
            setSubmitBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * previous question button click listener
     */
    @OnClick(R.id.mPrevBtn)
    public void handlePrevClick() {

        // release focus on current view
        FocusableView view = (FocusableView) mManager.findViewByPosition(mQuestionPos);
        view.releaseFocus();

        // Going back skips validation, so nothing from the question being left is saved.
        mQuestionPos--;
        view = (FocusableView) mManager.findViewByPosition(mQuestionPos);
        // set focus on previous view if already created
        if(view == null) {
            mDetect = true;
        } else {
            view.getFocus();
        }

        mManager.setScrollEnabled(true);
        int type = mSurveyAdapter.getItemViewType(mQuestionPos);
        // Unlike handleNextClick, the speed here is taken from the question being moved to,
        // because the decrement has already happened.
        float inch = (SurveyQuestionType.values()[type] == SurveyQuestionType.FACE) ?
                300.0F : 150.0F;
        mManager.setInch(inch);
        mManager.smoothScrollToPosition(mRecyclerView, null, mQuestionPos);

        // Leaving the last question restores Next and hides Submit.
        if(mNextBtn.getVisibility() == View.GONE) {
            setNextVisibility(View.VISIBLE);
            setSubmitBtnVisibility(View.GONE);
        }

        // ui visibility related
        if(mQuestionPos == 0) {
            setPrevVisibility(View.GONE);
        }
    }

    /**
     * 설문조사 제출 버튼 리스너 관리를 위한 클래스 메소드
     */
    @OnClick(R.id.mSubmitBtn)
    public void handleSubmitClick() {

        // Submit is only visible at position 2, so this check stores the stability rating from
        // that question.
        if(!validateQuestionFilled()) {
            WalkOnToast.show(mCtx, R.string.must_answer_quest);
            return;
        }

        WalkOnToast.show(mCtx, R.string.submit_survey);

        Intent intent = new Intent(mCtx, TestWeeklySurveyActivity.class);
        mCtx.startActivity(intent);
        finish();
    }

    /**
     * A LinearLayoutManager with a switch that can lock scrolling and an adjustable smooth-scroll
     * speed. It is an inner class so it can show the activity's touch blocker.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;
        /**
         * Milliseconds the smooth scroll spends per inch; see calculateSpeedPerPixel.
         */
        private float mInch = 300;

        // enable or disable scrolling
        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // While disabled, this returns false, so neither drags nor programmatic scrolls move
            // the list.
            return isScrollEnabled && super.canScrollVertically();
        }

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The state argument is ignored. Each call builds a new scroller that reads mInch when
            // it runs.
            RecyclerView.SmoothScroller smoothScroller = new CustomLinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);

            // The blocker goes up before scrolling starts. The activity's scroll listener takes it
            // down on idle.
            mTouchBlocker.setVisibility(View.VISIBLE);
            startSmoothScroll(smoothScroller);
        }

        public void setInch(float inch) {
            this.mInch = inch;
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
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts milliseconds per inch into milliseconds per pixel. For example, 150 at
                // 320 dpi gives 0.46875 ms per pixel, and 300 doubles that.
                return mInch / (float) displayMetrics.densityDpi;
            }

            @Override
            public int getVerticalSnapPreference() {
                // Aligns the top of the target view with the top of the list, so one question
                // fills the view.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }
    }

    /**
     * Fixed three-item adapter: position 1 is a FACE question and positions 0 and 2 are THERMO.
     * View types are SurveyQuestionType ordinals.
     */
    public class AsanDailySurveyAdapter extends RecyclerView.Adapter {

        public AsanDailySurveyAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            RecyclerView.ViewHolder holder = null;
            // i is the view type from getItemViewType, so the ordinal maps back to the enum.
            SurveyQuestionType type = SurveyQuestionType.values()[i];

            switch (type) {
                case THERMO:
                    holder = new RecyclerView.ViewHolder(new ThermoQuestion(getCtx(TestDailySurveyActivity.this))) {};
                    break;

                case FACE:
                    holder = new RecyclerView.ViewHolder(new FaceQuestion(getCtx(TestDailySurveyActivity.this))) {};
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

            if (holder == null)
                return;

            // The first bind of position 0 gives the opening question its focus, since no button
            // press has happened yet.
            if(!getHasFocus(TestDailySurveyActivity.this) && i == 0){
                FocusableView focusableView = (FocusableView) holder.itemView;
                focusableView.getFocus();
                setHasFocus(TestDailySurveyActivity.this, true);
            }

            SurveyQuestionType type = SurveyQuestionType.values()[holder.getItemViewType()];
            switch (type) {
                case THERMO:
                    ThermoQuestion point_view = (ThermoQuestion) holder.itemView;
                    // The THERMO texts are chosen by position. Any other position would keep
                    // whatever the view held before.
                    switch (i) {
                        case 0:
                            point_view.setUp(R.string.ques_sleep_quality,
                                    R.string.very_good, R.string.average, R.string.very_bad,
                                    11, false);
                            break;
                        case 2:
                            point_view.setUp(R.string.ques_stability,
                                    R.string.very_anxious, R.string.average, R.string.none,
                                    11, true);
                            break;
                        default:
                            break;
                    }

                    break;
                case FACE:
                    FaceQuestion face_view = (FaceQuestion) holder.itemView;
                    face_view.setUp(R.string.select_ur_cond);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 1)
                return SurveyQuestionType.FACE.ordinal();
            else
                return SurveyQuestionType.THERMO.ordinal();
        }

        @Override
        public int getItemCount() {
            return 3; // 설문문항 개수
        }
    }

    /**
     * Static accessors for instance state; the adapter uses getCtx, getHasFocus and setHasFocus.
     */
    public static TestDailySurveyActivity getCtx(TestDailySurveyActivity surveyActivity) { return surveyActivity.mCtx; }
    public static boolean getDetect(TestDailySurveyActivity surveyActivity) { return surveyActivity.mDetect; }
    public static boolean getHasFocus(TestDailySurveyActivity surveyActivity) { return surveyActivity.mHasFocus; }
    public static CustomGridLayoutManager getManager(TestDailySurveyActivity surveyActivity) { return surveyActivity.mManager; }

    public static void setDetect(TestDailySurveyActivity surveyActivity, boolean detect) { surveyActivity.mDetect = detect; }
    public static void setHasFocus(TestDailySurveyActivity surveyActivity, boolean hasFocus) { surveyActivity.mHasFocus = hasFocus; }
}
