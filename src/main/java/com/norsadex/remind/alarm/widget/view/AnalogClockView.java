/*
 * Draws an analog clock for a widget. Each draw reads the hour and minute from a held Calendar,
 * then paints the face, the hour hand and the minute hand in that order, so the hands sit on top
 * of the face. The Calendar starts as the current time and setTime replaces it.
 */
package com.norsadex.remind.alarm.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.norsadex.remind.alarm.widget.clock.ClockFace;
import com.norsadex.remind.alarm.widget.clock.HourHand;
import com.norsadex.remind.alarm.widget.clock.MinuteHand;

import java.util.Calendar;

@RemoteViews.RemoteView
public class AnalogClockView extends ImageView {

	private Calendar calendar;
	private ClockFace clockFace;
	private HourHand hourHand;
	private MinuteHand minuteHand;


	public AnalogClockView(Context context) {
		super(context);
		initClock();
	}

	private void initClock() {
		calendar = Calendar.getInstance();
		clockFace = new ClockFace();
		hourHand = new HourHand();
		minuteHand = new MinuteHand();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int minutes = calendar.get(Calendar.MINUTE);
		// Calendar.HOUR runs from 0 to 11, so the hour hand gets a fractional 12-hour value: 3:30
		// gives 3 + 30/60 = 3.5.
		float hour = calendar.get(Calendar.HOUR) + minutes / 60.0f;
		clockFace.draw(canvas);
		hourHand.drawHour(canvas, hour);
		minuteHand.drawMinute(canvas, minutes);
	}

	public Calendar getTime() {
		return calendar;
	}

	/**
	 * Stores the reference without redrawing, so the new time shows at the next onDraw.
	 */
	public void setTime(Calendar calendar) {
		this.calendar = calendar;
	}
}
