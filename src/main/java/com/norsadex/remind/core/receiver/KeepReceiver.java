/*
 * Broadcast receiver that starts the core service on whatever broadcast it receives, logging any
 * exception from the start so it is not rethrown from onReceive.
 */
package com.norsadex.remind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.core.service.CoreService;

public class KeepReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CoreService.startCoreService();	
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

}
