/*
 * Parses a date string with Joda-Time, using the given pattern or, when the pattern is null or
 * empty, the ISO 8601 parser. Returns null when the pattern or the text is rejected.
 */
package com.dobao.utils;

import java.util.Date;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeUtils {

	public static Date getDateFromString(String date, String pattern) {
		try {
			DateTimeFormatter mFormatter = StringUtils.isStringEmpty(pattern) ? ISODateTimeFormat.dateTimeParser()
					: DateTimeFormat.forPattern(pattern);
			return mFormatter.parseDateTime(date).toDate();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}
}
