/*
 * Gives child screens a toolbar header. It inflates a toolbar layout and installs its Toolbar as
 * the host activity's support action bar with the up arrow shown, then puts the activity title
 * into its own popTitle text view instead of the action bar title. setTitle and setTitleCount
 * update that header later and depend on the views bound in onCreateView.
 */
package com.melranor.walkon.v2.deprecated;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;

public class ChildActivityToolbarFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.popTitle)
    TextView mPopTitle;
    @BindView(R.id.count_layout)
    View mCountLayout;

    @BindView(R.id.page_index)
    TextView mPageIndex;

    @BindView(R.id.page_count)
    TextView mPageCount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.walkon_frag_child_activity_toolbar, container, false);
        ButterKnife.bind(this, v);

        // An empty or null activity title leaves popTitle with the text from its layout.
        if (getActivity().getTitle() != null) {
            String title = getActivity().getTitle().toString();
            if (!TextUtils.isEmpty(title)) {
                mPopTitle.setText(title);
            }
        }

        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        act.setSupportActionBar(mToolbar);
        ActionBar actionBar = act.getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden so that only popTitle shows it.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        return v;
    }

    public void setTitle(String title) {
        mPopTitle.setText(title);
    }

    public void setTitleCount(int pageIndex, int pageCount) {
        mCountLayout.setVisibility(View.VISIBLE);
        // Example: setTitleCount(2, 5) reveals count_layout and shows "2 " and "/ 5".
        mPageIndex.setText(pageIndex + " ");
        mPageCount.setText("/ " + pageCount);
    }
}
