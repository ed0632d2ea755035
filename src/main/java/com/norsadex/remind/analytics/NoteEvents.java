/*
 * Sends attribute-free Answers events for the notes feature, each with a fixed upper-case name:
 * creating, editing, deleting, sharing, locking, copying and pasting notes, color, theme and
 * reminder clicks, tab and item clicks, and two actions on a result page. Each method makes one
 * call to Analytics.logEvent and keeps no state, so the same method can be called any number of
 * times. Changing a name string means the event is sent under a new name.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class NoteEvents {

    public static void logCreated() {
        Analytics.logEvent(new CustomEvent("NOTE_CREATED"));
    }

    public static void logEdited() {
        Analytics.logEvent(new CustomEvent("NOTE_EDITED"));
    }

    public static void logColorClick() {
        Analytics.logEvent(new CustomEvent("NOTE_COLOR_CLICKED"));
    }

    public static void logThemeClick() {
        Analytics.logEvent(new CustomEvent("NOTE_THEME_CLICKED"));
    }

    public static void logReminderClick() {
        Analytics.logEvent(new CustomEvent("NOTE_REMINDER_CLICKED"));
    }

    /**
     * The reminder flow has three events: opening it here through logReminderClick, confirming
     * here, and deleting in the next method.
     */
    public static void logReminderOkClick() {
        Analytics.logEvent(new CustomEvent("NOTE_REMINDER_OK_CLICKED"));
    }

    public static void logReminderDeleteClick() {
        Analytics.logEvent(new CustomEvent("NOTE_REMINDER_DELETE_CLICKED"));
    }

    public static void logTabClick() {
        Analytics.logEvent(new CustomEvent("NOTE_TAB_CLICKED"));
    }

    public static void logItemClick() {
        Analytics.logEvent(new CustomEvent("NOTE_ITEM_CLICKED"));
    }

    public static void logLocked() {
        Analytics.logEvent(new CustomEvent("NOTE_LOCKED"));
    }

    public static void logCopy() {
        Analytics.logEvent(new CustomEvent("NOTE_COPY"));
    }

    public static void logPaste() {
        Analytics.logEvent(new CustomEvent("NOTE_PASTE"));
    }

    public static void logDeleted() {
        Analytics.logEvent(new CustomEvent("NOTE_DELETED"));
    }

    public static void logShared() {
        Analytics.logEvent(new CustomEvent("NOTE_SHARED"));
    }

    /**
     * The result page has two events: this one for its add action, and the next one for a click on
     * the page itself.
     */
    public static void logAddClickOnResultPage() {
        Analytics.logEvent(new CustomEvent("NOTE_ADD_CLICK_ON_RESULT_PAGE"));
    }

    public static void logClickOnResultPage() {
        Analytics.logEvent(new CustomEvent("NOTE_CLICK_ON_RESULT_PAGE"));
    }
}
