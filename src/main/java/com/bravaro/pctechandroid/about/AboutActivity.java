package com.bravaro.pctechandroid.about;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.template.BaseActivity;

/**
 * 
 * Activity to hold the user's selected about 
 *
 */
public class AboutActivity extends BaseActivity{
	private static final String TAG = AboutActivity.class.getSimpleName();
	
	private ImageView logo;
	private TextView content;
	private About about;

	/**
	 * Handles onClick for the items within the about activiy
	 * @param v the clicked view
	 */
	public void aboutClickHandler(View v){
		
		// Clicks are routed by view id, and views with any other id are ignored. The method is
		// public and takes a single View, the form that android:onClick in a layout requires.
		switch(v.getId()){
		case R.id.about_layout_call:
			NetworkHelper.phoneCall(about.getPhoneContact(), this);
			break;
		case R.id.about_layout_email:
			new NetworkHelper().sendEmail(about.getEmailAddress(), this);
			break;
		case R.id.about_layout_site:
			NetworkHelper.viewWebsite(about.getWebsiteUrl(), this);
			break;
		}
	}
	
	/**
	 * Generate the about dependent on the key name
	 * @param name the about option name
	 */
	private void generateAbout(String name){
		Resources res = getResources();
		
		// A fresh About is built on every call. A name matching neither constant leaves every
		// field null.
		about = new About();
		
		if(name.equals(AboutIntereface.PC_TECH)){
			about.setName(name);
			// The two strings are joined with a blank line between them, so they show as two
			// paragraphs.
			about.setContent(res.getString(R.string.pc_tech_detail)+"\n\n"+res.getString(R.string.about_pc_tech_more));
			about.setEmailAddress(res.getString(R.string.pc_tech_email));
			about.setPhoneContact(res.getString(R.string.pc_tech_phone));
			about.setLogo(BitmapFactory.decodeResource(res, R.drawable.logo_pctech));
			about.setWebsiteUrl(res.getString(R.string.pc_tech_site));
		}
		else if(name.equals(AboutIntereface.SMS)){
			about.setName(name);
			about.setContent(res.getString(R.string.sms_about_detail)+"\n\n"+res.getString(R.string.about_sms_detail));
			about.setEmailAddress(res.getString(R.string.sms_email));
			about.setPhoneContact(res.getString(R.string.sms_phone));
			about.setWebsiteUrl(res.getString(R.string.sms_site));
			about.setLogo(BitmapFactory.decodeResource(res, R.drawable.sms_logo));
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		logo = (ImageView)findViewById(R.id.about_layout_logo);
		content  = (TextView)findViewById(R.id.about_layout_content);
		
		Bundle data = getIntent().getExtras();
		// "data" is the list position that AboutDialog put in the Intent, used as an index into
		// ABOUTS. A missing key reads as 0 and selects PC_TECH; an index past the array throws.
		String name = AboutIntereface.ABOUTS[data.getInt("data")];
		Log.d(TAG, "About got: "+name);
		/*
		 * Generate About
		 */
		generateAbout(name);
		
		// This must follow generateAbout, since that is where the about field is assigned.
		logo.setImageBitmap(about.getLogo());
		content.setText(about.getContent());
		setFontStyleFromPrefs();
		getSupportActionBar().setTitle(about.getName());
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Reapplied on every resume so that a font size changed in the preferences screen shows
		// when the user returns.
		setFontStyleFromPrefs();
	}
	/**
	 * Set the font dependent on the user prefrences
	 */
		private void setFontStyleFromPrefs(){
			// get an instance of the shared preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			//call this to get the already selected from the preferences screen,
			//the default value returned is small size font unless the user selects another
			String prefStoredString = prefs.getString("font_size", "Small");
			
			Log.d(TAG, "Set Font Size: "+prefStoredString);
			// 12 applies only to a stored value outside the four known names. The default "Small"
			// maps to 14, not 12.
			int textSize = 12;
			
			/*
			 *  map the stored preference to a text size in sp
			 */
			if(prefStoredString.equalsIgnoreCase("Large")){
				Log.d(TAG, "Text Appearence is large");
				textSize = 22;
			}
			else if(prefStoredString.equalsIgnoreCase("Medium")){
				Log.d(TAG, "Text Appearence is Medium");
				textSize = 18;
				
			}
			else if(prefStoredString.equalsIgnoreCase("Small")){
				Log.d(TAG, "Text appearence is Small");
				textSize = 14;
			}
			else if(prefStoredString.equalsIgnoreCase("Micro")){
				Log.d(TAG, "Text appearence is micro!!");
				textSize = 12;
			}
			// Set in sp, so the size also scales with the system font setting.
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);		
		}
}
