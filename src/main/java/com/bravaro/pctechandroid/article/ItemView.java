/*
 * Shows one stored item as a page: its title, a lead image, plain-text paragraphs and a byline,
 * with text size taken from the font_size preference. The item id arrives in the fragment
 * arguments set by ItemFragmentAdapter; attachItem resolves it to a full Item through Helper and
 * is called from onCreate, onCreateView, onResume and shareItem, each time replacing item.
 * onCreateView parses the item's encoded HTML with Jsoup into an Article, joins its paragraphs,
 * and takes the first image URL from the item's cached images or, when that list is null, from
 * SyncHelper. The fragment also answers the site menu action and can build a share intent for its
 * own item.
 */
package com.bravaro.pctechandroid.article;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.entities.Article;
import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.fedorvlasov.lazylist.ImageLoader;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/** Fragment Representing the loaded Item
 */
public class ItemView extends Fragment implements
Preference.OnPreferenceChangeListener {

	private final static 	String 	TAG = ItemView.class.getName();
	private Item 		item;
	private TextView 	titleText, contentView,summary;
	private ImageView 	mainImage;
	private Long 		itemId;
	View 				v;


	/* Internal Methods */
	private void attachItem() {
		// Any failure, such as absent arguments or a failed lookup, is printed and swallowed,
		// leaving item at its previous value, which is null on the first call; onCreateView checks
		// for that.
		try {
			Bundle b = getArguments();
			// An absent key yields 0 rather than an exception.
			itemId   = b.getLong("itemId");
			Log.d(TAG, "The item in question is: " + itemId);
			item 	 = new Helper().getAllItemStuff(itemId, getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void htmlTextView(TextView tv, Item item) {
		Document doc = Jsoup.parse(item.getContentEncoded());
		List<String> imageUrls = new ArrayList<String>();
		Elements images = doc.select("img");
		for (Element element : images) {
			String imageUrl = element.attr("src");
			Log.d(TAG, "Image of Url: " + imageUrl);
			imageUrls.add(imageUrl);
		}
		Log.d(TAG, "Total Images got: " + imageUrls.size());
		// Remove a tags
		doc.select("a").remove();
		StringBuilder htmlBuilder = new StringBuilder("<html><body>");
		htmlBuilder.append("<h1>").append(item.getTitle()).append("</h1><br/>");
		htmlBuilder.append("<h3>").append("Posted By ").append(item.getDcCreator()).append(" on ").append(Helper.writeStandardDateTime(item.getPubDate())).append("</h3><br/>");
		htmlBuilder.append("</body></html>");
	}
	
	/**
	 * Builds an Article from HTML: the src of each img in document order and the text of each body
	 * p element, one list entry per element. For example, two p elements and one img give two
	 * paragraphs and one URL.
	 */
	private Article itemConversion(String value) {
		// Internal Jsoup docuement and get the images
		Document doc = Jsoup.parse(value);
		List<String> imageUrls = new ArrayList<String>();
		List<String> pars = new ArrayList<String>();
		Elements images = doc.select("img");
		for (Element element : images) {
			String imageUrl = element.attr("src");
			Log.d(TAG, "Image of Url: " + imageUrl);
			imageUrls.add(imageUrl);
		}
		Log.d(TAG, "Total Images got: " + imageUrls.size());
		Elements parags = doc.body().select("p");
		for (Element par : parags) {
			// text() drops inner markup, so links and formatting inside a paragraph become plain
			// text.
			String p = par.text();
			Log.d(TAG, "A par: " + p);
			pars.add(p);
		}
		Log.d(TAG, "Total Paragraphs got: " + pars.size());
		// Remove a tags
		doc.select("a").remove();
		Article article = new Article();
		article.setImageUrls(imageUrls);
		article.setParagraphs(pars);
		return article;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so v is already inflated when registered.
		registerForContextMenu(v);
		// Lets this fragment receive menu callbacks such as onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attachItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		attachItem(); //attach with the arguments
		v 				= inflater.inflate(R.layout.article_view, container, false);
		mainImage 		= (ImageView)  v.findViewById(R.id.article_view_image_view);
		titleText 		= (TextView)   v.findViewById(R.id.article_view_title);
		contentView 	= (TextView)   v.findViewById(R.id.article_view_content);
		summary		    = (TextView)   v.findViewById(R.id.article_summary);

		// With no item the inflated layout is returned unchanged; with no encoded content only the
		// font size is applied.
		if(item != null) {
			if(item.getContentEncoded() != null) {
				// Get the string items and put to the relative layout
				Article article = this.itemConversion(item.getContentEncoded());
				titleText.setText(item.getTitle());
				StringBuilder content = new StringBuilder();
				for(String s: article.getParagraphs()) {
					// A blank line goes between two paragraphs, none before the first or after the last.
					if(content.length() > 0) {
						content.append("\n\n");
					}
					content.append(s);
				}
				
				contentView.setText(content);
				// Display the images here
				List<CacheImages> images = item.getCacheImages();
				ImageLoader im = new ImageLoader(getActivity(), R.drawable.pctech_logo, true);
				// When the item has no cache list at all, URLs come from SyncHelper instead; an
				// empty list from either source hides the image, and otherwise only the first URL
				// is shown.
				if(images == null) {
					List<String> strImages = SyncHelper.getItemCacheImages(item);
					Log.d(TAG, "Image got are: " + strImages.size());
					if(!strImages.isEmpty()) {
						im.DisplayImage(strImages.get(0), mainImage);
					} else {
						mainImage.setVisibility(View.GONE);
					}
				} else {
					if(!images.isEmpty()) {
						im.DisplayImage(images.get(0).getUrlSourceAddress(), mainImage);
					} else {
						mainImage.setVisibility(View.GONE);
					}
				}
				
				// Byline of the form "Posted by <creator> on <date>", with the date formatted by
				// Helper.
				String summaryStr = "Posted by " + item.getDcCreator() + " on " + Helper.writeStandardDateTime(item.getPubDate());
				summary.setText(summaryStr);
			}
			setFontStyleFromPrefs();
		}
		return v;
	}

	/* Menu Overrides */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the fragment's item field, not the MenuItem parameter of the same name.
		switch (item.getItemId()) {
		case R.id.article_menu_site:
			// Open the item's link in the browser.
			NetworkHelper.viewWebsite(this.item.getLink(), getActivity());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Reapplies the size so a change shows at once; returning true lets the preference store
		// the new value.
		setFontStyleFromPrefs();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// contentView is null until onCreateView has run, so the size is only set once the view
		// exists.
		if(contentView != null) {
			setFontStyleFromPrefs();
		}
		attachItem();
	}

	/* Private Methods */
	private void setFontStyleFromPrefs() {
		// return the preference values
		String prefStoredString = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("font_size", "Small");
		Log.d(TAG, "Set Font Size: " + prefStoredString);
		// 12 sp covers any stored value other than the four names; an absent preference reads as
		// Small, giving 14.
		int textSize = 12;
		if(prefStoredString.equalsIgnoreCase("Large")) {
			Log.d(TAG, "Text Appearence is large");
			textSize = 22;
		} else if(prefStoredString.equalsIgnoreCase("Medium")) {
			Log.d(TAG, "Text Appearence is Medium");
			textSize = 18;
		} else if(prefStoredString.equalsIgnoreCase("Small")) {
			Log.d(TAG, "Text appearence is Small");
			textSize = 14;
		} else if(prefStoredString.equalsIgnoreCase("Micro")) {
			Log.d(TAG, "Text appearence is micro!!");
			textSize = 12;
		}
		// SP units make the size also follow the system font scale.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/* Public Methods.
	 * - Share item intent 
	 */
	public Intent shareItem() {
		// Reloads the item from its id first; the text layout matches the activity's share intent
		// apart from a space before the line break.
		attachItem();
		Intent i = new Intent(Intent.ACTION_SEND);
		Log.d(TAG, "item link to share: " + item.getLink());
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
		i.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + item.getLink() + " \n\n via PC Tech Android App ");
		return i;
	}
}
