/*
 * Builds Item objects on top of the channel handler: startElement creates the item list when the
 * channel opens and a fresh Item with an empty category list when an item opens. itemElement then
 * fills that Item until the item's own end adds it to the list.
 */
package com.bravaro.pctechandroid.util;

import de.elnelor.model.Category;
import de.elnelor.model.Item;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads a whole RSS 2.0 feed: the channel header and its items in document order, each item with
 * its categories. A channel without items gets an empty list.
 */
public class SaxHandler extends SaxChannelHandler {

	private Item item;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The superclass must run first, since it creates the channel whose items list is set
		// here.
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals("channel")) {
			channel.setItems(new ArrayList<Item>());
		} else if (qName.equals("item")) {
			item = new Item();
			item.setCategories(new ArrayList<Category>());
		}
	}

	@Override
	protected void itemElement(String name, String value) {
		if (name.equals("item")) {
			channel.getItems().add(item);
		} else if (name.equals("title")) {
			item.setTitle(value);
		} else if (name.equals("link")) {
			item.setLink(value);
		} else if (name.equals("comments")) {
			item.setComments(value);
		} else if (name.equals("pubDate")) {
			item.setPubDateString(value);
			item.setPubDate(Helper.convertDateToLong(value));
		} else if (name.equals("dc:creator")) {
			item.setDcCreator(value);
		} else if (name.equals("category")) {
			// Each category element adds one Category carrying only its name, so an item with
			// three category tags gets three entries.
			Category category = new Category();
			category.setName(value);
			item.getCategories().add(category);
		} else if (name.equals("guid")) {
			item.setGuid(value);
		} else if (name.equals("description")) {
			item.setDescription(value);
		} else if (name.equals("content:encoded")) {
			item.setContentEncoded(value);
		} else if (name.equals("wfw:commentRss")) {
			item.setWfwComments(value);
		} else if (name.equals("slash:comments")) {
			item.setSlashComments(value);
		}
	}
}
