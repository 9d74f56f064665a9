/*
 * Joda asks a Provider for zone ids and zones; this one answers from the id list
 * java.util.TimeZone reports, read once at class load.
 */
package com.bravaro.pctechandroid.util;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Joda-Time zone provider that takes zones from java.util.TimeZone instead of loading Joda's own
 * zone files. Each zone is the fixed offset that applies now.
 */
public class FastDateTimeZoneProvider implements Provider {

	private static final Set<String> AVAILABLE_IDS = new HashSet<String>(Arrays.asList(TimeZone.getAvailableIDs()));

	@Override
	public Set<String> getAvailableIDs() {
		return AVAILABLE_IDS;
	}

	@Override
	public DateTimeZone getZone(String id) {
		if (!AVAILABLE_IDS.contains(id)) {
			return null;
		}
		TimeZone zone = TimeZone.getTimeZone(id);
		// TimeZone.getOffset includes the daylight saving in force at that moment, so a zone one
		// hour ahead in winter comes back two hours ahead while its summer time runs.
		return DateTimeZone.forOffsetMillis(zone.getOffset(new Date().getTime()));
	}
}
