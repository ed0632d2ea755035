/*
 * Job that starts the core service when it runs and logs any failure. Returning false from
 * onStartJob marks the work as already finished, and false from onStopJob asks for no reschedule.
 */
package com.norsadex.remind.core.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.norsadex.remind.CrashReporter;

public class MyJobService extends JobService {  
     
    @Override  
    public boolean onStartJob(JobParameters params) { 
    	
        //Start core service
        try {
			CoreService.startCoreService();
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
        
        return false;  
    }  
     
    @Override  
    public boolean onStopJob(JobParameters params) { 
        return false;  
    }  
  
}
