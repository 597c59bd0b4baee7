/*
 * Customer-center screen. On create it fetches the app's terms list over the network and keeps it
 * in mTermList. Two click handlers, wired through ButterKnife, then act on that list or on the
 * device info. The feedback handler builds a send intent with a subject and a body that ends in
 * device info, then opens a chooser. The policy handler opens PolicyWebViewActivity with an index
 * and content chosen by which row was tapped, so policy clicks made before the terms response
 * arrives start the web view without extras.
 */
package com.melranor.walkon.v2.page.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melranor.walkon.R;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;
import com.melranor.walkon.walkon_io.network.http.AuthRequest;
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest;

import java.util.List;

public class CustomerCenterActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the policy handler and the request queue lookup both use
     * it.
     */
    private Context mContext;

    /**
     * Filled only by the terms response callback and null until then. The terms, open-source and
     * location rows read indices 0, 2 and 4 of it.
     */
    private List<String> mTermList;

    @OnClick(R.id.cs_menu_email)
    public void onClickFeedback(View view) {
        // 메일을 보내기 위한 메일 앱을 설정하기 위한 용도
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));

        // 메일을 보내기 위한 설정 시작
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "[" + getString(R.string.cs_feedback_sub2) + "]" );
        Context context = WalkONApplication.getContext();

        // Without the application context no device info can be built, so the click then does
        // nothing at all.
        if(context == null) return;

        // If building the body throws, the exception is logged and the chooser still opens, but
        // with no body text and without the mail-only selector.
        try {
            intent.putExtra(Intent.EXTRA_TEXT, "문의내용: " + "\n\n\n\n\n" + WalkOnUtils.userDeviceInfo(context));
            // The mailto selector makes the chooser offer only apps that handle mailto, while the
            // ACTION_SEND intent still carries the address, subject and body.
            intent.setSelector(emailIntent);
        } catch (Exception e) {
            WalkOnUtils.logException(e);
        }
        startActivity(Intent.createChooser(intent, "mail"));
    }

    @OnClick({R.id.cs_term, R.id.cs_privacy, R.id.cs_license, R.id.cs_location_term})
    public void onClickPolicy(View view) {
        Intent intent = new Intent(mContext, PolicyWebViewActivity.class);
        // Each branch adds extras only when the list is long enough for its index. For example,
        // with a three-item list the location row (index 4) opens the web view with no extras.
        switch (view.getId()) {
            case R.id.cs_privacy: //개인정보취급방침
                // This row checks the list size, but it takes its content from
                // AppTerms.fullPrivacyTerms and sends code 10 rather than a list index.
                if(mTermList != null && mTermList.size() > 1) {
                    intent.putExtra("extra_data", 10);
                    intent.putExtra("extra_data2", WalkOnNet.Response.Parser.AppTerms.fullPrivacyTerms);
                }
                break;
            case R.id.cs_term: //이용약관
                if(mTermList != null && mTermList.size() > 0) {
                    intent.putExtra("extra_data", 0);
                    intent.putExtra("extra_data2", mTermList.get(0));
                }
                break;
            case R.id.cs_license: //오픈소스
                if(mTermList != null && mTermList.size() > 2) {
                    intent.putExtra("extra_data", 2);
                    intent.putExtra("extra_data2", mTermList.get(2));
                }
                break;
            case R.id.cs_location_term: //위치정보 이용약관
                if(mTermList != null && mTermList.size() > 4) {
                    intent.putExtra("extra_data", 4);
                    intent.putExtra("extra_data2", mTermList.get(4));
                }
                break;
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.customer_center);
        setContentView(R.layout.walkon_activity_customercenter);
        ButterKnife.bind(this);
        mContext = this;

        // Authenticated request whose Gson-parsed AppTerms reaches deliverResponse, which stores
        // its terms list. Only a delivered response ever sets mTermList.
        WalkOnRequest<WalkOnNet.Response.Parser.AppTerms> appTermsRequest = new AuthRequest<WalkOnNet.Response.Parser.AppTerms>(this, WalkOnNet.Url.APP_TERMS) {
            @Override
            public void deliverResponse(WalkOnNet.Response.Parser.AppTerms response) {
                mTermList = response.terms;
            }
        }.setGsonParser(WalkOnNet.Response.Parser.AppTerms.class);
        // The response arrives asynchronously after being queued, so clicks made right after the
        // screen opens may still see a null list.
        NetworkManager.getInstance(mContext).getQueue().add(appTermsRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only the first time the screen is shown.
        WalkOnGoogleAnalytics.setScreenName(getClass().getSimpleName());
    }

}
