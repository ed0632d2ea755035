/*
 * Seeds the theme list from the bundled theme/config.xml asset, guarded by a preference flag so
 * the work runs once. The XML is read event by event. Each Theme element becomes a Theme with a
 * fresh random UUID id, and its child elements fill in that theme's fields. The finished list is
 * then handed to ThemeSaveTask.
 */
package com.norsadex.remind.theme.loader;

import android.graphics.Color;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.task.ThemeSaveTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeLoader {
    public static void loadThemes() {
        if (!AlarmClockApplication.getPreferences().getThemeHasBeanInitialized().get()) {
            // The flag is set before parsing, so if the asset fails to open or parse, the error is
            // logged and the load is not tried again on later calls.
            AlarmClockApplication.getPreferences().getThemeHasBeanInitialized().put(true);
            try (InputStream in = AlarmClockApplication.getAppContext().getResources().getAssets().open("theme/config.xml")) {
                List<Theme> themes = new ArrayList<Theme>();
                // This first instance gives child elements that appear before any Theme start tag
                // an object to write into.
                Theme theme = new Theme();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("Theme")) {
                                theme = new Theme();
                                theme.setId(UUID.randomUUID().toString());
                            }
                            if (parser.getName().equals("Type")) {
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the end tags of recognized child elements
                                // never reach the END_TAG branch.
                                theme.setType(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("ContentColor")) {
                                // Color.parseColor and Integer.parseInt throw on malformed text.
                                // Any such throw ends the whole load, so none of the themes are
                                // saved.
                                theme.setContentColor(Color.parseColor(parser.nextText()));
                            } else if (parser.getName().equals("DateColor")) {
                                theme.setDateColor(Color.parseColor(parser.nextText()));
                            } else if (parser.getName().equals("More")) {
                                theme.setMore(parser.nextText());
                            } else if (parser.getName().equals("ShowListBackground")) {
                                theme.setShowListBackground(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("SelectListBackground")) {
                                theme.setSelectListBackground(parser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equals("Theme")) {
                                // A theme joins the list only when its Theme element closes, and
                                // the list keeps the order of the file.
                                themes.add(theme);
                            }
                            break;
                        default:
                            break;
                    }
                }
                new ThemeSaveTask().execute(themes);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }
}
