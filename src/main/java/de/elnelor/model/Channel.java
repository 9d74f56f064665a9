package de.elnelor.model;

import java.util.List;

/**
 * Model for one channel row. It also has items, itemCount and two date strings that have no column
 * in ChannelTable.
 */
public class Channel {

	private Long id;

	private String title;

	private String link;

	private String description;

	/**
	 * lastbuilddate and lastloaddate are longs stored in INTEGER columns. They are 0 when never
	 * set.
	 */
	private long lastbuilddate;

	private String updateperiod;

	/**
	 * updatefrequency is a long, while updateperiod is a String.
	 */
	private long updatefrequency;

	private String generator;

	private String rssurl;

	private String name;

	private long lastloaddate;

	private String edition;
	
	/**
	 * items is not persisted and stays null until setItems is called.
	 */
	private List<Item> items;
	
	/**
	 * itemCount is set on its own and is never derived from items.size(), so the two can disagree.
	 */
	private int itemCount;
	
	private String pubDateString;
	
	/**
	 * Setting lastBuildDateString does not change lastbuilddate, and setting lastbuilddate does
	 * not change this string.
	 */
	private String lastBuildDateString;

	/**
	 * @param pubDateString
	 *            The pubDateString to set.
	 */
	public void setPubDateString(final String pubDateString) {
		this.pubDateString = pubDateString;
	}

	/**
	 * @return the pubDateString.
	 */
	public String getPubDateString() {
		return pubDateString;
	}
	
	/**
	 * @param lastBuildDateString
	 *            The lastBuildDateString to set.
	 */
	public void setLastBuildDateString(final String lastBuildDateString) {
		this.lastBuildDateString = lastBuildDateString;
	}

	/**
	 * @return the lastBuildDateString.
	 */
	public String getLastBuildDateString() {
		return lastBuildDateString;
	}
	
	/**
	 * @param items
	 *            The items to set.
	 */
	public void setItems(final List<Item> items) {
		this.items = items;
	}

	/**
	 * @return the items.
	 */
	public List<Item> getItems() {
		// Returns the same list passed to setItems, so changes made through it show up in this
		// Channel.
		return items;
	}
	
	/**
	 * @param itemCount
	 *            The itemCount to set.
	 */
	public void setItemCount(final int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * @return the itemCount.
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * @return the id.
	 */
	public Long getId() {
		return id;
	}
	
	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * @return the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param link
	 *            The link to set.
	 */
	public void setLink(final String link) {
		this.link = link;
	}

	/**
	 * @return the link.
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param lastbuilddate
	 *            The lastbuilddate to set.
	 */
	public void setLastBuildDate(final long lastbuilddate) {
		this.lastbuilddate = lastbuilddate;
	}

	/**
	 * @return the lastbuilddate.
	 */
	public long getLastBuildDate() {
		return lastbuilddate;
	}

	/**
	 * @param updateperiod
	 *            The updateperiod to set.
	 */
	public void setUpdatePeriod(final String updateperiod) {
		this.updateperiod = updateperiod;
	}

	/**
	 * @return the updateperiod.
	 */
	public String getUpdatePeriod() {
		return updateperiod;
	}

	/**
	 * @param updatefrequency
	 *            The updatefrequency to set.
	 */
	public void setUpdateFrequency(final long updatefrequency) {
		this.updatefrequency = updatefrequency;
	}

	/**
	 * @return the updatefrequency.
	 */
	public long getUpdateFrequency() {
		return updatefrequency;
	}

	/**
	 * @param generator
	 *            The generator to set.
	 */
	public void setGenerator(final String generator) {
		this.generator = generator;
	}

	/**
	 * @return the generator.
	 */
	public String getGenerator() {
		return generator;
	}

	/**
	 * @param rssurl
	 *            The rssurl to set.
	 */
	public void setRssUrl(final String rssurl) {
		this.rssurl = rssurl;
	}

	/**
	 * @return the rssurl.
	 */
	public String getRssUrl() {
		return rssurl;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param lastloaddate
	 *            The lastloaddate to set.
	 */
	public void setLastLoadDate(final long lastloaddate) {
		this.lastloaddate = lastloaddate;
	}

	/**
	 * @return the lastloaddate.
	 */
	public long getLastLoadDate() {
		return lastloaddate;
	}

	/**
	 * @param edition
	 *            The edition to set.
	 */
	public void setEdition(final String edition) {
		this.edition = edition;
	}

	/**
	 * @return the edition.
	 */
	public String getEdition() {
		return edition;
	}
}
