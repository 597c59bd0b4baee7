/*
 * Shows a titled question answered by picking one of seven faces. Faces 1–4 sit in the first radio
 * group and faces 5–7 in the second. Each group's check listener stores the face number in
 * mSelected and clears the other group, so only one face across both groups stays checked.
 * mSelected is -1 until a choice is made. getFocus hides the focus indicator and releaseFocus
 * shows it again; while the indicator is shown, it swallows any touch that lands on it.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;

/**
 * Question answered by choosing one of seven faces, split over two radio groups.
 */
public class FaceQuestion extends FrameLayout implements FocusableView {

    @BindView(R.id.mRg1)
    RadioGroup mRg1;

    @BindView(R.id.mRg2)
    RadioGroup mRg2;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.mFocusIndicator)
    View mFocusIndicator;

    /**
     * -1 means no face chosen; otherwise 1 to 7, matching face_1 to face_7.
     */
    private int mSelected = -1;

    public FaceQuestion(Context context) {
        this(context, null);
    }

    public FaceQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // The layout is inflated without attaching it, then added as the single child, so the
        // bound views are looked up inside that child.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_question_face, this, false);
        addView(view);
        ButterKnife.bind(this, view);

        mRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // A previous choice of 5 or more lives in the second group, so that group is
                // cleared here. The clear fires the second listener with id -1, which matches no
                // case, and since mSelected is still 5 or more it does not clear this group back.
                // Example: going from face 6 to face 2 clears mRg2, then sets mSelected to 2.
                if (mSelected >= 5) {
                    mRg2.clearCheck();
                }
                switch (id) {
                    case R.id.face_1: {
                        mSelected = 1;
                        break;
                    }
                    case R.id.face_2: {
                        mSelected = 2;
                        break;
                    }
                    case R.id.face_3: {
                        mSelected = 3;
                        break;
                    }
                    case R.id.face_4: {
                        mSelected = 4;
                        break;
                    }
                }
            }
        });

        mRg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // This mirrors the first listener. Example: going from face 3 to face 7 clears
                // mRg1, whose listener sees id -1 and, as mSelected is still below 5, leaves mRg2
                // alone; mSelected then becomes 7. On the very first pick mSelected is -1, so mRg1
                // is cleared even though nothing was checked there.
                if (mSelected < 5) {
                    mRg1.clearCheck();
                }
                switch (id) {
                    case R.id.face_5: {
                        mSelected = 5;
                        break;
                    }
                    case R.id.face_6: {
                        mSelected = 6;
                        break;
                    }
                    case R.id.face_7: {
                        mSelected = 7;
                        break;
                    }
                }
            }
        });

        // Returning true consumes every touch on the indicator, so touches that land on it are
        // never passed on while it is visible.
        mFocusIndicator.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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
     * Only the stored number changes; no button is checked or cleared, so the screen can disagree
     * with getSelected.
     */
    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    /**
     * title is a string resource id.
     */
    public void setUp(int title) {
        mTitleTv.setText(title);
    }
}
