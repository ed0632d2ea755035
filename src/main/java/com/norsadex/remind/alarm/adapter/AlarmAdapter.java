/*
 * Binds a list of Alarm objects to list rows, building an ad view for AdAlarm entries and an
 * inflated alarm card for all others. Cards show the alarm time, the weekdays, and either a
 * countdown or a closed label, styled by whether the alarm is open. One row at a time, chosen
 * through setSelectedPosition, reveals delete and copy buttons. Clicks on the switch, delete and
 * copy buttons go to shared listeners that read the row position from the view tag and report to
 * the AlarmActionListener. Tapping the revealed area, or delete or copy, clears the selection and
 * refreshes the list.
 */
package com.norsadex.remind.alarm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.ad.bean.AdAlarm;
import com.norsadex.remind.ad.view.AdView;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.analytics.AlarmCardEvents;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends BaseAdapter {
    /**
     * Callbacks for row actions; none of them fire while no listener is set.
     */
    public interface AlarmActionListener {
        void onSwitch(boolean isOpened, Alarm alarm);
        void onDelete(Alarm alarm);
        void onCopy(Alarm alarm);
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * Colors and strings are resolved once in the constructor, so each bind reuses them instead of
     * looking up resources again.
     */
    private int closedBackgroundColor;
    private int openTextColor;
    private int closedTextColor;

    private String dayLeftText;
    private String daysLeftText;
    private String hourShortText;
    private String minuteShortText;
    private String secondShortText;

    private List<Alarm> alarms;
    /**
     * Row whose delete and copy buttons are shown; -1 means no row shows them.
     */
    private int selectedPosition;
    private AlarmActionListener listener;

    public AlarmAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        closedBackgroundColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        openTextColor = ContextCompat.getColor(context, R.color.white_color);
        closedTextColor = ContextCompat.getColor(context, R.color.white_translucent_color);

        dayLeftText = context.getString(R.string.alarm_time_left_day);
        daysLeftText = context.getString(R.string.alarm_time_left_days);
        hourShortText = context.getString(R.string.alarm_time_left_hour_shorthand);
        minuteShortText = context.getString(R.string.alarm_time_left_minute_shorthand);
        secondShortText = context.getString(R.string.alarm_time_left_second_shorthand);
        selectedPosition = -1;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to that list show
     * up after the next refresh.
     */
    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object last passed to setAlarms, so the caller's list is emptied as well;
     * with no list set it only refreshes.
     */
    public void clearAlarms() {
        if (null != alarms) {
            alarms.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == alarms ? 0 : alarms.size();
    }

    public Alarm getAlarm(int position) {
        // Throws when the position is out of range for a set list; returns null only when no list
        // has been set.
        return null == alarms ? null : alarms.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAlarm(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad row and 0 an alarm card; both must stay below getViewTypeCount so recycled
        // views only go back to rows of the same type.
        return (null != alarms && getAlarm(position) instanceof AdAlarm) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }

    /**
     * Caches the card's child views in the root view's tag, so a recycled card skips the repeated
     * lookups.
     */
    private class ViewHolder {
        LinearLayout layout;
        TextView timeView;
        ImageView countDownView;
        TextView descriptionView;
        TextView weeksView;
        CheckBox switchView;
        RelativeLayout operateLayout;
        ImageView deleteView;
        ImageView copyView;

        public ViewHolder(View rootView) {
            this.layout = (LinearLayout) rootView.findViewById(R.id.alarm_layout);
            this.timeView = (TextView) rootView.findViewById(R.id.time_view);
            this.countDownView = (ImageView) rootView.findViewById(R.id.count_down_view);
            this.descriptionView = (TextView) rootView.findViewById(R.id.description_view);
            this.weeksView = (TextView) rootView.findViewById(R.id.weeks_view);
            this.switchView = (CheckBox) rootView.findViewById(R.id.switch_view);
            this.operateLayout = (RelativeLayout) rootView.findViewById(R.id.operate_layout);
            this.deleteView = (ImageView) rootView.findViewById(R.id.delete_view);
            this.copyView = (ImageView) rootView.findViewById(R.id.copy_view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 rows get an ad view and every other type gets an alarm card.
        switch (getItemViewType(position)) {
            case 1: {
                // Ad views are built and told to load only once; a recycled ad view is returned
                // unchanged, so it keeps the ad ids of the entry it was first made for.
                if (null == convertView) {
                    String fbId = "YOUR_FACEBOOK_PLACEMENT_ID";
                    String amId = "YOUR_ADMOB_AD_UNIT_ID";
                    Alarm alarm = getAlarm(position);
                    if (alarm instanceof AdAlarm) {
                        fbId = ((AdAlarm) alarm).getFacebookAdId();
                        amId = ((AdAlarm) alarm).getAdMobAdId();
                    }
                    // The ids come from the AdAlarm when the entry is one; the new view is given
                    // bounds of 0, 0, 0 and 10 dp converted to pixels, then starts loading right
                    // away.
                    convertView = new AdView(context, fbId, amId);
                    ((AdView) convertView).setAdBounds(0, 0, 0, ScreenUtils.dpToPx(10));
                    ((AdView) convertView).loadAd();
                }
                break;
            }
            default: {
                ViewHolder holder;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.list_item_alarm, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Alarm alarm = getAlarm(position);
                // Every styled attribute is set in both branches, because a recycled card may
                // still carry the look of the other state.
                if (alarm.isOpened()) {
                    holder.layout.setBackgroundResource(R.drawable.alarm_open_background);
                    holder.timeView.setTextColor(openTextColor);
                    holder.countDownView.setVisibility(View.VISIBLE);
                    holder.descriptionView.setTextColor(openTextColor);
                    // Only open alarms show a countdown; closed ones show a fixed label instead.
                    holder.descriptionView.setText(formatTimeLeft(alarm));
                    holder.weeksView.setTextColor(openTextColor);
                    holder.switchView.setChecked(true);
                } else {
                    holder.layout.setBackgroundColor(closedBackgroundColor);
                    holder.timeView.setTextColor(closedTextColor);
                    holder.countDownView.setVisibility(View.GONE);
                    holder.descriptionView.setTextColor(closedTextColor);
                    holder.descriptionView.setText(R.string.alarm_closed);
                    holder.weeksView.setTextColor(closedTextColor);
                    holder.switchView.setChecked(false);
                }
                String alarmTimeText = SnoozeStore.formatAlarmTime(alarm.getDate());
                holder.timeView.setText(alarmTimeText);
                String weeksText = formatWeeks(alarm.getWeeks());
                holder.weeksView.setText(weeksText);
                // The position goes into each button's tag because the listeners are shared by all
                // rows and need it to find the alarm.
                holder.switchView.setTag(position);
                holder.switchView.setOnClickListener(switchClickListener);
                // Visibility is set in both branches so a card recycled from the selected row does
                // not keep its buttons showing.
                if (position == selectedPosition) {
                    holder.operateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.operateLayout.setVisibility(View.GONE);
                }
                // Tapping the revealed area hides it again.
                holder.operateLayout.setOnClickListener(hideOperateListener);
                holder.deleteView.setTag(position);
                holder.deleteView.setOnClickListener(deleteClickListener);
                holder.copyView.setTag(position);
                holder.copyView.setOnClickListener(copyClickListener);
            }
        }

        return convertView;
    }

    /**
     * Builds the countdown from computeTimeLeft: whole days when at least one day remains,
     * otherwise hours, minutes and seconds, leaving out zero hours or zero minutes.
     */
    private String formatTimeLeft(Alarm alarm) {
        long timeLeft = alarm.computeTimeLeft();
        String timeLeftText;
        long now = System.currentTimeMillis();
        long toDate = alarm.getDate().getEndTime();
        // A Long.MAX_VALUE from computeTimeLeft, or a current time at or past the alarm's end
        // time, shows zero seconds.
        if (Long.MAX_VALUE == timeLeft || now >= toDate) {
            timeLeftText = "0" + secondShortText;
        }
        else {
            // Example: 172800000 ms gives days = 2 and the plural day text; any leftover hours are
            // not shown.
            long days = timeLeft / 86400000L;
            if (days > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(days);
                if (days == 1) {
                    sb.append(dayLeftText);
                } else {
                    sb.append(daysLeftText);
                }
                timeLeftText = sb.toString();
            }
            else {
                // Example: 3723000 ms gives hours = 1, leaving 123000; minutes = 2, leaving 3000;
                // seconds = 3, so the text reads 1, hour text, 2, minute text, 3, second text.
                // Seconds always appear, even when 0.
                StringBuffer sb = new StringBuffer();
                long hours = timeLeft / 3600000L;
                if (hours > 0) {
                    sb.append(hours).append(hourShortText).append(" ");
                    timeLeft -= hours * 3600000L;
                }
                long minutes = timeLeft / 60000L;
                if (minutes > 0) {
                    sb.append(minutes).append(minuteShortText).append(" ");
                    timeLeft -= minutes * 60000L;
                }
                sb.append(timeLeft / 1000L).append(secondShortText);
                timeLeftText = sb.toString();
            }
        }

        return timeLeftText;
    }

    private String formatWeeks(ArrayList<Integer> weeks) {
        String weeksText;
        // A null or empty list gives an empty string.
        if (null == weeks || weeks.isEmpty()) {
            weeksText = "";
        }
        else {
            StringBuffer sb = new StringBuffer();
            // Each day name is upper-cased and followed by ", "; the last separator is cut off
            // below, so three days read A, B, C.
            for (int i = 0; i < weeks.size(); i++) {
                sb.append(CommonUtils.getWeekdayName(weeks.get(i)).toUpperCase());
                sb.append(", ");
            }
            String str = sb.toString();
            weeksText = str.substring(0, str.lastIndexOf(", "));
        }
        return weeksText;
    }

    /**
     * Flips the alarm's opened flag in place, then reports the checkbox's checked state, which the
     * click has already toggled. With no listener set, the flag is left unchanged.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                CheckBox switchView = (CheckBox) v;
                int position = (Integer) switchView.getTag();
                Alarm alarm = getAlarm(position);
                alarm.setOpened(!alarm.isOpened());
                listener.onSwitch(switchView.isChecked(), alarm);
            }
        }
    };

    private View.OnClickListener hideOperateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 hides the buttons on every row after the refresh.
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is cleared before the callback; the position read from the tag refers
            // to the list as it was last bound.
            selectedPosition = -1;
            notifyDataSetChanged();
            if (null != listener) {
                int position = (Integer) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onDelete(alarm);
            }
        }
    };

    private View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same order as delete: hide the buttons, refresh, then report the alarm to copy.
            selectedPosition = -1;
            notifyDataSetChanged();
            if (null != listener) {
                int position = (Integer) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onCopy(alarm);
            }
        }
    };

    /**
     * Shows delete and copy on the given row only, hiding them on every other row, and logs a
     * long-click event.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        AlarmCardEvents.logLongClick();
    }

    /**
     * Passing null turns off all row callbacks and all switch handling.
     */
    public void setListener(AlarmActionListener listener) {
        this.listener = listener;
    }
}
