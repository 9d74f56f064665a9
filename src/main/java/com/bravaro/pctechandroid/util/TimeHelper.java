package com.bravaro.pctechandroid.util;

import android.util.Log;

import de.elnelor.model.Channel;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Static Joda-Time helpers for relative age text and for the one-hour sync throttle.
 */
public class TimeHelper {

    private static final String TAG = TimeHelper.class.getName();

    /** Calculates the past time of the date equal to the Time difference
     * of current system date and the parameter.
     * @return Past Time in a Long Period output
     */
    public static String getPastTime(Date dateTime){

        //Use the fast time zone provider
        System.setProperty("org.joda.time.DateTimeZone.Provider",
                "com.bravaro.pctechandroid.util.FastDateTimeZoneProvider");

        //Getting the values of the parameter
        DateTime dt = new DateTime(dateTime);
        //Getting the current system date
        dateTime = new Date();
        DateTime dtCurrent = new DateTime(dateTime);
        //Getting the difference
        String pastTimeStr;
        PeriodFormatter formatter;
        // A standard Period splits the gap into years, months, weeks, days, hours, minutes and
        // seconds. Only the largest non-zero unit is printed, so 1 month 2 weeks reads "1 mth ago"
        // and 3 days 5 hours reads "3 days ago".
        Period p = new Period(dt, dtCurrent);

        //The Logical sequence of Events :)
        if (p.getYears() >= 1){ //MORE than Or equal to One Year
            formatter = new PeriodFormatterBuilder().appendYears().appendSuffix(" yr ago", " yrs ago")
                    .printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getMonths() >= 1 && p.getYears() < 1){
            formatter = new PeriodFormatterBuilder()
                    .appendMonths().appendSuffix(" mth ago", " mths ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getWeeks() >= 1 && p.getMonths() < 1){
            formatter = new PeriodFormatterBuilder()
                    .appendWeeks().appendSuffix(" wk ago", " wks ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getDays() >= 1 && p.getWeeks() < 1){
            formatter = new PeriodFormatterBuilder()
                    .appendDays().appendSuffix(" day ago", " days ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getHours() >= 1 && p.getDays() < 1){
            formatter = new PeriodFormatterBuilder()
                    .appendHours().appendSuffix(" hr ago", " hrs ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getMinutes() >= 1 && p.getHours() < 1){
            formatter = new PeriodFormatterBuilder()
                    .appendMinutes().appendSuffix(" min ago", " mins ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else if (p.getSeconds() < 59){
            formatter = new PeriodFormatterBuilder()
                    .printZeroAlways().appendSeconds().appendSuffix(" sec ago", " secs ago").printZeroNever().toFormatter();
            pastTimeStr = formatter.print(p);
        } else {
            // Reached only when exactly 59 seconds and no larger unit remain, giving "59s Ago".
            formatter = new PeriodFormatterBuilder()
                    .appendSeconds().appendSuffix("s")
                    .appendMinutes().appendSuffix("m")
                    .appendHours().appendSuffix("h")
                    .appendDays().appendSuffix("d")
                    .appendWeeks().appendSuffix("w")
                    .appendMonths().appendSuffix("months")
                    .appendYears().appendSuffix("years")
                    .printZeroNever()
                    .toFormatter();
            pastTimeStr = formatter.print(p) + " Ago";
        }


        return pastTimeStr;
    }

    /**
     * Returns true, allowing an update, when either date is 0 or less. Otherwise it returns false
     * when the build date or the load date is at most 60 whole minutes ago. Minutes are truncated,
     * so 60 min 59 s still blocks. A date in the future gives a negative span and also blocks.
     */
    public static boolean validateUpdate(Channel channel){

        //Use the fast time zone provider
        System.setProperty("org.joda.time.DateTimeZone.Provider",
                "com.bravaro.pctechandroid.util.FastDateTimeZoneProvider");

        //Initialise the validation boolean
        boolean validated = true;

        Log.d(TAG, "Time to validate time... :)");
        Log.d(TAG, "Channel's Last Build Date : " + Helper.writeStandardDateTime(channel.getLastBuildDate()));
        Log.d(TAG, "Channel's Last Load Date: " + Helper.writeStandardDateTime(channel.getLastLoadDate()));

        //Only check the intervals when both the build and the load date are set
        if (channel.getLastBuildDate() > 0 && channel.getLastLoadDate() > 0){

            //Lets get the time difference between the build date and the current time if it less than 60 mins, VALIDATION will FAIL = FALSE;
            Date now = new Date();
            DateTime buildDt = new DateTime(channel.getLastBuildDate());
            DateTime nowDT = new DateTime(now.getTime());
            Duration periodChange = new Duration(buildDt, nowDT);
            long mins = periodChange.getStandardMinutes();
            Log.d(TAG, "The Channel was Last Updated: " + mins);



            //Getting the difference of the loader
            buildDt = new DateTime(channel.getLastLoadDate());
            Duration loadChange = new Duration(buildDt, nowDT);
            mins = loadChange.getStandardMinutes();
            Log.d(TAG, "The Channel was Last Loaded: " + mins);

            // Example: built 3 h ago but loaded 45 min ago gives false. Built 2 h ago and loaded
            // 61 min ago gives true.
            if ((periodChange.getStandardMinutes()) <= 1 *60){
                validated = false;
            }else if ((loadChange.getStandardMinutes()) <= 1 *60){
                validated = false;
            }

        }

        return validated;
    }
}
