package com.bravaro.pctechandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaro.pctechandroid.home.ChannelActivity;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.sqlite.RepositoryHelper;

import de.elnelor.model.Channel;

import java.util.List;

public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getName();
	protected boolean _active = true;
	protected int _splashTime = 5000; // time to display the splash screen in ms
	private DataSource dataSource;

	/**
	 * This method opens the channel page.
	 */
	private void loadStartingPage() {
		Intent newActivity = new Intent(this, ChannelActivity.class);
		startActivity(newActivity);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		InitialLoader loader = new InitialLoader(this);
		loader.execute();

	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN)
			_active = false;
		// Returning true consumes every touch event on this activity.
		return true;
	}

	private class InitialLoader extends AsyncTask<Void, Boolean, Void> {
		/**
		 * Field initializers run when the loader is built in onCreate, on the main thread, after
		 * setContentView, so the views already exist.
		 */
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_splash_progress_bar);
		TextView notifier = (TextView) findViewById(R.id.activity_splash_notifier);
		private Context context;

		public InitialLoader(Context context) {
			Log.d(TAG, "Loading the intial page...");
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// initialize database source
			dataSource = new DataSource(context);
			dataSource.open();
			
			List<Channel> channels = dataSource.getAllChannels();
			// The source is closed right after the read. Each write below reopens and closes it
			// per channel.
			dataSource.close();
			// Seeding happens only while the store has no channels, so repository channels are
			// written on first run only.
			if(channels.size() <= 0)
			{
				/*
				 * TODO: need to put in a channel manager
				 */
				Log.d(TAG, "There are no channels so we write them in..");
				List<Channel> channelsFromRepo = RepositoryHelper.writeChannels();
				for(Channel c : channelsFromRepo)
				{
					dataSource.open();
					long id = dataSource.createChannel(c);
					Log.d(TAG, "Channel saved with id: "+id);
					dataSource.close();
				
				}	
				
				return null;
			}
			else
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs whether or not seeding happened, and opens ChannelActivity. The splash
			// is never finished, so it stays beneath ChannelActivity in the back stack.
			progressBar.setVisibility(View.INVISIBLE);
			notifier.setVisibility(View.INVISIBLE);

			//launch the channel page, unless this splash was destroyed meanwhile: after a rotation
			//its new instance has a loader of its own that launches it.
			if (!isDestroyed()) {
				loadStartingPage();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			notifier.setText("Initial Loading. This might take a while...");
			notifier.setVisibility(View.VISIBLE);
		}

	}

}
