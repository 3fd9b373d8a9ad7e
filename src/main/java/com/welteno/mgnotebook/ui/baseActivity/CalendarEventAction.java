/*
 * Turns an event decoded by HMS Scan into an ACTION_INSERT intent for the calendar's new-event
 * screen. It copies the title, description, location, organizer and status, and adds begin and end
 * times that getTime converts to epoch milliseconds.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.Calendar;

public class CalendarEventAction {
  public static Intent getCalendarEventIntent(HmsScan.EventInfo eventInfo) {
    Intent intent = new Intent(Intent.ACTION_INSERT);
    // A null eventInfo throws NullPointerException here. It is logged, and the intent is returned
    // with the data and any extras already added. A missing start or end time is left out.
    try {
      intent.setData(CalendarContract.Events.CONTENT_URI)
          .putExtra(CalendarContract.Events.TITLE, eventInfo.getTheme())
          .putExtra(CalendarContract.Events.DESCRIPTION, eventInfo.getAbstractInfo())
          .putExtra(CalendarContract.Events.EVENT_LOCATION, eventInfo.getPlaceInfo())
          .putExtra(CalendarContract.Events.ORGANIZER, eventInfo.getSponsor())
          .putExtra(CalendarContract.Events.STATUS, eventInfo.getCondition());
      if (eventInfo.beginTime != null) {
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getTime(eventInfo.beginTime));
      }
      if (eventInfo.closeTime != null) {
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, getTime(eventInfo.closeTime));
      }
    } catch (NullPointerException e) {
      Log.w("getCalendarEventIntent", e);
    }

    return intent;
  }

  private static long getTime(HmsScan.EventTime eventTime) {
    Calendar calendar = Calendar.getInstance();
    // EventTime months start at 1 while Calendar months start at 0, hence the minus one: month 3
    // becomes Calendar.MARCH (2). The time is read in the device's default time zone, and set
    // leaves the millisecond field at the current instant's value.
    calendar.set(
        eventTime.getYear(),
        eventTime.getMonth() - 1,
        eventTime.getDay(),
        eventTime.getHours(),
        eventTime.getMinutes(),
        eventTime.getSeconds());
    return calendar.getTime().getTime();
  }
}
