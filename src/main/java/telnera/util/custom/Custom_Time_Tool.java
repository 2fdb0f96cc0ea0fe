/*
 * Parses two timestamp strings and reports whether the second is more than ten minutes after the
 * first.
 */
package telnera.util.custom;

import java.sql.Timestamp;

public class Custom_Time_Tool {
	public boolean CheckTime(String time, String time1) {
		Timestamp Stime = Timestamp.valueOf(time);
		long S_time = Stime.getTime();

		Timestamp Stime1 = Timestamp.valueOf(time1);
		long S_time1 = Stime1.getTime();

		// Exactly 600000 ms, or a time1 earlier than time, gives false.
		if (S_time1 - S_time > 10 * 60 * 1000)
			return true;
		else
			return false;
	}
}
