/*
 * Formats Unix timestamps given in seconds for display. setDataTime picks a 12- or 24-hour date
 * pattern from the settings and config that DataController holds. It stores both results in static
 * fields that the two getters return, so it must run before they are read. getDate is separate and
 * uses its own fixed pattern.
 */
package com.renbevia.jallalor.utils;

import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.FormatTypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	private static String formattedDateFull="";
	private static String formattedTime="";

	public static void setDataTime(long milliSeconds) {

			// The timestamp is in seconds, hence the factor of 1000.
			Date data = new Date(milliSeconds * 1000);
			String formatDateFull24;
			String formatDate;
			formatDateFull24 = DataController.getInstance().getAppConfig().getMain().getDateFormat24Hour();
			formatDate = DataController.getInstance().getAppConfig().getMain().getDateFormat12Hour();
			SimpleDateFormat sd;
			SimpleDateFormat st;

				if (DataController.getInstance().getAppSettings().getCurrentFormatType()== FormatTypes.HOURS24){
					sd = new SimpleDateFormat(formatDateFull24);
					st = new SimpleDateFormat("HH:mm");
				}else {
					sd = new SimpleDateFormat(formatDate);
					st = new SimpleDateFormat("h:mm a");
				}
			sd.setTimeZone(TimeZone.getDefault());
			st.setTimeZone(TimeZone.getDefault());
			formattedDateFull = sd.format(data);
			formattedTime = st.format(data);
	}

	public static String getFormattedDateFull() {
		return formattedDateFull;
	}

	public static String getFormattedTime() {
		return formattedTime;
	}

    public static String getDate(String timeStamp){

        TimeZone tz = Calendar.getInstance().getTimeZone();
        int offsetFromUTC = tz.getRawOffset();
        long milliSeconds = Long.parseLong(timeStamp);
        // Subtracting the raw offset makes the local-zone formatter show UTC wall time. In a UTC+2
        // zone, "0" becomes -7,200,000 ms and prints as 01 Jan, 1970 00:00. Daylight saving is not
        // part of the raw offset.
        Date netDate = (new Date(milliSeconds*1000 - offsetFromUTC));
        return  new SimpleDateFormat("dd MMM, yyy HH:mm").format(netDate);
    }

}
