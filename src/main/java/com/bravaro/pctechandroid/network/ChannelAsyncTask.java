/*
 * Loads the channel named by the first execute argument on a background thread and shows it on the
 * UI thread. doInBackground reads the channel from the DataSource and uses TimeHelper and
 * NetworkHelper to decide whether to fetch it again. When it does, it deletes the stored items,
 * with their categories and cache images, and saves the downloaded ones. Progress strings go
 * through publishProgress to onProgressUpdate, and an error message is kept in networkNotifier for
 * onPostExecute. The setters must be called before execute, since the UI callbacks read the views
 * they set, and viewType picks between filling two fragments and filling the list.
 */
package com.bravaro.pctechandroid.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.home.CategoryGridFragment;
import com.bravaro.pctechandroid.home.MainSlideFragment;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.template.BaseActivity;
import com.bravaro.pctechandroid.template.NewsFeedsBaseAdapter;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.TimeHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Category;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * This AsyncTask loads a channel by name from the database, refreshes it from the
 * server when an update is due, and shows its items in the home view or the list view.
 *
 */
public class ChannelAsyncTask extends AsyncTask<String, String, Channel> {

    private static final String TAG = ChannelAsyncTask.class.getSimpleName();
    /**
     * Callers pass one of these two values as viewType; any other value fills no view, yet
     * onPostExecute still hides defaultText and advances the switcher.
     */
    public final static int HOME_VIEW = 8001223;
    public final static int LIST_VIEW = 8002392;
    private ViewSwitcher viewSwitcher;
    private int viewType;
    private PullToRefreshListView listView;
    private TextView defaultText;
    private TextView textUpdater;
    private Context context;
    private DataSource dataSource;
    /**
     * Used only in the home view, to turn the slider and grid item lists into JSON strings for the
     * fragment arguments.
     */
    Gson gson = new Gson();
    private BaseActivity baseActivity;
    /**
     * Stays null on success; a non-null value is the message that onPostExecute shows as a toast
     * and, when no items came back, in defaultText.
     */
    private String networkNotifier = null;

    /**
     * Leaves baseActivity null, so a task built here can only serve LIST_VIEW, because HOME_VIEW
     * gets its fragment manager from baseActivity.
     */
    public ChannelAsyncTask(Context c, int viewType) {
        this.context = c;
        this.viewType = viewType;

    }

    public ChannelAsyncTask(BaseActivity c, int viewType) {
        this.baseActivity = c;
        this.viewType = viewType;
        // Kept as well as the activity, because the DataSource, the toast and the list adapter are
        // all given this context.
        this.context = this.baseActivity.getApplicationContext();
    }

    public void setViewSwitcher(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void setDefaultText(TextView defaultText) {
        this.defaultText = defaultText;
    }

    public void setTextUpdater(TextView textUpdater) {
        this.textUpdater = textUpdater;
    }

    @Override
    protected Channel doInBackground(String... params) {

        // the first param is the name of the required channel
        String nameOfChannel = params[0];
        Channel oldChannel;
        // The status is one of the NetworkHelper strings that isOnlineModified returns, compared
        // with equals.
        String onlineAccessStatus = NetworkHelper.NO_UPDATE;
        Log.d(TAG, "The channel required is: " + nameOfChannel);

        // publishProgress is called here on the worker thread, and the text reaches textUpdater
        // through onProgressUpdate on the UI thread.
        publishProgress("Checking for updates...");
        dataSource = new DataSource(context);

        //
        // retrieve the channel from the db; a channel that was built before
        // gets its items, cache images and categories loaded below.
        //
        oldChannel = dataSource.getChannelBasedOnName(nameOfChannel);
        dataSource.close();

        boolean shouldWeUpdate;

        // A build date above zero marks a channel that was downloaded before, so its items, images
        // and categories are read from the database. Otherwise this is a first load and the server
        // must be reached.
        if (oldChannel.getLastBuildDate() > 0) {

            dataSource.open();
            oldChannel.setItems(dataSource.getAllChannelItems(oldChannel));
            for (Item i : oldChannel.getItems()) {
                i.setCacheImages(dataSource.getAllItemCacheImages(i));
                i.setCategories(dataSource.getAllItemCategory(i));
            }

            dataSource.close();
            // If no update is due, onlineAccessStatus stays NO_UPDATE, so the final branch below
            // returns the channel just read from the database.
            shouldWeUpdate = TimeHelper.validateUpdate(oldChannel);


            if (shouldWeUpdate) {
                // good time to check if the network is switched on
                boolean networkOn = Helper.isNetworkAvailable(this.context);
                if (!networkOn) {
                    networkNotifier = "Your Device is not connected to the internet. Please connect to the internet retrieving the latest articles";
                    Log.d(TAG, "Network Error: " + networkNotifier);
                    // Returns the cached channel with its loaded items, so the list still fills
                    // while the toast reports the missing connection.
                    return oldChannel;
                }
                publishProgress("Checking for updates...");
                onlineAccessStatus = NetworkHelper.isOnlineModified(oldChannel);

                if (onlineAccessStatus.equals(NetworkHelper.NEEDS_UPDATE)) {
                    publishProgress("Updates found! Downloading Articles Now");
                    shouldWeUpdate = true;


                }
                //
                // cant reach the network
                //
                else if (onlineAccessStatus.equals(NetworkHelper.SERVER_ERROR)) {
                    Log.d(TAG, "Something is wrong with the connection.");
                    networkNotifier = onlineAccessStatus;
                    return oldChannel;
                }
                // no update found
                else {
                    publishProgress("No Updates found!!");
                    shouldWeUpdate = false;
                    dataSource.open();
                    // Stores the time of this successful check on the channel even though no
                    // articles change.
                    oldChannel.setLastLoadDate(new Date().getTime());
                    dataSource.updateChannel(oldChannel);
                    dataSource.close();

                }

            }


        } else {

            boolean networkOn = Helper.isNetworkAvailable(this.context);
            //
            // the network is not switched on!
            //
            if (!networkOn) {
                Log.d(TAG, "Network is not switched on!");
                networkNotifier = "Your Device is not connected to the internet. Please connect to the internet retrieving the latest articles";
                return oldChannel;
            }
            //
            // server is unreachable due to some network problem
            //
            int networkResponse = NetworkHelper.responseCode();
            // Any HTTP code other than 200 stops the first load. The channel returned then has
            // only what the database held, and onPostExecute shows the message.
            if (networkResponse != 200) {
                Log.d(TAG, "Network cannot be reached!!");
                networkNotifier = "Something Went wrong while accessing the server. Articles could not be downloaded.";
                return oldChannel;
            }
            shouldWeUpdate = true;
            // Sets both flags so the first load always takes the download branch below.
            onlineAccessStatus = NetworkHelper.NEEDS_UPDATE;
            publishProgress("Retrieving Articles...");
        }


        //
        // either replace the stored channel with the one from the server
        // or hand back the channel read from the db
        //
        if (onlineAccessStatus.equals(NetworkHelper.NEEDS_UPDATE) && shouldWeUpdate) {

            //
            //1. Step one, we download the channel object from the server.
            //
            Channel newChannel = NetworkHelper.getChannelDetailsOnline(oldChannel);


            //
            //2. Arrange item before processing them further
            //
            if(newChannel.getItems() != null) {
                Map<Item, String> mapperArrangement = Helper.itemSorter(oldChannel.getItems(), newChannel.getItems());
                Log.d(TAG, "Mapper has this count: " + mapperArrangement.size());

                List<Item> newItems = new LinkedList<>();
                List<Item> presentItems = new LinkedList<>();
                List<Item> oldItems = new LinkedList<>();
                for (Map.Entry<Item, String> entry : mapperArrangement.entrySet()) {
                    if (entry.getValue().equals(Helper.NEW_ARTICLE)) {
                        newItems.add(entry.getKey());

                    } else if (entry.getValue().equals(Helper.PRESENT_ARTICLE)) {
                        presentItems.add(entry.getKey());

                    } else if (entry.getValue().equals(Helper.OLD_ARTICLE)) {
                        oldItems.add(entry.getKey());
                    }
                }
                Log.d(TAG, ">>>>>NEW ARTICLES: " + newItems.size());
                Log.d(TAG, ">>>>>PRESENT ARTICLES: " + presentItems.size());
                Log.d(TAG, ">>>>>OLD ARTICLES: " + oldItems.size());
            }

            //
            // 3. get rid of the items that were originally in the list ("oldChannel.getItems()")
            //
            publishProgress("Getting Rid of Old Articles...");
            // If the server gave no item list, nothing is deleted or saved, and the channel from
            // the database is returned unchanged.
            if (newChannel.getItems() != null) {
                if (oldChannel.getItems() != null) {
                    // Each old item's categories and cache images are deleted before the item
                    // itself, since those rows carry the item's id as a foreign key.
                    for (Item item : oldChannel.getItems()) {
                        dataSource.open();
                        for (Category category : item.getCategories()) {
                            dataSource.deleteCategory(category);
                        }
                        dataSource.close();
                        dataSource.open();
                        for (CacheImages cImg : item.getCacheImages()) {
                            dataSource.deleteCacheImage(cImg);
                        }
                        dataSource.close();

                        dataSource.open();
                        dataSource.deleteItem(item);
                        dataSource.close();
                    }
                }
                //
                // reupdate the db with the items in the new channel
                //
                publishProgress("Saving new Articles...");
                int itemsAdded = 0;
                // The items saved so far, so that an item the feed repeats is stored once.
                Channel savedChannel = new Channel();
                savedChannel.setItems(new LinkedList<Item>());
                for (Item newItem : newChannel.getItems()) {
                    boolean isAlreadyIn = Helper.checkItemInChannel(newItem, savedChannel);
                    if (!isAlreadyIn) {
                        // Links the item to the downloaded channel's id before insert, so later
                        // reads through getAllChannelItems can find it.
                        newItem.setFkChannelId(newChannel.getId());

                        dataSource = new DataSource(context);

                        // The row id returned here is the key given to the item's cache images and
                        // categories. That is why the item is inserted before either of them.
                        long itemId = dataSource.createItem(newItem);
                        dataSource.close();
                        //write image caches
                        List<CacheImages> cacheImages = Helper.writeImageLinks(context, newItem, itemId);
                        newItem.setCacheImages(cacheImages);
                        //
                        // Ok now for categories
                        //
                        dataSource.open();
                        for (Category category : newItem.getCategories()) {
                            category.setFkItemId(itemId);
                            dataSource.createCategory(category);
                        }
                        dataSource.close();

                        savedChannel.getItems().add(newItem);
                        itemsAdded++;
                    }
                }

                //
                // save the new channel
                //
                publishProgress("Presenting Articles...");
                dataSource.open();
                // Writes the downloaded channel over the stored one, and the next line makes it
                // the task's result, so the UI shows the new items.
                dataSource.updateChannel(newChannel);
                dataSource.close();
                oldChannel = newChannel;

            }//end if new channels items are not null


        }
        //
        // if we should not be updating then we have just pulled the channel
        // from the db.
        //
        else {

            Log.d(TAG, "Old channel being returned!!");
            publishProgress("Presenting Articles...");

        }

        return oldChannel;
    }


    @Override
    protected void onPostExecute(Channel channel) {
        super.onPostExecute(channel);
        // Runs before the item check, so a cached channel shown while offline or after a server
        // error still brings up the toast.
        if (networkNotifier != null) {
            Log.d(TAG, "Ha we had an error!! " + networkNotifier);
            Toast.makeText(context, networkNotifier, Toast.LENGTH_LONG).show();
        }

        // A channel without an item list skips the views and only shows networkNotifier, if one is
        // set.
        if (channel.getItems() != null) {

            // hide default text
            if (defaultText != null) {
                defaultText.setVisibility(View.GONE);
            }
            switch (viewType) {


                //
                // the home view
                //

                case HOME_VIEW:

                    List<Item> mainItems = new LinkedList<Item>();
                    List<Item> otherItems = new LinkedList<Item>();

                    // the first four items go to the slider, the rest to the grid
                    for (int i = 0; i < channel.getItems().size(); i++) {
                        // Indexes 0 to 3 give the slider its first four items. With ten items, for
                        // example, items 4 to 9 go to the grid, each keeping its index as its item
                        // position.
                        if (i <= 3) {
                            mainItems.add(channel.getItems().get(i));
                        } else {
                            Item item = channel.getItems().get(i);
                            item.setItemPosition((long) i);
                            otherItems.add(channel.getItems().get(i));
                        }
                    }
                    String mainItemStrings = gson.toJson(mainItems);
                    String otherItemStrings = gson.toJson(otherItems);

                    Log.d(TAG, mainItemStrings);
                    Log.d(TAG, otherItemStrings);

                    FragmentTransaction ft = baseActivity.getSupportFragmentManager().beginTransaction();
                    Fragment mainFragment = new MainSlideFragment();
                    Bundle data = new Bundle();
                    // The fragments receive the items as JSON strings under the keys "mainItems"
                    // and "otherItems". Those keys must match what the fragments read back.
                    data.putString("mainItems", mainItemStrings);
                    mainFragment.setArguments(data);
                    //
                    // replace the frame with image slider
                    //
                    ft.replace(R.id.channel_overall_main, mainFragment);

                    Fragment otherFragment = new CategoryGridFragment();
                    Bundle otherData = new Bundle();
                    otherData.putString("otherItems", otherItemStrings);
                    otherFragment.setArguments(otherData);
                    //
                    // replace the frame with the category grid
                    //
                    ft.replace(R.id.channel_overall_category, otherFragment);


                    //
                    // complete transaction
                    //
                    ft.commitAllowingStateLoss();

                    break;


                //
                // the list view
                //

                case LIST_VIEW:

                    // LIST_VIEW needs setListView and setDefaultText to have been called, because
                    // both views are used below without null checks.
                    listView.setVisibility(View.VISIBLE);


                    Log.d(TAG, "Numbe of items retrieved: " + channel.getItems().size());
                    if (!channel.getItems().isEmpty()) {
                        NewsFeedsBaseAdapter adapter = new NewsFeedsBaseAdapter(this.context, channel.getItems());
                        listView.setAdapter(adapter);
                        defaultText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list from a successful run still ends here, showing the failure
                        // text instead of an empty list.
                        defaultText.setText("Something Went Wrong, could not retrieve Articles");
                        defaultText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }


                    break;
            }

        } else {
            if (defaultText != null && networkNotifier != null){
                defaultText.setVisibility(View.VISIBLE);
                defaultText.setText(networkNotifier);
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
            }
        }

        // end all view operations
        // move on
        if (viewSwitcher != null) {
            // Advances to the switcher's next child on every outcome, including errors and empty
            // results.
            viewSwitcher.showNext();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // Only the first value of each call is shown; doInBackground always passes exactly one
        // string.
        Log.d(TAG, "POSTING::" + values[0]);
        if (textUpdater != null) {
            textUpdater.setText(values[0]);
        }

    }
}
