package com.bravaro.pctechandroid.util;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.bravaro.pctechandroid.sqlite.DataSource;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Works on one channel at a time. Most steps replace the channel field with a new object, either
 * from the database by name or parsed from the feed. Each public call leaves the latest channel in
 * that field.
 */
public class SyncHelper {

    private static final String TAG = SyncHelper.class.getName();
    SaxHandler saxHandler;

    private boolean checkOnline = false;
    Channel channel;
    Context context;

    DataSource dataSource;

    SaxChannelHandler saxChannelHandler;

    /** Retrieves from the sent item contents, all cache images source
     * @param item Item
     * @return List of Cache Images source url*/
    public static List<String> getItemCacheImages(Item item){

        // One entry per img tag in the item's encoded HTML, in document order, with duplicates
        // kept.
        List<String> imageUrls = new LinkedList<>();

        Document doc = Jsoup.parse(item.getContentEncoded());
        Elements images = doc.select("img");
        for (Element element: images) {
            String imageUrl = element.attr("src");
            Log.d(TAG, "Image of Url: " + imageUrl + " for item id: " + item.getId());
            imageUrls.add(imageUrl);
        }

        return imageUrls;
    }


    /** Initializes the synch helper with the context activity and Channel that needs synching
     * @param context The current Context Activity
     * @param channel Channel that needs synching*/
    public SyncHelper(Context context, Channel channel){
        this.context = context;
        this.channel = channel;
    }


    /**
     * Deletes only the images already attached to the item object, so getChannelCacheImages must
     * have run for this item first.
     */
    private void deleteChannelCacheImages(Item item){
        dataSource = new DataSource(context);
        for (CacheImages image : item.getCacheImages()){
            dataSource.deleteCacheImage(image);
            Log.d(TAG, "Deleted Image with url " + image.getUrlSourceAddress());
        }

        dataSource.close();
    }

    /** Forced Loader, always retrieves the channel online and replaces the local items
     * if the online channel has items
     * @return Channel*/
    public Channel forcedSynch(){
        // Order matters. The database row looked up by name supplies the id, then the items are
        // loaded, then their cache images, which the delete loop below needs.
        localChannelRetrievor();
        localGetAllChnnelStuff();
        getChannelCacheImages();
        // Keeps the local channel object, because getChannelDetailsOnline replaces the field with
        // the parsed channel. The old items are deleted through this reference.
        Channel tmpChannel = channel;
        getChannelDetailsOnline();
        Log.d(TAG, "New items got sum up to: " + channel.getItems().size());
        // A failed download, which keeps the local channel, or an empty online result leaves the
        // local rows untouched and returns the local channel with its items.
        if (channel != tmpChannel && !channel.getItems().isEmpty()) {
            //If the New channel retrieved has items, Delete old Items
            for (Item item : tmpChannel.getItems()) {
                //First Delete the cache images
                deleteChannelCacheImages(item);
                dataSource = new DataSource(context);
                dataSource.deleteItem(item);
                Log.d(TAG, "DELETED item with  ID: " + item.getId());
                dataSource.close();
            }

            for (Item item : channel.getItems()) {
                // Parsed items carry no database channel id. It must be set before
                // writeImageLinks, which copies it into each image row.
                item.setFkChannelId(channel.getId());
                dataSource = new DataSource(context);

                // The new row id links the image rows written next.
                long itemId = dataSource.createItem(item);
                dataSource.close();
                Log.d(TAG, "Item has been created with id: " + item.getTitle());

                //Get the List of cache Images and write their url
                writeImageLinks(item, itemId);
            }

            //Get Channel cache Images :)
            getChannelCacheImages();


            //Update and Write the channel to the local db
            dataSource = new DataSource(context);
            dataSource.updateChannel(channel);
            dataSource.close();

            return channel;
        }else{
            Log.d(TAG, "Somehow we had no items to retrieve...");
            return tmpChannel;
        }
    }

    /**
     * Reads each item's image rows through one DataSource and stores them on the item. It runs
     * again after items are recreated so the returned channel carries the new rows.
     */
    private void getChannelCacheImages(){
        Log.d(TAG, "Getting channel Images...");
        dataSource = new DataSource(context);
        for (Item item : channel.getItems()){
            List<CacheImages> images = dataSource.getAllItemCacheImages(item);
            item.setCacheImages(images);
            Log.d(TAG, "Images got with number: " + images.size());
        }
        dataSource.close();
    }


    /**
     * Fetches and parses the full feed with its items. External general and parameter entities are
     * turned off so the parser does not load outside resources. On a malformed URL, network or
     * parse failure the error is only printed and the channel field keeps its old object.
     */
    private void getChannelDetailsOnline(){


        try {
            //Instance for the Channel url
            Log.d(TAG, "Channel url: " + channel.getRssUrl());
            URL url = new URL(channel.getRssUrl());
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            saxHandler = new SaxHandler();
            xr.setContentHandler(saxHandler);

            try (InputStream stream = url.openStream()) {
                xr.parse(new InputSource(stream));
            }

            //Populate the final Channel items
            Channel tmpChannel = channel; //The channel as received with the db id
            // Replaces the field. The id, name and feed URL are copied back from the local record
            // so later writes hit the same database row.
            channel = saxHandler.getChannel(); //The channel from the internet

            channel.setId(tmpChannel.getId());
            channel.setName(tmpChannel.getName());
            channel.setRssUrl(tmpChannel.getRssUrl());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same fetch using the channel-only handler, used for a channel with no local build date. It
     * copies back the same id, name and URL and handles failures the same way.
     */
    private void getChannelSummaryOnline(){
        //Online RSS Retrieval
        try {
            URL url = new URL(this.channel.getRssUrl());
            SAXParserFactory spFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = spFactory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxChannelHandler = new SaxChannelHandler();
            reader.setContentHandler(saxChannelHandler);
            //Getting Stuff :)
            try (InputStream stream = url.openStream()) {
                reader.parse(new InputSource(stream));
            }

            Channel tmpChannel = this.channel; //The channel as received with the db id
            channel = saxChannelHandler.getChannel(); //The channel from the internet

            //Setting Channel Stuff
            this.channel.setId(tmpChannel.getId());
            this.channel.setName(tmpChannel.getName());
            this.channel.setRssUrl(tmpChannel.getRssUrl());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the feed's build date is strictly later than the local one. In that
     * case the header fields are copied onto the local object, which keeps its id and items. Equal
     * or older dates and any fetch or parse failure return false.
     */
    private boolean isOnlineModified(){
        //Online RSS Retrieval
        try {
            URL url = new URL(this.channel.getRssUrl());
            SAXParserFactory spFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = spFactory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxChannelHandler = new SaxChannelHandler();
            reader.setContentHandler(saxChannelHandler);
            //Getting Stuff :)
            try (InputStream stream = url.openStream()) {
                reader.parse(new InputSource(stream));
            }

            Channel online = saxChannelHandler.getChannel(); //The channel from the internet

            //Checking if this channel has been modified against the local build date :)
            Log.d(TAG, "CURRENT BUILD: " + channel.getLastBuildDate());
            Log.d(TAG, "ONLINE UPDATE: " + online.getLastBuildDate());
            if (online.getLastBuildDate() > channel.getLastBuildDate()){

                //Setting the online most recent updated details to the local channel :)
                channel.setTitle(online.getTitle());
                channel.setLink(online.getLink());
                channel.setDescription(online.getDescription());
                channel.setLastBuildDate(online.getLastBuildDate());
                channel.setUpdatePeriod(online.getUpdatePeriod());
                channel.setUpdateFrequency(online.getUpdateFrequency());
                channel.setGenerator(online.getGenerator());

                Log.d(TAG, "YES THIS WAS MODIFIED, UPDATE NEEDED");
                return true;
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks the channel up by name, so the name must be set. On SQLException the current channel
     * object is kept.
     */
    private void localChannelRetrievor(){
        //This is a New channel that will have the old channel details
        try{
            dataSource = new DataSource(context);
            Log.d(TAG, "Retrieving items for channel: " + channel.getName());
            channel = dataSource.getChannelBasedOnName(channel.getName());
        }catch (SQLException ex){
            ex.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
    private void localGetAllChnnelStuff(){

        try{
            // Loads the items and their images. Any exception is printed and the channel keeps
            // whatever items it already had.
            dataSource = new DataSource(context);
            List<Item> channelItems = dataSource.getAllChannelItems(channel);

            channel.setItems(channelItems);
            dataSource.close();
            Log.d(TAG, "Total items got: " + channelItems.size());
            //Setting Channel Images if any
            getChannelCacheImages();
        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    /** Retrieves local items of the new channel. Please make sure you have set the right channel
     * so as to get the right Channel items.
     * @return Channel with its items.*/
    public Channel localRetrievor(){
        //Retrieving local data

        localChannelRetrievor();
        localGetAllChnnelStuff();
        Log.d(TAG, "Channel " + channel.getName() + " got with number of items " + channel.getItems().size());
        //Setting Channel Images if any
        getChannelCacheImages();
        return channel;
    }

    public void setOnlineModified(boolean synch){
        checkOnline = synch;
    }

    /** Synchronizes the current/new channel to the
     * users internal database and returns the retrieved channel.
     * @return Channel with items*/
    public Channel synchor(){

        // Stays empty for a channel new to the database, so nothing is deleted on its first sync.
        List<Item> tmpItems = new ArrayList<>();

        Log.d(TAG, "Retrieving other details of the channel from the database...");
        localChannelRetrievor();
        //Check if this Channel Name exists to know if its empty
        boolean update;
        boolean isOnlineModified = false;
        if (channel.getLastBuildDate() <= 0){ //Means the channel does not exist in the db yet

            // The feed is fetched here and fetched again by getChannelDetailsOnline below.
            getChannelSummaryOnline();

            //Skip the TimeHelper validation and go straight to Update the Local Database :)
            update = true;
            isOnlineModified = true;

        }else{ //Channel Exists so lets retrieve all its items

            localGetAllChnnelStuff();
            //Must own TmpItems hence it needs to be after the get channel Details
            tmpItems = channel.getItems();
            Log.d(TAG, "This Channel has these elements on the local db: " + channel.getItems().size());

            //Checking if its time to update or not
            update = TimeHelper.validateUpdate(channel);
            Log.d(TAG, "Should We update came up with: " + update);

            if (update){ //Lets check if the online build date is newer

                isOnlineModified = isOnlineModified();
            }
        }

        //If this channel should update, retrieve the new items, and write it to the local database
        if (update && isOnlineModified){
            Log.d(TAG, "Getting the channel and item details....");
            Channel localChannel = channel;
            getChannelDetailsOnline();


            // A failed download, which keeps the local channel, or an empty online item list leaves
            // the old items and build date in the database, so the next sync tries again.
            if (channel != localChannel && !channel.getItems().isEmpty()) {

                try{
                    Log.d(TAG, "The new items retrieve Sum up to: " + channel.getItems());

                    //If the New channel retrieved has items, Delete old Items
                    for (Item item : tmpItems) {
                        //First Delete the cache images
                        deleteChannelCacheImages(item);
                        dataSource = new DataSource(context);
                        dataSource.deleteItem(item);
                        Log.d(TAG, "DELETED item with  ID: " + item.getId());
                        dataSource.close();
                    }

                    for (Item item : channel.getItems()) {
                        item.setFkChannelId(channel.getId());
                        dataSource = new DataSource(context);
                        long itemId = dataSource.createItem(item);
                        dataSource.close();
                        Log.d(TAG, "Item has been created with id: " + item.getTitle());

                        //Get the List of cache Images and write their url
                        writeImageLinks(item, itemId);

                    }

                    //Getting the channel Images if any
                    getChannelCacheImages();

                    //Update and Write the channel to the local db
                    dataSource = new DataSource(context);
                    dataSource.updateChannel(channel);
                    dataSource.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    dataSource.close();
                }
            }
        }

        return channel;
    }

    /**
     * Writes one image row per img tag. The cache name and the source address are both the src
     * URL, and the category id is the item's channel id, so setFkChannelId must run before this.
     */
    private void writeImageLinks(Item item, long itemId){
        Document doc = Jsoup.parse(item.getContentEncoded());
        dataSource = new DataSource(context);
        Elements images = doc.select("img");
        for (Element element: images) {
            String imageUrl = element.attr("src");
            Log.d(TAG, "Image of Url: " + imageUrl + " for item id: " + itemId);

            CacheImages img = new CacheImages();
            img.setFkItemId(itemId);
            img.setCacheName(imageUrl);
            img.setUrlSourceAddress(imageUrl);
            img.setFkCategoryId(item.getFkChannelId());
            dataSource.createCacheImages(img);
        }

        dataSource.close();
    }
}
