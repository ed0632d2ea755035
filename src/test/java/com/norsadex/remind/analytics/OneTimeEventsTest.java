package com.norsadex.remind.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The new-user and auto-start-setting events are reported once: the stored flag each sets keeps
 * every later call quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTimeEventsTest {

    @Test
    public void oneTimeEventsAreReportedOnlyTheFirstTime() {
        AddAlarmEvents.logNewUserAddAlarm(false);
        AddAlarmEvents.logNewUserAddAlarm(true);
        AutoStartSettingEvents.logTouch(true);
        AutoStartSettingEvents.logTouch(false);

        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            if (item.msg.startsWith("AddAlarm-NewUser") || item.msg.startsWith("AutoStartSettingTouch")) {
                reported.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("AddAlarm-NewUser {Added=false}", "AutoStartSettingTouch {Touch=True}"), reported);
        assertTrue(AddAlarmEvents.isAlarmNewUser());
    }
}
