/*
 * Downloads an RSS feed from the URL given to the constructor and turns it into a Channel holding
 * its title, link, description, last build date and a list of Items. Android SAX listeners are
 * registered per element path, then the stream is parsed once. The channel start creates the
 * Channel, each item start creates an Item that its child elements fill, each item end appends it
 * to the list, and the channel end attaches the list. parse returns the built Channel, or null on
 * failure.
 */
package com.bravaro.pctechandroid.util;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Handler extends DefaultHandler {
    private final String TAG = Handler.class.getName();
    /**
     * Lives in the instance and is never cleared, so a second parse on the same Handler appends to
     * the items of the first.
     */
    private List<Item> items = new ArrayList<Item>();
    private String url_path;
    private Channel channel;
    /**
     * The Item being filled; it is replaced at each item start and added to the list at the item
     * end.
     */
    private Item item;

    public Handler(String url_path) {
        this.url_path = url_path;
    }

    public Channel parse() {
        // This local shadows the channel field and only takes the field's value once parsing has
        // finished without an exception.
        Channel channel = null;
        try {
            final RootElement root = new RootElement("rss");
            final Element channelElement = root.getChild("channel");

            Element channelTitle = channelElement.getChild("title");
            Element channelLink = channelElement.getChild("link");
            Element channelDescription = channelElement.getChild("description");
            Element channelLastBuildDate = channelElement.getChild("lastBuildDate");
            Element channelLanguage = channelElement.getChild("language");

            // Listeners fire only for elements at the exact path rss/channel/item/..., so item
            // elements anywhere else in the document are ignored.
            final Element itemElement = channelElement.getChild("item");
            Element itemTitle = itemElement.getChild("title");
            Element itemDescription = itemElement.getChild("description");
            Element itemLink = itemElement.getChild("link");
            Element itemCategory = itemElement.getChild("category");
            Element itemDate = itemElement.getChild("pubDate");
            // dc:creator and content:encoded are matched by namespace URI, not by prefix, so a
            // feed that binds other prefixes to these URIs still matches.
            Element itemAuthor = itemElement.getChild("http://purl.org/dc/elements/1.1/", "creator");
            Element itemGuid = itemElement.getChild("guid");
            Element itemEncodedCotent = itemElement.getChild("http://purl.org/rss/1.0/modules/content/", "encoded");

            channelElement.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    // Assigns the field, not the local in parse; every channel listener below
                    // writes to this object.
                    Handler.this.channel = new Channel();
                }
            });

            // Channel text listeners rely on the channel start having run, which holds because
            // these elements sit inside channel.
            channelTitle.setEndTextElementListener(new EndTextElementListener() {
                public void end(String body) {
                    Handler.this.channel.setTitle(body);
                    Log.d(TAG, "Channel Title: " + Handler.this.channel.getTitle());
                }
            });

            channelDescription.setEndTextElementListener(new EndTextElementListener() {
                public void end(String body) {
                    Handler.this.channel.setDescription(body);
                    Log.d(TAG, "Channel Descirption: " + Handler.this.channel.getDescription());
                }
            });

            channelLink.setEndTextElementListener(new EndTextElementListener() {
                public void end(String body) {
                    Handler.this.channel.setLink(body);
                    Log.d(TAG, "Channel Link:" + Handler.this.channel.getLink());
                }
            });


            channelLastBuildDate.setEndTextElementListener(new EndTextElementListener() {
                public void end(String body) {
                    Handler.this.channel.setLastBuildDateString(body);
                    Log.d(TAG, "Channel LastBuild Date:" + Handler.this.channel.getLastBuildDate());
                }
            });

            itemElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    int i = 0;
                    item = new Item();
                    Log.d(TAG, "Retrieving new Item with id: " + i);
                    i++;
                }
            });

            // Runs after all of the channel's items have ended, so the channel receives the full
            // list built during this parse.
            channelElement.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    Log.d(TAG, "Reached the end of the channel, closing up by adding a list");
                    Handler.this.channel.setItems(items);
                    Log.d(TAG, "Number of elements added to the channel are:" + items.size());
                }
            });

            itemElement.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Adds the Item created at the matching start, after all of its child text
                    // listeners have run.
                    items.add(item);
                    Log.d(TAG, "Successfully added new item");
                }
            });

            itemTitle.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setTitle(body);
                    Log.d(TAG, "Title of item: " + item.getTitle());
                }
            });

            itemLink.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setLink(body);
                    Log.d(TAG, "Link of item:" + item.getLink());
                }
            });

            itemEncodedCotent.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setContentEncoded(body);
                    Log.d(TAG, "Encoded Content: " + item.getContentEncoded());
                }
            });

            itemDescription.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setDescription(body);
                    Log.d(TAG, "Description of item: " + item.getDescription());
                }
            });

            itemDate.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setPubDateString(body);
                    Log.d(TAG, "Date of item: " + item.getPubDate());
                }
            });

            itemAuthor.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setDcCreator(body);
                    Log.d(TAG, "Author of item: " + item.getDcCreator());
                }
            });

            itemGuid.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    item.setGuid(body);
                    Log.d(TAG, "Guid of item: " + item.getGuid());
                }
            });

            try {
                URL url = new URL(url_path);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // Waits at most 10,000 ms (10 s) for the connection.
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // The status is only logged; an error status makes getInputStream throw
                // IOException, so parse returns null.
                int response = conn.getResponseCode();
                Log.d("SERVER_RESPONSE", "The response is: " + response);

                try (InputStream is = conn.getInputStream()) {
                    // The stream is parsed with UTF-8 given as its encoding, and
                    // try-with-resources closes it after parsing or on an error.
                    Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
                }
                Log.d(TAG, "Successfully passed the xml file from online.");
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (SAXException e) {
                e.printStackTrace();
                return null;
            }
            // With no channel element in the document the field is still null here, so null is
            // returned.
            channel = this.channel;
        } catch (Exception e) {
            // Any other exception leaves the local null, so the method returns null in that case
            // too.
            e.printStackTrace();
        }
        return channel;
    }
}
