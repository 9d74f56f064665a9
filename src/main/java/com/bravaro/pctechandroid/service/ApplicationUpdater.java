/*
 * Runs Helper.downloadAllChannels on the IntentService worker thread for each intent it receives,
 * then calls stopSelf.
 */
package com.bravaro.pctechandroid.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bravaro.pctechandroid.util.Helper;

public class ApplicationUpdater extends IntentService {

	private static final String TAG = ApplicationUpdater.class.getName();
	private Helper helper = new Helper();
	
	public ApplicationUpdater() {
		super(null);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "Starting to download all channels.....");
		helper.downloadAllChannels(this);
		Log.d(TAG, "All channels have been downloaded...closing..");
		this.stopSelf();
	}

}
