/*
 * Tabbed screen in which three radio buttons switch between a weekly, a monthly and a yearly
 * fragment held in frame_container. Only the weekly fragment is created at start; the other two
 * are created and added the first time their tab is chosen. Each fragment is added with its class
 * name as its tag, which lets initView find it again after recreation. showFragment hides every
 * known fragment before showing the chosen one. The type field follows the selected tab and is
 * exposed through getType.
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

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.ui.fragment.MonthWaterFragment;
import com.elnenix.cjtitlegis.ui.fragment.WeekCDFragment;
import com.elnenix.cjtitlegis.ui.fragment.YearWaterFragment;

/**
 * 航道尺度界面
 */
public class CDActivity extends BaseActivity {

    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    /** 上下两排RadioButton的底色 */
    @Bind(R.id.top_line1)
    View          tLine1;
    @Bind(R.id.top_line2)
    View          tLine2;
    @Bind(R.id.top_line3)
    View          tLine3;
    @Bind(R.id.bottom_line1)
    View          bLine1;
    @Bind(R.id.bottom_line2)
    View          bLine2;
    @Bind(R.id.bottom_line3)
    View          bLine3;

    /**
     * These stay null until their tab is first opened or until they are found by tag; showFragment
     * skips null ones when hiding.
     */
    private WeekCDFragment   weekCDFragment;
    private MonthWaterFragment monthWaterFragment;
    private YearWaterFragment  yearWaterFragment;


    /**
     * Tab code: "2" for weekly, "3" for monthly, "4" for yearly. It starts as "2" to match the
     * weekly tab that is shown first.
     */
    private String type = "2";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd);
        ButterKnife.bind(this);
        setTitleBar("航道维护尺度");

        initView();
    }

    private void initView() {
        // after a recreation the fragment manager has put the tabs back already
        FragmentManager fm = getSupportFragmentManager();
        weekCDFragment = (WeekCDFragment) fm.findFragmentByTag(WeekCDFragment.class.getName());
        monthWaterFragment = (MonthWaterFragment) fm.findFragmentByTag(MonthWaterFragment.class.getName());
        yearWaterFragment = (YearWaterFragment) fm.findFragmentByTag(YearWaterFragment.class.getName());
        if (weekCDFragment == null) {
            weekCDFragment = new WeekCDFragment();
            addFragment(weekCDFragment);
        }
        showFragment(weekCDFragment);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // For the checked tab, its top line is shown and its bottom line hidden, and the
                // reverse holds for the other two tabs. For example, radio_btn2 shows tLine2,
                // bLine1 and bLine3.
                switch (i) {
                    case R.id.radio_btn1:
                        tLine1.setVisibility(View.VISIBLE);
                        tLine2.setVisibility(View.INVISIBLE);
                        tLine3.setVisibility(View.INVISIBLE);
                        bLine1.setVisibility(View.INVISIBLE);
                        bLine2.setVisibility(View.VISIBLE);
                        bLine3.setVisibility(View.VISIBLE);
                        type = "2";
                        showFragment(weekCDFragment);
                        break;
                    case R.id.radio_btn2:
                        tLine1.setVisibility(View.INVISIBLE);
                        tLine2.setVisibility(View.VISIBLE);
                        tLine3.setVisibility(View.INVISIBLE);
                        bLine1.setVisibility(View.VISIBLE);
                        bLine2.setVisibility(View.INVISIBLE);
                        bLine3.setVisibility(View.VISIBLE);
                        type="3";

                        // Created lazily here. After a recreation initView may already have found
                        // it by tag, and then no second copy is added.
                        if (monthWaterFragment == null) {
                            monthWaterFragment = new MonthWaterFragment();
                            addFragment(monthWaterFragment);
                        }
                        showFragment(monthWaterFragment);
                        break;
                    case R.id.radio_btn3:
                        tLine1.setVisibility(View.INVISIBLE);
                        tLine2.setVisibility(View.INVISIBLE);
                        tLine3.setVisibility(View.VISIBLE);
                        bLine1.setVisibility(View.VISIBLE);
                        bLine2.setVisibility(View.VISIBLE);
                        bLine3.setVisibility(View.INVISIBLE);
                        type="4";

                        if (yearWaterFragment == null) {
                            yearWaterFragment = new YearWaterFragment();
                            addFragment(yearWaterFragment);
                        }
                        showFragment(yearWaterFragment);
                        break;
                }
            }
        });
    }

    /**
     * The class-name tag is the key initView looks up, so changing it would stop fragments being
     * reused after recreation.
     */
    private void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.frame_container, fragment, fragment.getClass().getName())
            .commit();
    }

    /** 切换界面 */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding every non-null fragment first leaves only the chosen one of the three visible,
        // all within one transaction.
        if (weekCDFragment != null) ft.hide(weekCDFragment);
        if (monthWaterFragment != null) ft.hide(monthWaterFragment);
        if (yearWaterFragment != null) ft.hide(yearWaterFragment);
        ft.show(fragment).commit();
    }

    /**
     * Returns the code of the selected tab: "2", "3" or "4".
     */
    public String getType() {
        return type;
    }
}
