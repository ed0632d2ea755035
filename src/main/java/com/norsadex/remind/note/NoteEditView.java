package com.norsadex.remind.note;

import android.app.Activity;

import com.norsadex.remind.theme.bean.Theme;

/**
 * Screen contract NoteEditPresenter drives.
 */
public interface NoteEditView {

    Activity getActivity();

    void applyTheme(Theme theme);

    void setTitle(String title);

    void setContent(String content);

    void goBack();

    void closeActivity();

    void selectColorOne();

    void selectColorTwo();

    void selectColorThree();

    void selectColorFour();

    void selectColorFive();

    void selectColorSix();

    String getTitleText();

    String getContentText();

    void setReminderIcon(int resId);

    void showTitleKeyboard();

    void hideTitleKeyboard();

    void showContentKeyboard();

    void hideContentKeyboard();
}
