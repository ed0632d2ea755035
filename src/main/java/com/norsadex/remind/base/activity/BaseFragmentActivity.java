/*
 * Activity base that adds a fragment only when the support fragment manager holds no fragment with
 * the same tag, and that saves no instance state.
 */
package com.norsadex.remind.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // skips saving the instance state
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }

        // The tag lookup keeps repeated calls from stacking duplicates. Commit only schedules the
        // add, so a second call made before it runs still finds nothing.
        Fragment frag = supportFragmentManager.findFragmentByTag(tag);
        if (frag == null) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(containerViewId, fragment, tag);
            fragmentTransaction.commit();
        }
    }
}
