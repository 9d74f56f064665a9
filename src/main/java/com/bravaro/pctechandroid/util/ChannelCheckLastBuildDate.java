/*
 * Fetches a channel's RSS feed over HTTP and reads only rss/channel/lastBuildDate, returning that
 * raw text. The result is null when the request or parsing fails or the element is absent. The
 * feed URL comes from the Channel given to the constructor and is read before parsing starts.
 */
package com.bravaro.pctechandroid.util;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import de.elnelor.model.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelCheckLastBuildDate extends DefaultHandler {

    private static String TAG = ChannelCheckLastBuildDate.class.getName();
    private Channel channel;
    private String channelBuildDate;

    public ChannelCheckLastBuildDate(Channel channel) {
        this.channel = channel;
    }

    /**
     * The SAX listeners are registered before the stream is opened. When the channel element
     * starts, the field is replaced by a fresh Channel, so the build date is stored on that new
     * object and not on the Channel passed in.
     */
    public String parse() {
        String s = null;
        try {
            final RootElement root = new RootElement("rss");

            final Element channelElement = root.getChild("channel");

            final Element channelLastBuildDate = channelElement.getChild("lastBuildDate");

            channelElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    channel = new Channel();
                }
            });

            channelLastBuildDate.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    channel.setLastBuildDateString(body);
                    Log.d(TAG, "Channel LastBuild Date:" + channel.getLastBuildDate());
                    channelBuildDate = body;
                }
            });

            try {
                URL feedUrl = new URL(channel.getRssUrl());

                HttpURLConnection conn = (HttpURLConnection) feedUrl.openConnection();

                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // The status code is only logged; for error statuses
                // HttpURLConnection.getInputStream throws an IOException, which makes parse return
                // null.
                int response = conn.getResponseCode();
                Log.d("SERVER_RESPONSE", "The response is: " + response);

                try (InputStream is = conn.getInputStream()) {
                    Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
                }
                Log.d(TAG, "Successfully passed the xml file from online.");
            } catch (IOException e) {
                e.printStackTrace();
                return s;
            } catch (SAXException e) {
                e.printStackTrace();
                return s;
            }
            // Stays null when the feed has no lastBuildDate directly under rss/channel.
            s = channelBuildDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }
}
