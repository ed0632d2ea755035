/*
 * Starts the core service whenever a broadcast arrives, whatever its action, catching and logging
 * any exception so a failed start is not rethrown from the receiver.
 */
package com.norsadex.remind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.core.service.CoreService;

/**
 * Package replaced receiver
 */
public class MyPackageReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CoreService.startCoreService();	
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

}
