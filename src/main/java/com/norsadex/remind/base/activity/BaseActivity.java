/*
 * Activity base that checks the permission list from PermissionUtils on every onStart. If any
 * permission is missing, it asks for all of them through EasyPermissions with a rationale string
 * and request code 10001.
 */
package com.norsadex.remind.base.activity;

import android.support.v7.app.AppCompatActivity;

import com.norsadex.remind.R;
import com.norsadex.remind.permission.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {


    @Override
    protected void onStart() {
        super.onStart();
        checkPermissions();
    }

    private void checkPermissions() {
        String[] permissions = PermissionUtils.getPermissions();
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_rationale), 10001, permissions);
        }

    }

    /**
     * The grant and denial callbacks are empty here. EasyPermissions calls them from
     * onRequestPermissionsResult, so subclasses override them to react.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Hands the system result to EasyPermissions, which splits the permissions into granted and
     * denied and calls the two callbacks above on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
