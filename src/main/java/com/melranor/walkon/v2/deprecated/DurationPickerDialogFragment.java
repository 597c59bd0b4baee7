/*
 * Lets the user pick either a day count or a duration and reports the choice to the host activity.
 * The ARG_TYPE serializable argument sets the type, and onCreateView uses it to decide how the two
 * number pickers are ranged and which of them are shown. Confirm passes both picker values to the
 * host's OnPickerChangeConfirmListener, Cancel reports a dismissal, and each then closes the
 * dialog.
 */
package com.melranor.walkon.v2.deprecated;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomNumberPicker;

public class DurationPickerDialogFragment extends DialogFragment {
    private Type mPickerType;

    @BindView(R.id.mNumPicker)
    CustomNumberPicker mNumPicker;
    @BindView(R.id.mNumPicker2)
    CustomNumberPicker mNumPicker2;
    @BindView(R.id.mUnitNpTv2)
    TextView mUnitNpTv2;
    @BindView(R.id.tv_unit_np)
    TextView mUnitNpTv;
    @BindView(R.id.mPickerSpace)
    Space mPickerSpace;

    private OnPickerChangeConfirmListener mOnPickerChangeConfirmed;

    /**
     * Labels for the minutes picker in TIME mode; that picker is ranged 0 to 5 and shows these
     * labels, so picker value 3 is displayed as "30".
     */
    public static final String[] MINS = new String[]{"0", "10", "20", "30", "40", "50"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnPickerChangeConfirmListener; otherwise attaching
        // throws ClassCastException.
        mOnPickerChangeConfirmed = (OnPickerChangeConfirmListener) context;
    }

    @OnClick(R.id.cancel_btn)
    public void Cancel() {
        mOnPickerChangeConfirmed.onPickerDismissed();
        dismiss();
    }

    @OnClick(R.id.confirm_btn)
    public void Confirm() {
        // A null second picker reports 0; in DAY mode it is hidden but still bound, so its current
        // value is passed as it stands.
        int value2;
        if (mNumPicker2 == null) {
            value2 = 0;
        } else {
            value2 = mNumPicker2.getValue();
        }
        // In TIME mode value1 is the index into MINS and value2 is the hour, from 0 to 23.
        mOnPickerChangeConfirmed.onPickerChangeConfirmed(mNumPicker.getValue(), value2);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with R.style.Dialog drops the standard dialog frame, so the inflated
        // layout provides the whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_duration_picker, container, false);
        ButterKnife.bind(this, view);
        final Bundle args = getArguments();
        // Without arguments no type is set and the pickers keep their layout defaults; with
        // arguments but no ARG_TYPE the dialog dismisses itself and returns no view.
        if (args != null) {
            mPickerType = (Type) args.getSerializable("ARG_TYPE");
            if (mPickerType == null) {
                dismiss();
                return null;
            }

            switch (mPickerType) {
                case DAY:
                    // DAY uses one picker from 1 to 7; the second picker and the spacer between
                    // them are hidden.
                    mNumPicker.setMinValue(1);
                    mNumPicker.setMaxValue(7);
                    mUnitNpTv.setText(R.string.day);
                    mNumPicker2.setVisibility(View.GONE);
                    mPickerSpace.setVisibility(View.GONE);
                    break;
                case TIME:
                    mNumPicker.setMinValue(0);
                    mNumPicker.setMaxValue(MINS.length - 1);
                    mNumPicker.setDisplayedValues(MINS);
                    mNumPicker2.setMinValue(0);
                    mNumPicker2.setMaxValue(23);
                    mNumPicker2.setVisibility(View.VISIBLE);
                    mPickerSpace.setVisibility(View.VISIBLE);
                    mUnitNpTv.setText(R.string.minutes);
                    mUnitNpTv2.setText(R.string.hour_dur);
                    break;
            }
        }

// set dialog item number font color
        mNumPicker.setFontColor(R.color.dark_text2);
        mNumPicker2.setFontColor(R.color.dark_text2);


        // The dimension is read in pixels, and the same size is applied to both pickers.
        final float numberPickerFont = getResources().getDimension(R.dimen.font_50);
        mNumPicker.setFontSize(numberPickerFont);
        mNumPicker2.setFontSize(numberPickerFont);

        return view;
    }

    public enum Type {
        DAY, TIME
    }

    public interface OnPickerChangeConfirmListener {
        void onPickerChangeConfirmed(int value1, int value2);

        void onPickerDismissed();
    }
}
