/*
 * Server side of the core service binder. Each call creates a fresh ReminderScheduler and hands it
 * the item, to schedule, cancel or reschedule an alarm, or to schedule or cancel a reminder. No
 * state is kept between calls, and nothing here catches exceptions from the scheduler.
 */
package com.norsadex.remind.core.service.server;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.note.bean.Reminder;

public class CoreServiceBinder extends ICoreServiceBinder.Stub {

	/**
	 * Launch alarm clock.
	 */
	@Override
	public void startAlarm(Alarm item) {
		new ReminderScheduler().scheduleAlarm(item);
	}

	/**
	 * Stop alarm.
	 */
	@Override
	public void stopAlarm(Alarm item) {
		new ReminderScheduler().cancelAlarm(item);
	}

	/**
	 * Dismiss and reschedule.
	 */
	@Override
	public void dismissAlarm(Alarm item) {
		new ReminderScheduler().rescheduleAlarm(item);
	}

	/**
	 * Launch note reminder
	 */
	@Override
	public void startReminder(Reminder item) {
		new ReminderScheduler().scheduleReminder(item);
	}

	/**
	 * Stop note reminder.
	 */
	@Override
	public void stopReminder(Reminder item) {
		new ReminderScheduler().cancelReminder(item);
	}
	
}
