/*
 * Presents the weather alert settings: three numeric thresholds (below, above and change), each
 * with minus and plus buttons, a value label and an on/off checkbox, and seven condition
 * checkboxes for clear, clouds, drizzle, atmosphere, rain, snow and thunderstorm. The activity
 * holds no settings logic of its own. A single shared click listener and a single shared
 * checked-change listener pass the widget id to an AlertPresenter, which answers through the
 * WeatherAlertView methods to set values, tick boxes, dim or brighten labels and close the screen.
 * The views are bound before the presenter is created and started, and the two static entry points
 * differ only in the analytics event they log.
 */
package com.norsadex.remind.weather.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.analytics.WeatherAlertEvents;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.weather.alert.presenter.AlertPresenter;

public class WeatherAlertActivity extends BaseActivity implements WeatherAlertView {

    /**
     * Back arrow; its click goes to the presenter like every other button instead of finishing
     * here, so leaving the screen happens only through closeActivity.
     */
    private ImageView backView;

    /**
     * Below-threshold row: the name and value labels are recoloured together, the minus and plus
     * images send clicks, and the checkbox reports its state.
     */
    private TextView belowNameView;
    private ImageView belowMinusView;
    private TextView belowValueView;
    private ImageView belowAddView;
    private CheckBox belowCheckBox;

    /**
     * Above-threshold row, wired the same way as the below row.
     */
    private TextView aboveNameView;
    private ImageView aboveMinusView;
    private TextView aboveValueView;
    private ImageView aboveAddView;
    private CheckBox aboveCheckBox;

    /**
     * Change row, wired the same way, with a value label that the presenter fills as text.
     */
    private TextView changeNameView;
    private ImageView changeMinusView;
    private TextView changeValueView;
    private ImageView changeAddView;
    private CheckBox changeCheckBox;

    /**
     * Each condition row from here on has only a name label and a checkbox, so it has no value
     * setter and its activation recolours only the name.
     */
    private TextView clearNameView;
    private CheckBox clearCheckBox;

    private TextView cloudsNameView;
    private CheckBox cloudsCheckBox;

    private TextView drizzleNameView;
    private CheckBox drizzleCheckBox;

    private TextView atmosphereNameView;
    private CheckBox atmosphereCheckBox;

    private TextView rainNameView;
    private CheckBox rainCheckBox;

    private TextView snowNameView;
    private CheckBox snowCheckBox;

    private TextView thunderstormNameView;
    private CheckBox thunderstormCheckBox;

    /**
     * Every listener reads this at event time, so it has to be set before any click or check
     * reaches them.
     */
    private AlertPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // The view methods the presenter calls use the fields bound here, so the views are bound
        // before the presenter is created and started.
        initViews();
        initPresenter();
    }

    private void initViews() {
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_weather_alert);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        belowNameView = (TextView) findViewById(R.id.below_name_view);
        belowMinusView = (ImageView) findViewById(R.id.below_minus_view);
        belowMinusView.setOnClickListener(clickListener);
        belowValueView = (TextView) findViewById(R.id.below_value_view);
        belowAddView = (ImageView) findViewById(R.id.below_add_view);
        belowAddView.setOnClickListener(clickListener);
        belowCheckBox = (CheckBox) findViewById(R.id.below_checkbox);
        // Every checkbox shares one listener, which tells the boxes apart only by view id.
        belowCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        aboveNameView = (TextView) findViewById(R.id.above_name_view);
        aboveMinusView = (ImageView) findViewById(R.id.above_minus_view);
        aboveMinusView.setOnClickListener(clickListener);
        aboveValueView = (TextView) findViewById(R.id.above_value_view);
        aboveAddView = (ImageView) findViewById(R.id.above_add_view);
        aboveAddView.setOnClickListener(clickListener);
        aboveCheckBox = (CheckBox) findViewById(R.id.above_checkbox);
        aboveCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        changeNameView = (TextView) findViewById(R.id.change_name_view);
        changeMinusView = (ImageView) findViewById(R.id.change_minus_view);
        changeMinusView.setOnClickListener(clickListener);
        changeValueView = (TextView) findViewById(R.id.change_value_view);
        changeAddView = (ImageView) findViewById(R.id.change_add_view);
        changeAddView.setOnClickListener(clickListener);
        changeCheckBox = (CheckBox) findViewById(R.id.change_checkbox);
        changeCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        clearNameView = (TextView) findViewById(R.id.clear_name_view);
        clearCheckBox = (CheckBox) findViewById(R.id.clear_checkbox);
        clearCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        cloudsNameView = (TextView) findViewById(R.id.clouds_name_view);
        cloudsCheckBox = (CheckBox) findViewById(R.id.clouds_checkbox);
        cloudsCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        drizzleNameView = (TextView) findViewById(R.id.drizzle_name_view);
        drizzleCheckBox = (CheckBox) findViewById(R.id.drizzle_checkbox);
        drizzleCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        atmosphereNameView = (TextView) findViewById(R.id.atmosphere_name_view);
        atmosphereCheckBox = (CheckBox) findViewById(R.id.atmosphere_checkbox);
        atmosphereCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        rainNameView = (TextView) findViewById(R.id.rain_name_view);
        rainCheckBox = (CheckBox) findViewById(R.id.rain_checkbox);
        rainCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        snowNameView = (TextView) findViewById(R.id.snow_name_view);
        snowCheckBox = (CheckBox) findViewById(R.id.snow_checkbox);
        snowCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        thunderstormNameView = (TextView) findViewById(R.id.thunderstorm_name_view);
        thunderstormCheckBox = (CheckBox) findViewById(R.id.thunderstorm_checkbox);
        thunderstormCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initPresenter() {
        // The presenter gets this activity as its WeatherAlertView before start is called.
        presenter = new AlertPresenter(this);
        presenter.start();
    }

    /**
     * A field initialiser, so it exists before onCreate runs initViews; it passes on only the view
     * id, so the presenter has to recognise every id wired to it: back, and the minus and plus of
     * the below, above and change rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

    /**
     * Also a field initialiser; it passes on the checkbox id with the new state.
     * CheckBox.setChecked in the set…Checked methods below fires it too whenever the state really
     * changes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            presenter.onCheckedChanged(compoundButton.getId(), checked);
        }
    };

    @Override
    public void closeActivity() {
        // Ends the screen when the presenter asks; the back arrow does not call finish itself.
        finish();
    }

    @Override
    public void setBelowValue(String value) {
        // Shows the text exactly as the presenter formats it; this activity does no number or unit
        // formatting.
        belowValueView.setText(value);
    }

    @Override
    public void setBelowChecked(boolean checked) {
        // Setting a different state here re-enters checkedChangeListener, so the presenter
        // receives its own update back; setting the state the box already has fires nothing.
        belowCheckBox.setChecked(checked);
    }

    @Override
    public void activateBelow() {
        // Active rows use the opaque white colour on both name and value, and deactivateBelow
        // switches both labels to the translucent white, so the row looks dimmed.
        int color = ContextCompat.getColor(this, R.color.white_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }

    @Override
    public void deactivateBelow() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }

    @Override
    public void setAboveValue(String value) {
        // Same text contract as setBelowValue.
        aboveValueView.setText(value);
    }

    @Override
    public void setAboveChecked(boolean checked) {
        // As with the below box, a new state calls back into the presenter through
        // onCheckedChanged.
        aboveCheckBox.setChecked(checked);
    }

    @Override
    public void activateAbove() {
        // Same opaque and translucent pairing as the below row, applied to both labels of the
        // above row.
        int color = ContextCompat.getColor(this, R.color.white_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }

    @Override
    public void deactivateAbove() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }

    @Override
    public void setChangeValue(String value) {
        // The change row's value is also shown as given, with formatting left to the presenter.
        changeValueView.setText(value);
    }

    @Override
    public void setChangeChecked(boolean checked) {
        // A real state change here also comes back to the presenter through the shared listener.
        changeCheckBox.setChecked(checked);
    }

    @Override
    public void activateChange() {
        // Brightens both labels of the change row; deactivateChange dims the same two.
        int color = ContextCompat.getColor(this, R.color.white_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }

    @Override
    public void deactivateChange() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }

    @Override
    public void setClearChecked(boolean checked) {
        // The condition setters from here on follow one pattern: a checked setter that can echo
        // back through the shared listener, and an activate/deactivate pair.
        clearCheckBox.setChecked(checked);
    }

    @Override
    public void activateClear() {
        // Only the name is recoloured, since condition rows have no value label.
        int color = ContextCompat.getColor(this, R.color.white_color);
        clearNameView.setTextColor(color);
    }

    @Override
    public void deactivateClear() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        clearNameView.setTextColor(color);
    }

    @Override
    public void setCloudsChecked(boolean checked) {
        // Same echo rule as the other checkboxes.
        cloudsCheckBox.setChecked(checked);
    }

    @Override
    public void activateClouds() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        cloudsNameView.setTextColor(color);
    }

    @Override
    public void deactivateClouds() {
        // Dims only the clouds name; the checkbox itself is not recoloured.
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        cloudsNameView.setTextColor(color);
    }

    @Override
    public void setDrizzleChecked(boolean checked) {
        // Same echo rule as the other checkboxes.
        drizzleCheckBox.setChecked(checked);
    }

    @Override
    public void activateDrizzle() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        drizzleNameView.setTextColor(color);
    }

    @Override
    public void deactivateDrizzle() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        drizzleNameView.setTextColor(color);
    }

    @Override
    public void setAtmosphereChecked(boolean checked) {
        // Same echo rule as the other checkboxes.
        atmosphereCheckBox.setChecked(checked);
    }

    @Override
    public void activateAtmosphere() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        atmosphereNameView.setTextColor(color);
    }

    @Override
    public void deactivateAtmosphere() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        atmosphereNameView.setTextColor(color);
    }

    @Override
    public void setRainChecked(boolean checked) {
        // Same echo rule as the other checkboxes.
        rainCheckBox.setChecked(checked);
    }

    @Override
    public void activateRain() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        rainNameView.setTextColor(color);
    }

    @Override
    public void deactivateRain() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        rainNameView.setTextColor(color);
    }

    @Override
    public void setSnowChecked(boolean checked) {
        // Same echo rule as the other checkboxes.
        snowCheckBox.setChecked(checked);
    }

    @Override
    public void activateSnow() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        snowNameView.setTextColor(color);
    }

    @Override
    public void deactivateSnow() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        snowNameView.setTextColor(color);
    }

    @Override
    public void setThunderstormChecked(boolean checked) {
        // The last condition setter, with the same echo rule as the rest.
        thunderstormCheckBox.setChecked(checked);
    }

    @Override
    public void activateThunderstorm() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        thunderstormNameView.setTextColor(color);
    }

    @Override
    public void deactivateThunderstorm() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        thunderstormNameView.setTextColor(color);
    }

    /**
     * Opens the screen and logs that it was opened from the menu.
     */
    public static void launch(Context context) {
        startAlertActivity(context);
        WeatherAlertEvents.logOpenFromMenu();
    }

    /**
     * Opens the same screen as launch but logs that it was opened from the weather view.
     */
    public static void launchAndNotify(Context context) {
        startAlertActivity(context);
        WeatherAlertEvents.logOpenFromWeather();
    }

    private static void startAlertActivity(Context context) {
        // A plain explicit intent with no extras, so both entry points open an identical screen.
        context.startActivity(new Intent(context, WeatherAlertActivity.class));
    }

}
