/*
 * Updates one channel on the IntentService worker thread. Helper.getAllChnnelStuff fetches it by
 * name, and channelManager then receives that channel together with this service.
 */
package com.bravaro.pctechandroid.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;

public class ChannelUpdater extends IntentService {

	private static final String TAG = ChannelUpdater.class.getName();
	private Helper helper = new Helper();
	/**
	 * Once set, by the constructor or by the first intent, it is kept for later intents, since
	 * only a null value is replaced.
	 */
	private String channelName;

	/**
	 * The system starts the service through this constructor; the channel is then named by the
	 * intent's "channelName" extra.
	 */
	public ChannelUpdater() {
		super(null);
	}

	public ChannelUpdater(String channelName) {
		super(null);
		this.channelName = channelName;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (this.channelName == null) {
			// Read from the "channelName" extra; when the extra is missing, the name passed on
			// stays null.
			this.channelName = intent.getStringExtra("channelName");
		}
		Log.d(TAG, "Updating channel with name: " + this.channelName);
		Channel c = helper.getAllChnnelStuff(this.channelName, this);
		helper.channelManager(c, this);
		Log.d(TAG, "Channel has been updated.");
	}

}
