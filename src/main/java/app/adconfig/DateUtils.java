/*
 * Calendar-based date arithmetic: day counts taken from calendar dates, and minute and hour counts
 * found by integer division of a time difference.
 */
package app.adconfig;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 获取两个日期相差的天数
     *
     * @param date      date
     * @param otherDate otherDate
     * @return 相差天数
     */
    public static long daysBetween(Date date, Date otherDate) {
        // Only year and day-of-year in the default time zone are compared, so time of day is
        // ignored; for example Dec 31 2016 (day 366) to Jan 1 2017 (day 1) gives 366 + (1 - 366) =
        // 1.
        long daysDiff = 0 ;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTime(otherDate);
        int day1= calendar.get(Calendar.DAY_OF_YEAR);
        int day2 = otherCal.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        int year2 = otherCal.get(Calendar.YEAR);
        int timeDistance = 0;
        // When the first date's year is later, the arguments are swapped and the result negated,
        // so the loop below only ever counts forward.
        if(year1 != year2 ){
            //不同年
            if(year1< year2) {
                //2016<2017
                for (int i = year1; i < year2; i++) {
                    // Gregorian leap rule: 2016 and 2000 add 366 days, 1900 adds 365.
                    if (i% 4 == 0 && i% 100 != 0 || i% 400 == 0) {
                        //闰年
                        timeDistance += 366;
                    } else {
                        timeDistance += 365;
                    }
                }
            } else {
                //2017>2016
                return -daysBetween(otherDate, date);
            }
            daysDiff = timeDistance + ( day2- day1 ) ;
            return daysDiff;
        } else {
            daysDiff = day2-day1;
            return daysDiff;
        }
    }

    /**
     * 计算分钟差
     *
     * @param subtrahend 减数
     * @param minuend    被减数
     * @return 相差分钟
     */
    public static long minutesBetween(long subtrahend, long minuend) {
        // Divides by 60 with truncation toward zero: inputs 0 and 150 give 2, while 150 and 0 give
        // -2.
        return (minuend - subtrahend) / 60;
    }

    /**
     * 计算相差小时
     *
     * @param subtrahend 减数
     * @param minuend    被减数
     * @return 相差小时
     */
    public static long hoursBetween(long subtrahend, long minuend) {
        // Divides by 3600, truncating: inputs 0 and 7199 give 1.
        return (minuend - subtrahend) / (60 * 60);
    }
}
