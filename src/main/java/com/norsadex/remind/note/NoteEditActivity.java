/*
 * Acts as the passive view of a note editor. Every click on the header icons, text fields or six
 * color swatches forwards its view id to NoteEditPresenter, which calls back through the
 * NoteEditView methods to fill text, apply a theme or a solid color, swap the reminder icon and
 * show or hide the keyboard. Views are bound before the presenter is created and given the launch
 * intent. A close-system-dialogs receiver lives from initPresenter to onDestroy. Back presses and
 * activity results go to the presenter, and the static start helpers put the note, text or request
 * code into the intent it reads.
 */
package com.norsadex.remind.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.presenter.NoteEditPresenter;
import com.norsadex.remind.note.util.ThemeResources;
import com.norsadex.remind.note.view.NoteEditColorView;
import com.norsadex.remind.note.view.NoteEditText;
import com.norsadex.remind.theme.bean.Theme;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

/**
 * Note edit screen.
 */
public class NoteEditActivity extends BaseActivity implements NoteEditView {

    private ImageView backView;
    private ImageView reminderView;
    private ImageView themeView;
    private View colorView;
    private View bgView;

    private NoteEditText titleView;
    private NoteEditText contentView;

    private NoteEditColorView colorOneView;
    private NoteEditColorView colorTwoView;
    private NoteEditColorView colorThreeView;
    private NoteEditColorView colorFourView;
    private NoteEditColorView colorFiveView;
    private NoteEditColorView colorSixView;

    private NoteEditPresenter presenter;

    /**
     * One listener is shared by all clickable views, and the presenter tells them apart by view
     * id, so the ids in the layout and in the presenter must match.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Receives close-system-dialogs broadcasts.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the raw broadcast intent to the presenter, which decides what to do when
            // system dialogs close.
            presenter.onCloseSystemDialogs(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewsAndPresenter();
    }

    /**
     * Initializes views and presenter.
     */
    private void initViewsAndPresenter() {
        // Views come first so that any view callback the presenter makes while handling the intent
        // finds its fields already assigned.
        initViews();
        initPresenter();
    }

    /**
     * Initializes views.
     */
    private void initViews() {
        // The findViewById calls below depend on this layout; if any id is missing, its cast or
        // setOnClickListener call fails.
        setContentView(R.layout.activity_note_edit);

        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        reminderView = (ImageView) findViewById(R.id.reminder_view);
        reminderView.setOnClickListener(clickListener);
        themeView = (ImageView) findViewById(R.id.theme_view);
        themeView.setOnClickListener(clickListener);

        // colorView shows a solid swatch color and bgView a theme image; applyTheme and
        // applyDefaultColors each show one of them and hide the other.
        colorView = findViewById(R.id.color_view);
        bgView = findViewById(R.id.bg_view);
        titleView = (NoteEditText) findViewById(R.id.title_view);
        titleView.setOnClickListener(clickListener);
        contentView = (NoteEditText) findViewById(R.id.content_view);
        contentView.setOnClickListener(clickListener);

        colorOneView = (NoteEditColorView) findViewById(R.id.color_one_view);
        colorOneView.setOnClickListener(clickListener);
        colorTwoView = (NoteEditColorView) findViewById(R.id.color_two_view);
        colorTwoView.setOnClickListener(clickListener);
        colorThreeView = (NoteEditColorView) findViewById(R.id.color_three_view);
        colorThreeView.setOnClickListener(clickListener);
        colorFourView = (NoteEditColorView) findViewById(R.id.color_four_view);
        colorFourView.setOnClickListener(clickListener);
        colorFiveView = (NoteEditColorView) findViewById(R.id.color_five_view);
        colorFiveView.setOnClickListener(clickListener);
        colorSixView = (NoteEditColorView) findViewById(R.id.color_six_view);
        colorSixView.setOnClickListener(clickListener);
    }

    /**
     * Initializes presenter.
     */
    private void initPresenter() {
        presenter = new NoteEditPresenter(this);
        // The launch intent, with any extras set by the start helpers below, is handled before the
        // receiver is registered.
        presenter.handleIntent(getIntent());

        try {
            // A registration failure is logged, and the screen carries on without the broadcast.
            registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void applyTheme(Theme theme) {
        // clear
        resetColorSelection();
        colorView.setVisibility(View.GONE);

        // ThemeResources maps the theme's list-background value to a drawable resource.
        int resId = ThemeResources.getBackgroundRes(theme.getShowListBackground());
        bgView.setBackgroundResource(resId);
        bgView.setVisibility(View.VISIBLE);

        int color = theme.getContentColor();
        // The hint color is the content color at alpha 0x80 (128 of 255, about half opacity); for
        // example, content 0xFF336699 gives a hint of 0x80336699.
        int c50 = Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color));
        titleView.setTextColor(theme.getContentColor());
        titleView.setHintTextColor(c50);
        setCursorColor(titleView, theme.getContentColor());
        titleView.setHint(getString(R.string.note_edit_title_hint));
        contentView.setTextColor(theme.getContentColor());
        contentView.setHintTextColor(c50);
        setCursorColor(contentView, theme.getContentColor());
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    /**
     * Sets cursor color.
     */
    private void setCursorColor(EditText view, int color) {
        // Tints the text cursor. It reads TextView's private cursor resource id and editor object
        // through reflection, then replaces the editor's cursor drawables with two copies tinted
        // by SRC_IN, which keeps each drawable's shape and paints it in the given color. Any
        // reflection failure is logged, and the cursor keeps its current look.
        try {
            //获取光标资源id
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(view);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object mEditorObject = mEditor.get(view);

            //获取编辑器中光标Drawable属性
            Field cursorDrawableField = null;

            // look for mCursorDrawable up the editor's class hierarchy
            Class<?> aClass = mEditorObject.getClass();
            // getDeclaredField sees only the fields of the class itself, so the search climbs
            // superclasses until it finds mCursorDrawable or reaches Object.
            while (aClass != Object.class) {
                try {
                    cursorDrawableField = aClass.getDeclaredField("mCursorDrawable");
                    break;
                } catch (Exception e1) {
                    aClass = aClass.getSuperclass();
                }
            }

            // If the search reaches Object without a match, the field stays null; that case is
            // logged and the cursor is left as it was.
            if (cursorDrawableField == null) {
                CrashReporter.logException(new RuntimeException());
                return;
            }

            cursorDrawableField.setAccessible(true);
            Drawable drawable1 = view.getContext().getResources().getDrawable(mCursorDrawableResId);
            Drawable drawable2 = view.getContext().getResources().getDrawable(mCursorDrawableResId);

            drawable1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable2.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // The editor field receives a two-element array holding the two separately loaded,
            // tinted drawables.
            cursorDrawableField.set(mEditorObject, new Drawable[]{drawable1, drawable2});
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setContent(String content) {
        contentView.setText(content);
    }

    @Override
    public void goBack() {
        // Routes through onBackPressed, so a programmatic back goes through the presenter just
        // like the back key.
        onBackPressed();
    }

    @Override
    public void closeActivity() {
        // This is the only direct finish() call in the class; onBackPressed never calls it on its
        // own.
        finish();
    }

    @Override
    public void selectColorOne() {
        // Clearing all six swatches first leaves exactly one marked after the next line; the other
        // five selectors follow the same steps with their own view and color.
        resetColorSelection();

        colorOneView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_one);
        applyDefaultColors();
    }

    /**
     * Clears color selection.
     */
    private void resetColorSelection() {
        colorOneView.setSelectStatus(false);
        colorTwoView.setSelectStatus(false);
        colorThreeView.setSelectStatus(false);
        colorFourView.setSelectStatus(false);
        colorFiveView.setSelectStatus(false);
        colorSixView.setSelectStatus(false);
    }

    /**
     * Applies default colors to views.
     */
    private void applyDefaultColors() {
        // The inverse of applyTheme: the solid color view shows and the theme background hides,
        // with white text, translucent white hints and a white cursor on both fields.
        colorView.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.GONE);

        titleView.setTextColor(CommonUtils.getColor(R.color.white_color));
        titleView.setHintTextColor(CommonUtils.getColor(R.color.white_translucent_color));
        contentView.setTextColor(CommonUtils.getColor(R.color.white_color));
        contentView.setHintTextColor(CommonUtils.getColor(R.color.white_translucent_color));
        setCursorColor(titleView, CommonUtils.getColor(R.color.white_color));
        setCursorColor(contentView, CommonUtils.getColor(R.color.white_color));
        titleView.setHint(getString(R.string.note_edit_title_hint));
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    @Override
    public void selectColorTwo() {
        resetColorSelection();

        colorTwoView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_two);
        applyDefaultColors();
    }

    @Override
    public void selectColorThree() {
        resetColorSelection();

        colorThreeView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_three);
        applyDefaultColors();
    }

    @Override
    public void selectColorFour() {
        resetColorSelection();

        colorFourView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_four);
        applyDefaultColors();
    }

    @Override
    public void selectColorFive() {
        resetColorSelection();

        colorFiveView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_five);
        applyDefaultColors();
    }

    @Override
    public void selectColorSix() {
        resetColorSelection();

        colorSixView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_six);
        applyDefaultColors();
    }

    @Override
    public String getTitleText() {
        // String.valueOf turns the field's Editable into a plain String copy of the current text.
        return String.valueOf(titleView.getText());
    }

    @Override
    public String getContentText() {
        return String.valueOf(contentView.getText());
    }

    @Override
    public void setReminderIcon(int resId) {
        reminderView.setImageResource(resId);
    }

    @Override
    public void showTitleKeyboard() {
        // Focus is requested first because the input method attaches to the focused view;
        // SHOW_FORCED asks for the keyboard even when it would not otherwise appear.
        titleView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleView, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideTitleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs only the window token, and flags of 0 close the keyboard whether it was
        // opened implicitly or forced.
        imm.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
    }

    @Override
    public void showContentKeyboard() {
        contentView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideContentKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the presenter; super.onActivityResult is not called.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity by itself; the
        // presenter decides, and closeActivity is what calls finish().
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();

        try {
            // unregisterReceiver throws if the receiver was never registered, as when registration
            // in initPresenter failed, so that error is also logged.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        // Glide's memory cache is cleared through both this activity and the application context
        // when the screen goes away.
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    public static void start(Context context) {
        // Opens an empty editor with no extras, so the presenter receives no note and no text.
        Intent starter = new Intent(context, NoteEditActivity.class);
        context.startActivity(starter);
    }

    public static void startWithNote(Context context, Note note) {
        Intent starter = new Intent(context, NoteEditActivity.class);
        // The note is put in as an extra under the key NOTE, the same key the result-returning
        // variant uses.
        starter.putExtra("NOTE", note);
        context.startActivity(starter);
    }

    public static void startNewTaskWithNote(Context context, Note note) {
        Intent starter = new Intent(context, NoteEditActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers that are not an activity, such as a service or the
        // application context, start this screen.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("NOTE", note);
        context.startActivity(starter);
    }

    public static void startWithText(Context context, String title, String content) {
        Intent starter = new Intent(context, NoteEditActivity.class);
        // Prefills the title and content through NOTE_EDIT_TITLE and NOTE_EDIT_CONTENT instead of
        // passing a saved note.
        starter.putExtra("NOTE_EDIT_TITLE", title);
        starter.putExtra("NOTE_EDIT_CONTENT", content);
        context.startActivity(starter);
    }

    public static void startForResult(Activity activity, int reqCode) {
        Intent starter = new Intent(activity, NoteEditActivity.class);
        // The request code is stored as an extra as well as passed to startActivityForResult, so
        // the opened screen can read it from its own intent.
        starter.putExtra("REQUEST_CODE", reqCode);
        activity.startActivityForResult(starter, reqCode);
    }

    public static void startForResultWithNote(Activity activity, Note note, int reqCode) {
        Intent starter = new Intent(activity, NoteEditActivity.class);
        starter.putExtra("NOTE", note);
        starter.putExtra("REQUEST_CODE", reqCode);
        activity.startActivityForResult(starter, reqCode);
    }
}
