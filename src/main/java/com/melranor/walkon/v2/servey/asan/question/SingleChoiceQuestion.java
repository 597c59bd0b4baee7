/*
 * Shows a question with four radio answers, plus an optional survey heading. The answer labels
 * come from one of two string sets, chosen by type (SCORE or LEVEL). The group's listener turns
 * the checked answer into an index from 0 to 3 in mSelected, which stays -1 until something is
 * picked. bindData checks the button for a stored index, and setSelected overwrites the index
 * without touching any button. As in the other questions, getFocus hides the indicator and
 * releaseFocus shows it, and only the type is kept in saved instance state.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;

/**
 * 설문에서 네 개의 선택지 중 하나를 고르는 문제를 표현 :: SCORE / LEVEL 에 따라 선택지 문구가 달라짐
 */
public class SingleChoiceQuestion extends FrameLayout implements FocusableView {

    public enum Value {
        SCORE, LEVEL
    }

    @BindView(R.id.mRg1)
    RadioGroup mRg1;

    @BindView(R.id.mRadioButton1)
    RadioButton mRadioButton1;

    @BindView(R.id.mRadioButton2)
    RadioButton mRadioButton2;

    @BindView(R.id.mRadioButton3)
    RadioButton mRadioButton3;

    @BindView(R.id.mRadioButton4)
    RadioButton mRadioButton4;

    @BindView(R.id.mSurveyTitle)
    TextView mSurveyTitle;

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;

    @BindView(R.id.mFocusIndicator)
    View mFocusIndicator;

    /**
     * -1 means nothing picked; otherwise 0 to 3, matching answer_1 to answer_4.
     */
    private int mSelected = -1;

    private Value mType;

    public SingleChoiceQuestion(Context context) {
        this(context, null);
    }

    public SingleChoiceQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleChoiceQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_question_singlechoice, this, false);
        addView(view);
        ButterKnife.bind(this, view);

        mRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // When the group is cleared, the id is -1. That matches no case, so mSelected
                // keeps its previous value.
                switch (id) {
                    case R.id.answer_1: {
                        mSelected = 0;
                        break;
                    }
                    case R.id.answer_2: {
                        mSelected = 1;
                        break;
                    }
                    case R.id.answer_3: {
                        mSelected = 2;
                        break;
                    }
                    case R.id.answer_4: {
                        mSelected = 3;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Clears the group, then checks the button at the given index, where 0 is the first. The
     * switch unboxes answer, so it must not be null. A value outside 0 to 3 leaves all four
     * buttons unchecked.
     */
    public void bindData(Integer answer) {
        mRg1.clearCheck();
        switch (answer) {
            case 0: {
                mRadioButton1.setChecked(true);
                break;
            }
            case 1: {
                mRadioButton2.setChecked(true);
                break;
            }
            case 2: {
                mRadioButton3.setChecked(true);
                break;
            }
            case 3: {
                mRadioButton4.setChecked(true);
                break;
            }
        }
    }

    @Override
    public void getFocus() {
        mFocusIndicator.setVisibility(GONE);
    }

    public int getSelected() {
        return mSelected;
    }

    @Override
    public void releaseFocus() {
        mFocusIndicator.setVisibility(VISIBLE);
    }

    /**
     * Only the stored index changes; no button is checked or cleared.
     */
    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    /**
     * A week of -1 hides the survey heading. Any other value shows the same fixed heading text;
     * for example, week 0 and week 5 look the same.
     */
    public void setUp(int title, Value type, int week) {
        if (week == -1) {
            mSurveyTitle.setVisibility(GONE);
        } else {
            mSurveyTitle.setVisibility(VISIBLE);
            mSurveyTitle.setText(R.string.title_biweekly);
        }

        mType = type;
        // SCORE and LEVEL give each button a label from a different string set, while the index
        // stored for a button is the same under either type.
        switch (type) {
            case SCORE: {
                mRadioButton1.setText(R.string.phq9_level_answer1_2);
                mRadioButton2.setText(R.string.phq9_level_answer2_2);
                mRadioButton3.setText(R.string.phq9_level_answer3_2);
                mRadioButton4.setText(R.string.phq9_level_answer4_2);
                break;
            }
            case LEVEL: {
                mRadioButton1.setText(R.string.phq9_level_answer1);
                mRadioButton2.setText(R.string.phq9_level_answer2);
                mRadioButton3.setText(R.string.phq9_level_answer3);
                mRadioButton4.setText(R.string.phq9_level_answer4);
                break;
            }
        }

        mTitleTv.setText(title);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the type comes back from the saved state; the labels are not set again here. The
        // fields are then bound again by looking up ids inside this view.
        SingleChoiceQuestion.SavedState savedState = (SingleChoiceQuestion.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mType = savedState.mType;
        ButterKnife.bind(this, this);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SingleChoiceQuestion.SavedState savedState = new SingleChoiceQuestion.SavedState(superState);
        savedState.mType = mType;

        return savedState;
    }

//        ***** INNER class  *****  ///   ***** INNER class  *****  ///   ***** INNER class  *****

    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        Value mType;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The type is read under "ARG_TYPE", the same key writeToParcel uses. If no bundle is
         * read, mType stays null.
         */
        private SavedState(Parcel in) {
            super(in);
            Bundle extras = in.readBundle(this.getClass().getClassLoader());
            if (extras != null) {
                mType = (Value) extras.getSerializable("ARG_TYPE");
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            boolean needExtras = true;
            Bundle extras = new Bundle();
            if (extras == null) {
                needExtras = true;
                extras = new Bundle();
            }
            // This key must match the one the Parcel constructor reads, or the type is lost on
            // restore.
            extras.putSerializable("ARG_TYPE", mType);
            if (needExtras) {
                dest.writeBundle(extras);
            }
        }
    }
}
