/*
 * Renders each forecast entry as a grid cell that shows the weekday, a condition icon loaded from
 * the app's assets and a high/low temperature pair. setWeathers swaps in a new list and triggers a
 * redraw, and getCount caps the grid at five cells. getView reuses cells through a ViewHolder kept
 * as the view tag and shows the condition's text when its icon asset fails to load. The
 * temperature unit is read from AppPreferences on every bind, so notifyDataSetChanged alone is
 * enough to switch units.
 */
package com.norsadex.remind.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.weather.bean.Temperature;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.util.TemperatureConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the list passed to setWeathers; it is null until the first call, and getCount and
     * getWeatherAt both treat null as empty.
     */
    private List<Weather> weathers;

    public WeatherGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setWeathers(List<Weather> weathers) {
        this.weathers = weathers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (weathers == null) {
            return 0;
        }

        int size = weathers.size();
        // Caps the grid at five cells: a list of 7 entries shows 5 and a list of 3 shows 3, so
        // only the first five entries are ever bound.
        return Math.min(size, 5);
    }

    @Override
    public Object getItem(int i) {
        return getWeatherAt(i);
    }

    public Weather getWeatherAt(int i) {
        // Returns null when the list is null or i is at or past its size, instead of throwing.
        return weathers != null && weathers.size() > i ? weathers.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids follow positions rather than the items themselves.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh cell, which is inflated and gets its children cached in
        // a ViewHolder tag; a recycled cell reads that tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_weather, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Weather weather = getWeatherAt(position);
        String date = formatWeekday(weather.getDate());
        holder.dateView.setText(date);
        // Reset to icon shown and name hidden on every bind, because a recycled cell may still
        // show the text fallback from an earlier failed icon load.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.weatherNameView.setVisibility(View.GONE);

        StringBuffer url = new StringBuffer();
        url.append("file:///android_asset/").append("weather").append("/").append(weather.getWeather().getMain()).append(".png");
        final ViewHolder viewHolder = holder;
        // Glide is given the application context rather than a screen's context, so the request
        // follows the application's lifecycle.
        Glide.with(AlarmClockApplication.getAppContext()).load(url.toString()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure the icon is hidden and the condition's main text takes its place;
                // returning false still lets Glide apply its own failure handling to the target.
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.weatherNameView.setVisibility(View.VISIBLE);
                viewHolder.weatherNameView.setText(weather.getWeather().getMain());
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into iconView as usual.
                return false;
            }
        }).into(holder.iconView);

        String temperature = formatTemperature(weather.getTemperature());
        holder.temperatureView.setText(temperature);

        return convertView;
    }

    /**
     * 格式化星期名称
     */
    private String formatWeekday(String dateString) {
        // The Sunday string is the default, so any parse or lookup failure shows the cell as
        // Sunday after the exception is reported.
        String weekdayName = AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
        try {
            // Expects year-month-day text; Calendar.DAY_OF_WEEK then gives 1 for Sunday through 7
            // for Saturday, and CommonUtils.getWeekdayName turns that into the displayed name.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date date = f.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            weekdayName = CommonUtils.getWeekdayName(weekday);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        return weekdayName;
    }

    /**
     * 格式化温度文字
     */
    private String formatTemperature(Temperature temperature) {
        String temperatureText;
        // The preference is read fresh on each call: 0 selects Celsius and any other value selects
        // Fahrenheit.
        int temperatureUnit = new AppPreferences(AlarmClockApplication.getAppContext()).getTemperatureUnit().get();
        if (temperatureUnit == 0) {
            // The highest and lowest strings are both parsed as floats and converted to whole
            // numbers in the chosen unit, then joined as high/low with the unit sign, such as
            // 25/18°C.
            int highest = TemperatureConverter.toCelsius(Float.parseFloat(temperature.getHighest()));
            int lowest = TemperatureConverter.toCelsius(Float.parseFloat(temperature.getLowest()));
            StringBuffer buffer = new StringBuffer();
            buffer.append(highest).append("/").append(lowest).append("°C");
            temperatureText = buffer.toString();
        } else {
            int highest = TemperatureConverter.toFahrenheit(Float.parseFloat(temperature.getHighest()));
            int lowest = TemperatureConverter.toFahrenheit(Float.parseFloat(temperature.getLowest()));
            StringBuffer buffer = new StringBuffer();
            buffer.append(highest).append("/").append(lowest).append("°F");
            temperatureText = buffer.toString();
        }
        return temperatureText;
    }

    /**
     * Caches the four child views of one cell, so recycled cells skip repeated findViewById calls.
     */
    private class ViewHolder {

        TextView dateView;
        ImageView iconView;
        TextView weatherNameView;
        TextView temperatureView;

        ViewHolder(View view) {
            dateView = (TextView) view.findViewById(R.id.week_name_view);
            iconView = (ImageView) view.findViewById(R.id.weather_icon_view);
            weatherNameView = (TextView) view.findViewById(R.id.weather_name_view);
            temperatureView = (TextView) view.findViewById(R.id.temperature_view);
        }
    }
}
