/*
 * Hosts a two-tab pager. setupTabs receives the tab titles and a factory keyed by position: the
 * first tab shows SignsFragment and the second shows LegalFragment.
 */
package com.jk.module.base.module.signs;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.ui.ViewActionBarTab;

public class SignsActivity extends BaseActivity {

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start() {
        Intent intent = new Intent();
        intent.setClass(BaseApp.getAppContext(), SignsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager_tab);
        ViewActionBarTab tab = findViewById(R.id.mViewActionBarTab);
        tab.setupTabs(this, (ViewPager) findViewById(R.id.mViewPager), "图标速记", "相法法规", (position) -> {
            // Any position other than 0 yields a LegalFragment.
            if (position == 0) {
                return SignsFragment.newInstance();
            } else {
                return LegalFragment.newInstance();
            }
        });
    }

}
