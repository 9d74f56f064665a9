/*
 * Downloads one image off the main thread and puts it into an ImageView, optionally scaling it
 * through ImageManupilator within a given layout. The caller passes the URL as the first execute
 * argument: onPreExecute hides the view, doInBackground fetches and decodes the bitmap, and
 * onPostExecute shows it or leaves the view hidden when nothing was decoded. Each constructor sets
 * a different mix of view, context and layout, and onPostExecute checks the view and layouts for
 * null before touching them.
 */
package com.bravaro.pctechandroid.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravaro.pctechandroid.util.ImageManupilator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LiveImageLoader extends AsyncTask<String, Void, Bitmap> {

	private ImageView 		imageView;
	private LinearLayout 	linearLayout;
	private RelativeLayout 	relativeLayout;
	private static final String TAG = LiveImageLoader.class.getSimpleName();
	private Context 		context;

	public LiveImageLoader(ImageView imageView) {
		this.imageView = imageView;
	}
	
	public LiveImageLoader(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.context   = context;
	}
	
	public LiveImageLoader(ImageView imageView, Context context, LinearLayout linearLayout) {
		this.imageView 		= imageView;
		this.context 		= context;
		this.linearLayout 	= linearLayout;
	}

	public LiveImageLoader(ImageView imageView, Context context, RelativeLayout relativeLayout) {
		this.imageView = imageView;
		this.context   = context;
		this.relativeLayout = relativeLayout;
	}

	public LiveImageLoader(RelativeLayout layout) {
		this.relativeLayout = layout;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			URL url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Bounds only the connection attempt at 10000 ms; no limit is set here on reading the
			// body.
			conn.setConnectTimeout(10000);
			conn.connect();
			// try-with-resources closes the stream whether decoding returns or throws.
			try (InputStream is = conn.getInputStream()) {
				// decodeStream returns null for data it cannot decode, which onPostExecute treats
				// like a failed download.
				return BitmapFactory.decodeStream(is);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Malformed URLs and I/O failures are printed and end here as null.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if(result != null) {
			if(imageView != null){
				imageView.setImageBitmap(result);
				imageView.setVisibility(View.VISIBLE);
				Log.d(TAG, "Image view has been set");
			}
			// The relative layout is checked first; no constructor sets both layouts, so at most
			// one scaling path runs.
			if(relativeLayout != null) {
				ImageManupilator imageManupilator = new ImageManupilator(context, relativeLayout);
				imageManupilator.scaleImage(imageView, result, 500);
			} else if(linearLayout != null) {
				ImageManupilator imageManupilator = new ImageManupilator(context, linearLayout);
				imageManupilator.scaleImage(imageView, result, 500);
			}
		} else if(imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// hide the image view until the bitmap is loaded
		if(imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}
}
