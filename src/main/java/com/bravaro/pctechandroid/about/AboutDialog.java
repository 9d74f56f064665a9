/*
 * Dialog that lists the about page names from AboutIntereface.ABOUTS. Tapping one starts
 * AboutActivity with the tapped index under the "data" extra. AboutActivity maps that index back
 * to a name through the same array, so both sides depend on its order.
 */
package com.bravaro.pctechandroid.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * 
 * Dialog listing the about options
 *
 */
public class AboutDialog extends SherlockDialogFragment{
	private static final String TAG = AboutDialog.class.getSimpleName();
	
	private String title;
	private String[] items;
	
	/**
	 * items points at the shared ABOUTS array itself, so list order always matches what
	 * AboutActivity looks up.
	 */
	public AboutDialog(){
		/*
		 * THe items are the about options
		 */
		items = AboutIntereface.ABOUTS;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		title = "About";
		
		 // Use the Builder class for convenient dialog construction
		Log.d(TAG, "Creating dialog with title: "+title);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {       
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(getActivity(), AboutActivity.class);
				// which is the tapped row's index, for example 1 for "SchoolMaster Solutions", and
				// AboutActivity reads ABOUTS[1].
				i.putExtra("data", which);
				startActivity(i);
				
			}
		});
		
		
	    return builder.create();
	}

}
