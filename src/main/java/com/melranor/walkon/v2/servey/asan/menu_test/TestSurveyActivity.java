/*
 * A base survey activity that overrides onBackPressed to show a dialog instead of closing. Either
 * dialog button finishes the activity after a 100 ms timer. The timer is tied to the activity
 * lifecycle, so it is dropped if the activity stops first.
 */
package com.melranor.walkon.v2.servey.asan.menu_test;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.deprecated.WalkOnAlertDialogFragment;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.BiConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public class TestSurveyActivity extends BaseActivity implements WalkOnAlertDialogFragment.NegativeBtnHandler,
        WalkOnAlertDialogFragment.PositiveBtnHandler {

    /**
     * Created in onCreate, so subclasses may use it only after super.onCreate.
     */
    protected Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public void handleNegativeBtn() {
        delayFinish();
    }

    @Override
    public void handlePositiveBtn() {
        delayFinish();
    }

    // finish the activity after a short delay on the main thread
    private void delayFinish() {
        try {
            // The timer's result is moved to the main thread before finish runs.
            // bindUntilEvent(STOP) disposes the timer if the activity stops within 100 ms. The
            // BiConsumer runs on success and on error alike, so any result finishes the activity.
            Single.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.STOP))
                    .subscribe(new BiConsumer<Long, Throwable>() {
                        @Override
                        public void accept(Long aLong, Throwable throwable) throws Exception {
                            finish();
                        }
                    });
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows the dialog, and leaving happens through its
        // buttons.
        WalkOnAlertDialogFragment.getInstance(R.string.answer_later, R.string.yes, R.string.no)
                .show(getSupportFragmentManager(), null);
    }
}
