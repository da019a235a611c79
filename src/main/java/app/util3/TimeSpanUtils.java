/*
 * Turns a millisecond duration into localized day, hour, minute and second text using plural
 * resources, either from a raw length or from the gap between two dates.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.dalderia.mall.R;

import java.util.Date;

public class TimeSpanUtils {

	@Nullable
	public static String getTimeSpanString(Context context, long timeSpan) {
		if (timeSpan < 0) {
			return null;
		}

		// Truncates to whole seconds; 90061000 ms becomes 90061 s, which splits into 1 day, 1
		// hour, 1 minute and 1 second.
		timeSpan /= 1000;

		int day =  (int)(timeSpan / 86400);
		int hour = (int)(timeSpan % 86400) / 3600;
		int min = (int)(timeSpan % 3600 / 60);
		int sec = (int)(timeSpan % 60);

		Resources res = context.getResources();
		StringBuilder sb = new StringBuilder();
		if (day != 0) {
			sb.append(res.getQuantityString(R.plurals.time_span_day, day, day));
		}
		// Leading zero units are dropped, but once a larger unit is shown every smaller unit
		// appears even when zero.
		if (day != 0 || hour != 0) {
			sb.append(res.getQuantityString(R.plurals.time_span_hour, hour, hour));
		}
		if (day != 0 || hour != 0 || min != 0) {
			sb.append(res.getQuantityString(R.plurals.time_span_minute, min, min));
		}
		sb.append(res.getQuantityString(R.plurals.time_span_second, sec, sec));

		return sb.toString();
	}

	@Nullable
	public static String getTimeSpanString(Context context, Date start, Date end) {
		// An end before start gives a negative span, so the result is null.
		return getTimeSpanString(context, end.getTime() - start.getTime());
	}
}
