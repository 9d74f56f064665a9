/*
 * Bridges RSS feeds, the HTML inside their items and the app's SQLite store. Static helpers parse
 * RSS dates, phrase an item's age, pull image URLs out of item HTML and label items as new, kept
 * or gone when two item lists are compared. Instance methods load channels and items with their
 * categories from the database, download a feed with a SAX handler and replace a channel's stored
 * items with the downloaded ones. channelManager drives a refresh: isUpdateTime decides, then
 * either the stored items are loaded, or the feed is parsed, the old items and categories are
 * deleted and the new ones inserted. Every instance method that touches the store first assigns a
 * fresh DataSource to the shared field, opens and closes it around its own work, and later calls
 * may reuse whichever one an earlier call left behind.
 */
package com.bravaro.pctechandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.google.common.collect.Sets;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Category;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Helper {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = Helper.class.getName();

    /**
     * Reassigned by most instance methods before use, so it only ever refers to the connection of
     * the latest call on this Helper.
     */
    private DataSource dataSource;
    /**
     * Kept after getChannelDetails so the last full parse stays reachable.
     */
    private SaxHandler saxHandler;
    /**
     * Kept after getChannelSummary, holding the last summary parse.
     */
    private SaxChannelHandler saxChannelHandler;

    /**
     * Labels that itemSorter stores as map values.
     */
    public static final String NEW_ARTICLE = "New Article";
    public static final String OLD_ARTICLE = "Old Article";
    public static final String PRESENT_ARTICLE = "Present Article";

    /**
     * Parse an RSS date string to a date, null if it cannot be parsed
     *
     * @param date
     */
    public static Date convertDate(String date) {
        // Stays null when the text does not match the pattern, so callers must be ready for null.
        Date resultDate = null;
        try {
            // RSS dates are written in English whatever the device's language
            DateFormat formatter = new SimpleDateFormat( "E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH );
            // The pattern expects a day name, a two digit day, an abbreviated month, a four digit
            // year, a 24 hour time and a numeric zone offset such as +0200.
            resultDate = formatter.parse( date );
            Log.d( TAG, "Date " + date + " converted to long: " + resultDate.getTime());
        } catch ( ParseException e ) {
            e.printStackTrace();
        }

        return resultDate;

    }

    /**
     * Convert date to long
     *
     * @param date
     */
    public static long convertDateToLong(String date) {
        // There is no null check, so an unparseable string makes convertDate return null and this
        // line throw a NullPointerException; isUpdateTime relies on its catch block for that case.
        return convertDate( date ).getTime();

    }

    public static Date convertLongToDate(Long date){
        // Joda reads this property when it first needs its time zone provider, so it has to be set
        // before the first DateTime is created.
        System.setProperty("org.joda.time.DateTimeZone.Provider", "com.bravaro.pctechandroid.util.FastDateTimeZoneProvider");
        Date resultDate = null;
        try{
            // Unboxing a null Long throws here; the catch then leaves the result null.
            resultDate = new Date (date);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return resultDate;
    }

    /**
     * Parses the item's encoded HTML, stores one cache row per img tag under the given item id and
     * returns the rows in document order. The item's channel id goes into the category foreign
     * key, and the raw src is used as both cache name and source address.
     */
    public static List<CacheImages> writeImageLinks(Context context, Item item, long parentId) {
        List<CacheImages> images = new LinkedList<>();
        Document doc = Jsoup.parse( item.getContentEncoded() );

        DataSource dataSource = new DataSource( context );
        Elements el = doc.select( "img" );
        for ( Element e : el ) {
            // Raw attribute, so relative paths are kept as written, unlike imageUrls which
            // resolves them.
            String eimage = e.attr( "src" );
            Log.d( TAG, "Image of Url: " + eimage + " for item id: " + parentId );
            CacheImages img = new CacheImages();
            img.setFkItemId( parentId );
            img.setCacheName( eimage );
            img.setUrlSourceAddress( eimage );
            img.setFkCategoryId( item.getFkChannelId() );
            // Each row is written immediately, so rows stored before a failure stay in the
            // database.
            dataSource.createCacheImages( img );

            images.add( img );
        }

        dataSource.close();

        return images;
    }

    /**
     * Labels items by comparing two feed snapshots, using Item equality and hash codes to match
     * them. With old {A,B} and new {B,C}, B is marked present, A old and C new. The map holds
     * present items first, then old, then new; inside each group the order follows the hash sets,
     * not the input lists.
     */
    public static Map<Item, String> itemSorter(List<Item> oldItems, List<Item> newItems) {

        Map<Item, String> markedItems = new LinkedHashMap<>();

        // No earlier snapshot means every incoming item is new; this path keeps the order of
        // newItems.
        if ( oldItems == null ) {
            for ( Item t : newItems ) {
                markedItems.put( t, NEW_ARTICLE );
            }
            return markedItems;
        }
        // Duplicates in either list collapse here, so each item gets only one entry.
        Set<Item> oldSet = new HashSet<>( oldItems );
        Set<Item> newSet = new HashSet<>( newItems );

        // Guava set views are live, so they are copied into lists before being walked.
        Set<Item> toPresent = Sets.intersection( oldSet, newSet );

        LinkedList<Item> presentItems = new LinkedList<Item>( toPresent );
        for ( Item item : presentItems ) {
            markedItems.put( item, PRESENT_ARTICLE );
        }

        Set<Item> toOld = Sets.difference( oldSet, newSet );

        LinkedList<Item> oldItemRemovables = new LinkedList<Item>( toOld );
        for ( Item item : oldItemRemovables ) {
            markedItems.put( item, OLD_ARTICLE );
        }

        Set<Item> toNew = Sets.difference( newSet, oldSet );

        LinkedList<Item> newItemAddables = new LinkedList<Item>( toNew );
        for ( Item item : newItemAddables ) {
            markedItems.put( item, NEW_ARTICLE );
        }
        return markedItems;
    }

    /**
     * Verify if item exist in channel
     */
    public static boolean checkItemInChannel(Item item, Channel channel) {
        // Returns true only when one stored item has both the same link and the same guid after
        // trimming whitespace. A null or empty item list gives false, and a null link or guid on
        // either side throws.
        boolean foundItem = false;
        if ( channel.getItems() != null && !channel.getItems().isEmpty() ) {
            for ( Item i : channel.getItems() ) {
                if ( i.getLink().trim().equals( item.getLink().trim() ) && i.getGuid().trim().equals( item.getGuid().trim() ) ) {
                    foundItem = true;
                    break;
                }
            }
        }

        return foundItem;

    }

    /**
     * Describes how long ago the given date was, e.g. "3 hrs ago"
     *
     * @param timeDate
     */
    public static String getPastTime(Date timeDate) {

        // Same zone provider property as convertLongToDate, set before any DateTime is built.
        System.setProperty("org.joda.time.DateTimeZone.Provider", "com.bravaro.pctechandroid.util.FastDateTimeZoneProvider");
        DateTime start = new DateTime( timeDate );
        DateTime end = new DateTime();
        // A standard period splits the gap into years, months, weeks, days, hours, minutes and
        // seconds, and the chain below prints only the largest non-zero field. For example, 10
        // days gives weeks 1 and days 3, so "1 wk ago", while 1 day and 3 hours gives "1 day ago".
        Period period = new Period( start, end );

        PeriodFormatter formatter;
        String pastDate;
        if ( period.getYears() >= 1 ) {
            formatter = new PeriodFormatterBuilder()
                    .appendYears()
                    .appendSuffix( " yr ago", " yrs ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getMonths() >= 1 && period.getYears() < 1 ) {
            formatter = new PeriodFormatterBuilder()
                    .appendMonths()
                    .appendSuffix( " mth ago", " mths ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getWeeks() >= 1 && period.getMonths() < 1 ) {
            formatter = new PeriodFormatterBuilder()
                    .appendWeeks()
                    .appendSuffix( " wk ago", " wks ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getDays() >= 1 && period.getWeeks() < 1 ) {
            formatter = new PeriodFormatterBuilder()
                    .appendDays()
                    .appendSuffix( " day ago", " days ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getHours() >= 1 && period.getDays() < 1 ) {
            formatter = new PeriodFormatterBuilder()
                    .appendHours()
                    .appendSuffix( " hr ago", " hrs ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getMinutes() >= 1 && period.getHours() < 1) {
            formatter = new PeriodFormatterBuilder()
                    .appendMinutes()
                    .appendSuffix( " min ago", " mins ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else if ( period.getSeconds() < 59 ) {
            // printZeroAlways applies to the seconds field appended after it, so zero seconds
            // prints "0 secs ago" rather than an empty string.
            formatter = new PeriodFormatterBuilder()
                    .printZeroAlways()
                    .appendSeconds()
                    .appendSuffix( " sec ago", " secs ago" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period );
        } else {
            // Reached only when seconds is exactly 59 and every larger field is zero, which prints
            // "59s Ago".
            formatter = new PeriodFormatterBuilder()
                    .appendSeconds()
                    .appendSuffix( "s" )
                    .appendMinutes()
                    .appendSuffix( "m" )
                    .appendHours()
                    .appendSuffix( "h" )
                    .appendDays()
                    .appendSuffix( "d" )
                    .appendWeeks()
                    .appendSuffix( "w" )
                    .appendMonths()
                    .appendSuffix( "months" )
                    .appendYears()
                    .appendSuffix( "years" )
                    .printZeroNever()
                    .toFormatter();
            pastDate = formatter.print( period ) + " Ago";
        }
        return pastDate;
    }

    /**
     * Collects only images nested inside links. absUrl keeps an absolute src; because the HTML is
     * parsed without a base URI, a relative src yields an empty string.
     */
    public static List<String> imageUrls(Item item) {
        List<String> uriList = new ArrayList<>();
        Document doc = Jsoup.parse(item.getContentEncoded());
        Elements el = doc.select( "a img" );
        for ( Element e : el ) {
            String eUrl = e.absUrl( "src" );
            Log.d( TAG, "Accessing image url: " + eUrl );
            uriList.add( eUrl );
        }
        return uriList;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        // Any active network counts; whether it is actually connected is not checked.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if ( netInfo != null ) {
            return true;
        } else {
            return false;
        }
    }

    public static void toastNotice(String text, Context context) {
        // Toasts have to be shown from a thread with a Looper, usually the UI thread.
        Toast toast = Toast.makeText( context, text, Toast.LENGTH_LONG );
        toast.show();
    }
    /*
     * Write a timestamp in milliseconds as "MMMM dd yyyy hh:mm"
     */
    public static String writeStandardDateTime(long timeStamp) {
        Date datePublish = new Date( timeStamp );
        // hh is the 12 hour clock with no AM/PM marker, so 14:05 prints as 02:05, and the month
        // name follows the default locale.
        java.text.Format df = new SimpleDateFormat( "MMMM dd yyyy hh:mm" );
        String articleDate = df.format( datePublish );
        return articleDate;
    }

    /*
    * Function that gets and stores channel item's details and all assigned content into the db
     */

    public void downloadAllChannels(Context context) {
        // The channel returned by channelManager is not kept; the work here is the database
        // refresh it triggers.
        for ( String channelName : ChannelDefaults.ONLINE_CHANNELS ) {
            Channel c = getAllChnnelStuff( channelName, context );
            channelManager( c, context );
        }
    }

    /**
     * Reads the channel row and its item ids, closes the connection, then reloads each item with
     * its categories through getAllItemStuff, which opens its own connection each time.
     */
    public Channel getAllChnnelStuff(long channelId, Context context) {

        dataSource = new DataSource( context );
        dataSource.open();
        Channel channel = dataSource.getChannelBasedOnId( channelId );
        List<Item> items = dataSource.getAllChannelItems( channel );
        dataSource.close();
        List<Item> channelItems = new ArrayList<Item>();
        for ( Item item : items ) {
            Item channelItem = getAllItemStuff( item.getId(), context );
            channelItems.add( channelItem );
        }
        channel.setItems( channelItems );

        return channel;

    }

    /**
     * Same as the id version, but the summary query is only used to get item ids before each item
     * is fully reloaded.
     */
    public Channel getAllChnnelStuff(String channelName, Context context) {

        dataSource = new DataSource( context );
        dataSource.open();
        Channel channel = dataSource.getChannelBasedOnName( channelName );
        List<Item> items = dataSource.getAllChannelItemSummary( channel );
        dataSource.close();
        List<Item> channelItems = new ArrayList<Item>();
        for ( Item item : items ) {
            Item channelItem = getAllItemStuff( item.getId(), context );
            channelItems.add( channelItem );
        }
        channel.setItems( channelItems );
        return channel;
    }

    /**
     * Returns null when no row has this id; categories are attached only to a found item.
     */
    public Item getAllItemStuff(long itemId, Context context) {

        dataSource = new DataSource( context );
        dataSource.open();
        Item item;
            item = dataSource.getItemBasedOnId( itemId );
            if ( item != null ) {
                List<Category> categories = dataSource.getAllItemCategory( item );
                item.setCategories( categories );
            }

        dataSource.close();
        return item;
    }

    /**
     * Returns the stored cache images for the item. When there are none, it parses the item HTML,
     * logs the absolute URL of each linked image and writes the HTML back through updateItem; the
     * returned list is still the empty one.
     */
    public List<CacheImages> getContentImages(Item item, Context context) {
        List<CacheImages> images = getItemCacheImages( item, context );
        if ( !(images.size() > 0) || images.isEmpty() ) {
            List<String> uriList = new ArrayList<String>();
            Document doc = Jsoup.parse( item.getContentEncoded() );
            Elements el = doc.select( "a img" );
            for ( Element e : el ) {
                String eUrl = e.absUrl( "src" );
                try {
                    Log.d( TAG, "Accessing image..." + eUrl );
                } catch ( Exception e1 ) {
                    e1.printStackTrace();
                }
            }
            // Jsoup re-serialises the whole document, so the stored content gains the html, head
            // and body wrapper.
            item.setContentEncoded( doc.toString() );
            // Reuses the DataSource that getItemCacheImages left in the field.
            dataSource.open();
            dataSource.updateItem( item );
            dataSource.close();
        }
        return images;
    }

    public List<CacheImages> getItemCacheImages(Item item, Context context) {
        List<CacheImages> images = new ArrayList<CacheImages>();
        dataSource = new DataSource( context );
        dataSource.open();
        images = dataSource.getAllItemCacheImages( item );
        dataSource.close();
        return images;
    }

    public void saveItemImages(Item item) {
    }

    /**
     * Requires a non-null category list and an item id that is already set, because every category
     * is linked to that id before being inserted.
     */
    public void createItemCategories(Item item, Context context) {
        dataSource = new DataSource( context );
        dataSource.open();
        List<Category> categories = item.getCategories();
        for ( Category category : categories ) {
            category.setFkItemId( item.getId() );
            dataSource.createCategory( category );
        }
        dataSource.close();
    }

    /*
    Function to delete an item category based on parent item
     */

    public void deleteItemCategories(Item item, Context context) {
        dataSource = new DataSource( context );
        dataSource.open();
        // Deletes the categories stored for the item, not the ones currently in the item object.
        List<Category> categories = dataSource.getAllItemCategory( item );
        for ( Category category : categories ) {
            dataSource.deleteCategory( category );
        }
        dataSource.close();
    }

    /**
     * Streams the feed at the channel's RSS URL through a SaxChannelHandler and returns the
     * handler's channel, not the one passed in, which only supplies the URL. Any URL, parser, SAX
     * or I/O error is printed and gives null.
     */
    public Channel getChannelSummary(Channel channel) {
        try {

            URL channelUrl = new URL( channel.getRssUrl() );
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // The feed is remote input, so external entities are not resolved
            xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

            saxChannelHandler = new SaxChannelHandler();
            xmlReader.setContentHandler( saxChannelHandler );
            // try-with-resources closes the network stream even when parsing throws.
            try ( InputStream stream = channelUrl.openStream() ) {
                xmlReader.parse( new InputSource( stream ) );
            }
            return saxChannelHandler.getChannel();

        } catch ( MalformedURLException e ) {
            e.printStackTrace();
        } catch ( ParserConfigurationException e ) {
            e.printStackTrace();
        } catch ( SAXException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same flow as getChannelSummary but with SaxHandler; channelManager uses this result as the
     * channel and item set it stores.
     */
    public Channel getChannelDetails(Channel channel) {
        try {

            URL channelUrl = new URL( channel.getRssUrl() );
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // The feed is remote input, so external entities are not resolved
            xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

            saxHandler = new SaxHandler();
            xmlReader.setContentHandler( saxHandler );
            try ( InputStream stream = channelUrl.openStream() ) {
                xmlReader.parse( new InputSource( stream ) );
            }
            return saxHandler.getChannel();

        } catch ( MalformedURLException e ) {
            e.printStackTrace();
        } catch ( ParserConfigurationException e ) {
            e.printStackTrace();
        } catch ( SAXException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stamps the load time in milliseconds, updates the channel row, then inserts every item as a
     * new row. Existing rows are not removed here, so channelManager runs deleteChannelItems
     * first.
     */
    public void updateChannel(Channel channel, Context context) {
        channel.setLastLoadDate( new Date().getTime() );
        dataSource = new DataSource( context );
        dataSource.open();
        dataSource.updateChannel( channel );
        dataSource.close();
        if ( channel.getItems() != null ) {
            for ( Item i : channel.getItems() ) {
                i.setFkChannelId( channel.getId() );
                dataSource.open();
                // The returned row id is stored on the item before createItemCategories, which
                // links each category to that id.
                i.setId( dataSource.createItem( i ) );
                dataSource.close();

                createItemCategories( i, context );

            }
        }
    }

    /*
    * Deletes the channel's stored items and their categories
     */
    public void deleteChannelItems(Channel channel, Context context) {
        try {
            dataSource = new DataSource( context );
            dataSource.open();
            List<Item> items = dataSource.getAllChannelItems( channel );
            channel.setItems( items );
            for ( Item i : channel.getItems() ) {
                List<Category> categories = dataSource.getAllItemCategory( i );
                for ( Category category : categories ) {
                    dataSource.deleteCategory( category );
                }
                dataSource.deleteItem( i );
            }

            dataSource.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /*
    * Decides if the channel needs an update; if so, downloads it and replaces
    * the stored items, otherwise loads the stored items
     */
    public Channel channelManager(Channel channel, Context context) {
        dataSource = new DataSource( context );
        final Channel newChannel;
        boolean needUpdate = isUpdateTime( channel );
        if ( !needUpdate ) {
            Log.d( TAG, "Its not yet past the time for update" );
            dataSource.open();
            List<Item> items = dataSource.getAllChannelItems( channel );
            dataSource.close();
            channel.setItems( items );
        } else {
            newChannel = getChannelDetails( channel );
            if ( newChannel != null ) {
                // The parsed channel lacks the database identity, so name, URL and id are copied
                // to make updateChannel write over the existing row.
                newChannel.setName( channel.getName() );
                newChannel.setRssUrl( channel.getRssUrl() );
                newChannel.setId( channel.getId() );

                deleteChannelItems( channel, context );
                updateChannel( newChannel, context );
                channel = newChannel;
            } else if ( newChannel != null || channel == null ) {
                return null;
            }
        }

        return channel;

    }

    /**
     * A channel never loaded, with a last load date of zero or less, always needs an update.
     */
    public boolean isUpdateTime(Channel channel) {
        boolean needUpdate = true;
        if ( channel.getLastLoadDate() > 0 ) {
            DateTime dateTimeNow = new DateTime();
            DateTime lastLoadTime = new DateTime( convertLongToDate(channel.getLastLoadDate()) );

            try {
                // The whole time since the last load, in hours
                Period timePeriod = new Period( lastLoadTime, dateTimeNow, PeriodType.hours() );
                // After at least one full hour the feed's current build date is fetched; if it
                // equals the stored one, no update is needed. Within the hour no fetch is made.
                if ( timePeriod.getHours() > 0 ) {
                    ChannelCheckLastBuildDate check = new ChannelCheckLastBuildDate( channel );
                    String result = check.parse();
                    Long currentBuildDate = convertDateToLong( result );
                    if ( channel.getLastBuildDate() == currentBuildDate ) {
                        needUpdate = false;
                    }
                } else {
                    needUpdate = false;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                // A network error or an unparseable build date, which makes convertDateToLong
                // throw, keeps the stored items instead of forcing a download.
                needUpdate = false;
            }

        } else {
            needUpdate = true;
        }
        return needUpdate;
    }
    /*
    * checks if the channel changed by last build date, returns true if it needs an update
     */

    public boolean checkIfUpToDate(Channel dbChannel, Channel onlineChannel) {
        boolean update;
        // Used only in the log messages.
        long onlineId = onlineChannel.getId();
        if ( dbChannel.getLastBuildDate() == onlineChannel.getLastBuildDate() ) {
            Log.d( TAG, "Channel already upto date with id: " + onlineId );
            update = false;
        } else {
            Log.d( TAG, "Channel needs update with id: " + onlineId );
            update = true;
        }
        return update;
    }
}
