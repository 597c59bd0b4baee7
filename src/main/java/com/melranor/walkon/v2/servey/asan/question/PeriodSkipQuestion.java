/*
 * Shows a question that asks for a period, either as days per week (DAY) or as hours and minutes
 * per day (TIME). An optional checkbox gives a passive answer that rules out any number. setUp
 * must run first: it stores the type, which every other switch reads, and chooses which input row,
 * period label, instruction and checkbox are visible. Tapping an input row asks the host activity,
 * through OnPickerShowListener, to show a picker, and setValue writes the picked number in.
 * getValue packs the current input into an Answer, bindData restores one, and only the type
 * survives saving instance state.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;

/**
 * 설문에서 기간 입력 문제를 표현 :: DAY (주 단위 일수) ||| TIME (하루 단위 시/분)
 */
public class PeriodSkipQuestion extends FrameLayout implements FocusableView {

    public enum Value {
        DAY, TIME
    }

    public interface OnPickerShowListener {

        void onPickerShow(View view);
    }

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;

    @BindView(R.id.mFocusIndicator)
    View mFocusIndicator;

    @BindView(R.id.mInstructionTv)
    TextView mInstructionTv;

    @BindView(R.id.mPassiveCb)
    CheckBox mPassiveCb;

    @BindView(R.id.mCheckBoxTv)
    TextView mCheckBoxTv;

    @BindView(R.id.mPeriodTv)
    TextView mPeriodTv;

    @BindView(R.id.mDayValue)
    TextView mDayValue;

    @BindView(R.id.mDayValueLl)
    LinearLayout mDayValueLl;

    @BindView(R.id.mTimeValueLl)
    LinearLayout mTimeValueLl;

    @BindView(R.id.mMinValue)
    TextView mMinValue;

    @BindView(R.id.mHrValue)
    TextView mHrValue;

    /**
     * Read by bindData, clearVal, getValue, setValue and getUserValue. A switch on a null enum
     * throws, so setUp must be called before any of them.
     */
    private Value mType;

    public PeriodSkipQuestion(Context context) {
        this(context, null);
    }

    public PeriodSkipQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodSkipQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

//        ***** PRIVATE METHOD  *****  ///   ***** PRIVATE METHOD  *****  ///   ***** PRIVATE METHOD  *****

    // 입력이 없으면 null, TIME 은 분 단위로 환산
    private String getUserValue() {
        // Example for TIME: hours "2" and minutes "30" return "150"; hours "2" with empty minutes
        // return "120"; empty hours return null even when minutes are filled. For DAY the typed
        // text is returned as it stands.
        switch (mType) {
            case DAY: {
                if (TextUtils.isEmpty(mDayValue.getText())) {
                    return null;
                } else {
                    return mDayValue.getText().toString();
                }
            }
            case TIME: {
                if (TextUtils.isEmpty(mHrValue.getText())) {
                    return null;
                } else {
                    int min = TextUtils.isEmpty(mMinValue.getText()) ? 0 : Integer.parseInt(mMinValue.getText().toString());
                    return String.valueOf(Integer.parseInt(mHrValue.getText().toString()) * 60 + min);
                }
            }
        }

        return null;
    }

    private void init(@NonNull Context context) {
        // With this view passed as root, inflate attaches the layout to it and returns this view,
        // so the bindings are looked up across the whole question.
        final View rootView = inflate(context, R.layout.item_question_period_skip, this);
        ButterKnife.bind(this, rootView);

        mPassiveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking the passive box wipes the typed numbers, so a passive answer and a
                // numeric value never show together. Unchecking the box leaves the fields as they
                // are.
                if (checked) {
                    clearVal();
                }
            }
        });
    }

//        ***** PUBLIC METHOD  *****  ///   ***** PUBLIC METHOD  *****  ///   ***** PUBLIC METHOD  *****

    public void bindData(Answer answer) {
        // Resetting to blank first means a null answer leaves nothing behind from a previous
        // question.
        mPassiveCb.setChecked(false);
        switch (mType) {
            case DAY: {
                mDayValue.setText("");
                break;
            }
            case TIME: {
                mHrValue.setText("");
                mMinValue.setText("");
                break;
            }
        }

        if (answer != null) {
            if (answer.passive) {
                // Checking the box also fires its listener, which clears the fields again, so any
                // numbers stored in a passive answer are not shown.
                mPassiveCb.setChecked(true);
            } else {
                switch (mType) {
                    case DAY: {
                        mDayValue.setText(String.valueOf(answer.day));
                        break;
                    }
                    case TIME: {
                        mHrValue.setText(String.valueOf(answer.hour));
                        mMinValue.setText(String.valueOf(answer.min));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unchecking does not clear the values, because the listener only clears when the box becomes
     * checked.
     */
    public void clearCheck() {
        mPassiveCb.setChecked(false);
    }

    public void clearVal() {
        switch (mType) {
            case DAY: {
                mDayValue.setText("");
                break;
            }
            case TIME: {
                mHrValue.setText("");
                mMinValue.setText("");
                break;
            }
        }
    }

    @Override
    public void getFocus() {
        mFocusIndicator.setVisibility(GONE);
    }

    /**
     * A passive answer gives result "0" and passive true, with day, hour and min left null.
     * Otherwise result is getUserValue's text and the matching Integer fields are filled. Example
     * for TIME: 1 hour with empty minutes gives result "60", hour 1 and min 0. An empty entry
     * leaves result and all the numbers null.
     */
    public Answer getValue() {
        Answer answer = new Answer();

        if (mPassiveCb.isChecked()) {
            answer.result = "0";
            answer.passive = true;
        } else {
            answer.result = getUserValue();

            if (answer.result != null) {
                switch (mType) {
                    case DAY: {
                        try {
                            answer.day = Integer.valueOf(mDayValue.getText().toString());
                            break;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            WalkOnToast.show(getContext(), R.string.error_try_again);
                            break;
                        }
                    }
                    case TIME: {
                        try {
                            answer.hour = Integer.valueOf(mHrValue.getText().toString());
                            answer.min = TextUtils.isEmpty(mMinValue.getText()) ? 0 : Integer.valueOf(mMinValue.getText().toString());
                            break;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            WalkOnToast.show(getContext(), R.string.error_try_again);
                            break;
                        }
                    }
                }
            }
        }

        return answer;
    }

    /**
     * Reads the checkbox state only, whether or not the checkbox is visible.
     */
    public boolean isPassiveAnswer() {
        return mPassiveCb.isChecked();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mType = savedState.mType;
        ButterKnife.bind(this, this);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.mType = mType;

        return savedState;
    }

    @Override
    public void releaseFocus() {
        mFocusIndicator.setVisibility(VISIBLE);
    }

    /**
     * A null instructionRes hides the instruction line. A null checkBoxRes hides both the checkbox
     * and its label.
     */
    public void setUp(@Nullable Integer instructionRes, int titleRes, Value type, @Nullable Integer checkBoxRes) {
        mType = type;
        switch (type) {
            case DAY: {
                mDayValueLl.setVisibility(VISIBLE);
                mTimeValueLl.setVisibility(GONE);
                mPeriodTv.setText(R.string.each_week);
                break;
            }
            case TIME: {
                mDayValueLl.setVisibility(GONE);
                mTimeValueLl.setVisibility(VISIBLE);
                mPeriodTv.setText(R.string.each_day);
                break;
            }
        }

        mTitleTv.setText(titleRes);
        if (instructionRes != null) {
            mInstructionTv.setVisibility(VISIBLE);
            mInstructionTv.setText(instructionRes);
        } else {
            mInstructionTv.setVisibility(GONE);
        }
        if (checkBoxRes == null) {
            mPassiveCb.setVisibility(GONE);
            mCheckBoxTv.setVisibility(GONE);
        } else {
            mPassiveCb.setVisibility(VISIBLE);
            mCheckBoxTv.setVisibility(VISIBLE);
            mCheckBoxTv.setText(checkBoxRes);
        }
    }

    /**
     * Only the field for the current type is written: for TIME the time argument fills the hours
     * and the minutes keep their old text, and for DAY only the day is written. A picked value
     * also unchecks the passive box.
     */
    public void setValue(int day, int time) {
        switch (mType) {
            case DAY: {
                mDayValue.setText(String.valueOf(day));
                break;
            }
            case TIME: {
                mHrValue.setText(String.valueOf(time));
                break;
            }
        }

        if (mPassiveCb.isChecked()) {
            mPassiveCb.setChecked(false);
        }
    }

    @OnClick({R.id.mDayValueLl, R.id.mTimeValueLl})
    public void showDurationPickerDialogFragment() {
        final Context context = this.getContext();

        // The listener is called only when the context is an AppCompatActivity that also
        // implements OnPickerShowListener; any other context makes the tap do nothing. This view
        // is passed along so the host can tell which question asked.
        if (context != null && context instanceof AppCompatActivity && context instanceof OnPickerShowListener) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            ((OnPickerShowListener) context).onPickerShow(this);
        }
    }
    //        ***** PUBLIC STATIC CLASS  *****  ///   ***** PUBLIC STATIC CLASS  *****  ///   ***** PUBLIC STATIC CLASS  *****

    public static class Answer implements Parcelable {

        /**
         * result holds the days or the total minutes as text, "0" for a passive answer, or null
         * when nothing was entered.
         */
        public String result;
        boolean passive;
        public Integer day;
        public Integer min;
        Integer hour;

        public Answer() {
        }


        public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel source) {
                return new Answer(source);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (hour, day, min, passive, result) must match the read order in
            // Answer(Parcel). writeValue also carries null Integers.
            dest.writeValue(this.hour);
            dest.writeValue(this.day);
            dest.writeValue(this.min);
            dest.writeByte(this.passive ? (byte) 1 : (byte) 0);
            dest.writeString(this.result);
        }

        public Answer(Parcel in) {
            this.hour = (Integer) in.readValue(Integer.class.getClassLoader());
            this.day = (Integer) in.readValue(Integer.class.getClassLoader());
            this.min = (Integer) in.readValue(Integer.class.getClassLoader());
            this.passive = in.readByte() != 0;
            this.result = in.readString();
        }
    }

    /**
     * Carries only the type across save and restore, inside a Bundle under the key "mType".
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<PeriodSkipQuestion.SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        Value mType;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // If no bundle is read, mType stays null.
            Bundle extras = in.readBundle(this.getClass().getClassLoader());
            if (extras != null) {
                mType = (Value) extras.getSerializable("mType");
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            Bundle extras = new Bundle();
            extras.putSerializable("mType", mType);
            dest.writeBundle(extras);
        }
    }
}
