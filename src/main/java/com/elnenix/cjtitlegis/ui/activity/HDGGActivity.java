/*
 * Presents channel notices in four tabs, each a fragment placed in frame_container and chosen
 * through a radio group. onCreate logs a location entry, binds views, and calls initView, which
 * restores or creates the first tab. The other three tabs are created only when first selected.
 * Each is added under its class name as tag, so lookups after a recreation find the existing
 * instance. showFragment hides every known tab and shows one. The listener keeps the type field in
 * step with the selected tab.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.fragment.BottomFragment;
import com.elnenix.cjtitlegis.ui.fragment.CenterFragment;
import com.elnenix.cjtitlegis.ui.fragment.MatterFragment;
import com.elnenix.cjtitlegis.ui.fragment.TopFragment;
import com.elnenix.cjtitlegis.utils.DateUtil;

/**
 * 航道通告
 */
public class HDGGActivity extends BaseActivity {
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    private MatterFragment matterFragment;
    private TopFragment topFragment;
    private CenterFragment centerFragment;
    private BottomFragment bottomFragment;
    @Bind(R.id.top_line1)
    View tLine1;
    @Bind(R.id.top_line2)
    View tLine2;
    @Bind(R.id.top_line3)
    View tLine3;
    @Bind(R.id.top_line4)
    View tLine4;
    @Bind(R.id.bottom_line1)
    View bLine1;
    @Bind(R.id.bottom_line2)
    View bLine2;
    @Bind(R.id.bottom_line3)
    View bLine3;
    @Bind(R.id.bottom_line4)
    View bLine4;
    /**
     * Holds the selected tab as "1" to "4". It starts at "1" to match the first tab that initView
     * shows. The field is public and is also returned by getType.
     */
    public String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdgg);
        // A location entry with code "19" is recorded with the cached location and the current
        // system date before the views are bound.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("19", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        ButterKnife.bind(this);
        setTitleBar("航道通告");
        initView();
    }

    private void initView() {
        // after a recreation the fragment manager has put the tabs back already
        FragmentManager fm = getSupportFragmentManager();
        // Each tag is the class name that addFragment uses. A lookup therefore returns the
        // instance the fragment manager kept across a recreation, or null on a fresh start.
        matterFragment = (MatterFragment) fm.findFragmentByTag(MatterFragment.class.getName());
        topFragment = (TopFragment) fm.findFragmentByTag(TopFragment.class.getName());
        centerFragment = (CenterFragment) fm.findFragmentByTag(CenterFragment.class.getName());
        bottomFragment = (BottomFragment) fm.findFragmentByTag(BottomFragment.class.getName());
        // Only the first tab is created up front. The other three stay null until selected, which
        // the null checks in showFragment allow.
        if (null == matterFragment) {
            matterFragment = new MatterFragment();
            addFragment(matterFragment);
        }
        // The first tab is shown directly here, because the listener set below reacts only to
        // later changes of the checked button.
        showFragment(matterFragment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case shows its own top line and hides its own bottom line, and does the
                // reverse for the other three tabs. For example, radio_btn2 shows tLine2 and hides
                // bLine2, while tLine1, 3 and 4 are hidden and bLine1, 3 and 4 are shown. An ID
                // matching no case changes nothing.
                switch (checkedId) {
                    case R.id.radio_btn1:
                        tLine1.setVisibility(View.VISIBLE);
                        tLine2.setVisibility(View.INVISIBLE);
                        tLine3.setVisibility(View.INVISIBLE);
                        tLine4.setVisibility(View.INVISIBLE);
                        bLine1.setVisibility(View.INVISIBLE);
                        bLine2.setVisibility(View.VISIBLE);
                        bLine3.setVisibility(View.VISIBLE);
                        bLine4.setVisibility(View.VISIBLE);
                        type="1";
                        showFragment(matterFragment);
                        break;
                    case R.id.radio_btn2:
                        tLine1.setVisibility(View.INVISIBLE);
                        tLine2.setVisibility(View.VISIBLE);
                        tLine3.setVisibility(View.INVISIBLE);
                        tLine4.setVisibility(View.INVISIBLE);
                        bLine1.setVisibility(View.VISIBLE);
                        bLine2.setVisibility(View.INVISIBLE);
                        bLine3.setVisibility(View.VISIBLE);
                        bLine4.setVisibility(View.VISIBLE);
                        type="2";
                        // The tab fragment is created and added only on its first selection. Later
                        // selections reuse the same instance, so its state is kept while hidden.
                        if (null == topFragment) {
                            topFragment = new TopFragment();
                            addFragment(topFragment);
                        }
                        showFragment(topFragment);
                        break;
                    case R.id.radio_btn3:
                        tLine1.setVisibility(View.INVISIBLE);
                        tLine2.setVisibility(View.INVISIBLE);
                        tLine3.setVisibility(View.VISIBLE);
                        tLine4.setVisibility(View.INVISIBLE);
                        bLine1.setVisibility(View.VISIBLE);
                        bLine2.setVisibility(View.VISIBLE);
                        bLine3.setVisibility(View.INVISIBLE);
                        bLine4.setVisibility(View.VISIBLE);
                        type="3";
                        if (null == centerFragment) {
                            centerFragment = new CenterFragment();
                            addFragment(centerFragment);
                        }
                        showFragment(centerFragment);
                        break;
                    case R.id.radio_btn4:
                        tLine1.setVisibility(View.INVISIBLE);
                        tLine2.setVisibility(View.INVISIBLE);
                        tLine3.setVisibility(View.INVISIBLE);
                        tLine4.setVisibility(View.VISIBLE);
                        bLine1.setVisibility(View.VISIBLE);
                        bLine2.setVisibility(View.VISIBLE);
                        bLine3.setVisibility(View.VISIBLE);
                        bLine4.setVisibility(View.INVISIBLE);
                        type="4";
                        if (null == bottomFragment) {
                            bottomFragment = new BottomFragment();
                            addFragment(bottomFragment);
                        }
                        showFragment(bottomFragment);
                        break;
                }
            }
        });
    }

    /**
     * The commit is queued rather than run at once. Because the showFragment transaction that
     * follows is committed afterwards, and queued transactions run in commit order, the fragment
     * is added before it is shown.
     */
    private void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment, fragment.getClass().getName()).commit();
    }

    /**
     * Every non-null tab is hidden, including the target, and then the target is shown in the same
     * transaction. For example, with tabs 1 and 2 created and fragment set to topFragment, the
     * transaction hides both and then shows topFragment, so it ends up as the only visible tab.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (null != matterFragment) {
            transaction.hide(matterFragment);
        }
        if (null != topFragment) {
            transaction.hide(topFragment);
        }
        if (null != centerFragment) {
            transaction.hide(centerFragment);
        }
        if (null != bottomFragment) {
            transaction.hide(bottomFragment);
        }
        transaction.show(fragment).commit();
    }

    /**
     * Returns the selected tab code, "1" to "4", as last set by the radio group listener.
     */
    public String getType(){
        return type;
    }
}
