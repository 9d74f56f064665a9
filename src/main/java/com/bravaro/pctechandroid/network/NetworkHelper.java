/*
 * Gathers the app's outward calls as static helpers: intents that hand a phone number, address or
 * URL to another app, a reachability probe of the site's home page, and a check of whether a
 * stored channel must be downloaded again. isOnlineModified and getChannelDetailsOnline both take
 * the stored Channel. The first compares build dates; the second fetches the full feed and keeps
 * the stored identity so the result still names the stored channel.
 */
package com.bravaro.pctechandroid.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.util.ChannelCheckLastBuildDate;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the news site and to the phone's dialer, mail and browser apps.
 */
public class NetworkHelper {

	/**
	 * The strings isOnlineModified returns; ChannelAsyncTask compares them with equals.
	 */
	public static final String NEEDS_UPDATE = "Network avaialable but the channel needs update.";
	public static final String NO_UPDATE = "The network is OK but no update is needed.";
	public static final String SERVER_ERROR = "Something Went wrong while accessing the server. Articles could not be downloaded.";

	public static void phoneCall(String phoneNumber, Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed; Uri.parse does not escape the number or address.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	public void sendEmail(String emailAddress, Context context) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress)));
	}

	public static void viewWebsite(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The HTTP status of the site's home page, or -1 when it cannot be reached.
	 */
	public static int responseCode() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ChannelDefaults.PC_TECH_URL).openConnection();
			// The 10-second limit covers only connecting; getResponseCode sends the request and
			// waits for the status line.
			conn.setConnectTimeout(10000);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Compares the feed's lastBuildDate with the stored one: NEEDS_UPDATE when the feed is newer,
	 * NO_UPDATE when it is not, SERVER_ERROR when the feed cannot be read.
	 */
	public static String isOnlineModified(Channel channel) {
		String lastBuildDate = new ChannelCheckLastBuildDate(channel).parse();
		if (lastBuildDate == null) {
			return SERVER_ERROR;
		}
		// Example: a stored 1000 and a feed value of 2000 give NEEDS_UPDATE; equal values give
		// NO_UPDATE, so an unchanged feed never leads to a download.
		return Helper.convertDateToLong(lastBuildDate) > channel.getLastBuildDate() ? NEEDS_UPDATE : NO_UPDATE;
	}

	/**
	 * Downloads the channel with its items. The result keeps the stored channel's id, name and
	 * feed URL; its items are null when the feed cannot be read.
	 */
	public static Channel getChannelDetailsOnline(Channel channel) {
		Channel online = new Helper().getChannelDetails(channel);
		// Replacing null with an empty Channel means callers never receive null and must look at
		// the items instead.
		if (online == null) {
			online = new Channel();
		}
		online.setId(channel.getId());
		online.setName(channel.getName());
		online.setRssUrl(channel.getRssUrl());
		return online;
	}
}
