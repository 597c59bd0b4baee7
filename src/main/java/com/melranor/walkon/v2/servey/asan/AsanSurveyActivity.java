package com.melranor.walkon.v2.servey.asan;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.deprecated.WalkOnAlertDialogFragment;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;

/**
 * Base for the hospital-study surveys. Back asks whether to answer later: yes hides the surveys
 * for the rest of the day, and either button closes the screen after a short delay.
 */
public class AsanSurveyActivity extends BaseActivity implements WalkOnAlertDialogFragment.NegativeBtnHandler,
        WalkOnAlertDialogFragment.PositiveBtnHandler {

    protected Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    /**
     * Whole days since the patient joined the study (asan_joined); 0 on the joining day. The
     * surveys store it as their sequence count.
     */
    protected int getSurveyDayDiff() {
        long joined = PrefManager.getInstance().getLong("asan_joined");
        if (joined <= 0) {
            return 0;
        }
        long diff = System.currentTimeMillis() - joined;
        return diff <= 0 ? 0 : (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public void handleNegativeBtn() {
        delayFinish();
    }

    @Override
    public void handlePositiveBtn() {
        // Read by AsanDailySurveyActivity.checkLastSubmitToStartActivity: no survey opens again
        // until the next Seoul day.
        PrefManager.getInstance().putLong("last_asan_survey_do_not_show_today_time", System.currentTimeMillis());
        delayFinish();
    }

    private void delayFinish() {
        try {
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
        WalkOnAlertDialogFragment.getInstance(R.string.answer_later, R.string.yes, R.string.no)
                .show(getSupportFragmentManager(), null);
    }
}
