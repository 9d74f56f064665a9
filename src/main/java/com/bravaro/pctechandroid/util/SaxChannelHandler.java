/*
 * Collects each element's text in one buffer and acts when the element ends: inside an item, name
 * and text go to itemElement; outside, once a channel element has opened, they fill that channel's
 * fields. The inItem flag alone keeps an item's title or link from overwriting the channel's, and
 * the protected channel lets a subclass attach items.
 */
package com.bravaro.pctechandroid.util;

import de.elnelor.model.Channel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the channel header of an RSS 2.0 feed: title, link, description, lastBuildDate,
 * sy:updatePeriod, sy:updateFrequency and generator. Items are passed to itemElement, which
 * ignores them here.
 */
public class SaxChannelHandler extends DefaultHandler {

	protected Channel channel;

	private boolean inItem;

	private final StringBuilder text = new StringBuilder();

	/**
	 * @return the parsed channel, or null when the document had no channel element.
	 */
	public Channel getChannel() {
		return channel;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every start leaves an element only the text after its last child; characters
		// may arrive in several calls per run, hence the appending.
		text.setLength(0);
		if (qName.equals("channel")) {
			channel = new Channel();
		} else if (qName.equals("item")) {
			inItem = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		text.setLength(0);
		if (inItem) {
			// The item's own end turns the flag off and is still passed on, so a subclass sees
			// "item" last for every item.
			inItem = !qName.equals("item");
			itemElement(qName, value);
		} else if (channel != null) {
			channelElement(qName, value);
		}
	}

	/**
	 * Called at the end of each element inside an item, and of the item itself.
	 */
	protected void itemElement(String name, String value) {
	}

	private void channelElement(String name, String value) {
		if (name.equals("title")) {
			channel.setTitle(value);
		} else if (name.equals("link")) {
			channel.setLink(value);
		} else if (name.equals("description")) {
			channel.setDescription(value);
		} else if (name.equals("lastBuildDate")) {
			channel.setLastBuildDateString(value);
			channel.setLastBuildDate(Helper.convertDateToLong(value));
		} else if (name.equals("sy:updatePeriod")) {
			channel.setUpdatePeriod(value);
		} else if (name.equals("sy:updateFrequency")) {
			// A value that is not a whole number makes parseLong throw NumberFormatException,
			// which ends the parse.
			channel.setUpdateFrequency(Long.parseLong(value));
		} else if (name.equals("generator")) {
			channel.setGenerator(value);
		}
	}
}
