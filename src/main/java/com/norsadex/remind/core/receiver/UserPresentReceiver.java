/*
 * On each broadcast, stops the keep-alive service first and then starts the core service. Each
 * step has its own try block, so a failure while stopping keep-alive still lets the core service
 * start.
 */
package com.norsadex.remind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.core.service.KeepService;

public class UserPresentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		//Stop keep alive
		try {
			KeepService.stopKeepAlive();
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		
		//Start core service
		try {
			CoreService.startCoreService();
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		
	}

}
