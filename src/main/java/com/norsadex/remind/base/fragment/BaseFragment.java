/*
 * Base for the app's fragments that adds child fragments at most once per tag. The fragment passed
 * in is discarded when its tag is already in use, and the add is committed rather than run at
 * once.
 */
package com.norsadex.remind.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    /**
     * The child-fragment twin of BaseFragmentActivity.addFragment: one fragment per tag, so a
     * fragment already shown under the tag (e.g. after the view is rebuilt) is kept.
     */
    protected void showChildFragment(int container, Fragment fragment, String tag) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(container, fragment, tag);
            fragmentTransaction.commit();
        }
    }
}
