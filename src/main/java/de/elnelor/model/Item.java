package de.elnelor.model;

import java.util.Date;
import java.util.List;

/**
 * Model-Class for Items.
 * Has some extra fields for additional data.
 * 
 */
public class Item {

	/**
	 * id is a boxed Long and stays null until set. The other numeric columns are primitives that
	 * read 0 when unset.
	 */
	private Long id;

	private String title;

	private String link;

	private String comments;

	/**
	 * pubdate is a long stored in an INTEGER column. It is separate from pubDateDate and
	 * pubDateString.
	 */
	private long pubdate;

	private String description;

	private String contentencoded;

	private String slashcomments;

	private String wfwcomments;

	/**
	 * Holds the _id of the owning channel row. It is 0 when never set.
	 */
	private long fkchannelid;

	private String guid;

	private String dccreator;
	
	/**
	 * isread and isnew are kept as longs to match their INTEGER columns, not as booleans.
	 */
	private long isread;
	
	private long isnew;
	
// Additional data.
	private Long itemPosition;
	
	/**
	 * Neither list is an item column. Their rows live in their own tables and point back through
	 * fkitemid. Both stay null until set.
	 */
	private List<CacheImages> cacheImages;
	
	private List<Category> categories;
	
	/**
	 * pubDateDate and pubDateString are not persisted. None of the setters keep them in step with
	 * pubdate or with each other.
	 */
	private Date pubDateDate;
	
	private String pubDateString;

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
	 * @param pubDateDate
	 *            The pubDateDate to set.
	 */
	public void setPubDateDate(final Date pubDateDate) {
		this.pubDateDate = pubDateDate;
	}

	/**
	 * @return the pubDateDate.
	 */
	public Date getPubDateDate() {
		// Returns the stored Date itself. Date is mutable, so changing it also changes this Item's
		// value.
		return pubDateDate;
	}
	
	/**
	 * @param categories
	 *            The categories to set.
	 */
	public void setCategories(final List<Category> categories) {
		this.categories = categories;
	}

	/**
	 * @return the categories.
	 */
	public List<Category> getCategories() {
		return categories;
	}
	
	/**
	 * @param cacheImages
	 *            The cacheImages to set.
	 */
	public void setCacheImages(final List<CacheImages> cacheImages) {
		this.cacheImages = cacheImages;
	}

	/**
	 * @return the cacheImages.
	 */
	public List<CacheImages> getCacheImages() {
		return cacheImages;
	}	
	
	/**
	 * @param itemPosition
	 *            The itemPosition to set.
	 */
	public void setItemPosition(final Long itemPosition) {
		this.itemPosition = itemPosition;
	}

	/**
	 * @return the itemPosition.
	 */
	public Long getItemPosition() {
		// itemPosition has no column in ItemTable and is null until set.
		return itemPosition;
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
	 * @param comments
	 *            The comments to set.
	 */
	public void setComments(final String comments) {
		this.comments = comments;
	}

	/**
	 * @return the comments.
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param pubdate
	 *            The pubdate to set.
	 */
	public void setPubDate(final long pubdate) {
		this.pubdate = pubdate;
	}

	/**
	 * @return the pubdate.
	 */
	public long getPubDate() {
		return pubdate;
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
	 * @param contentencoded
	 *            The contentencoded to set.
	 */
	public void setContentEncoded(final String contentencoded) {
		this.contentencoded = contentencoded;
	}

	/**
	 * @return the contentencoded.
	 */
	public String getContentEncoded() {
		return contentencoded;
	}

	/**
	 * @param slashcomments
	 *            The slashcomments to set.
	 */
	public void setSlashComments(final String slashcomments) {
		this.slashcomments = slashcomments;
	}

	/**
	 * @return the slashcomments.
	 */
	public String getSlashComments() {
		return slashcomments;
	}

	/**
	 * @param wfwcomments
	 *            The wfwcomments to set.
	 */
	public void setWfwComments(final String wfwcomments) {
		this.wfwcomments = wfwcomments;
	}

	/**
	 * @return the wfwcomments.
	 */
	public String getWfwComments() {
		return wfwcomments;
	}

	/**
	 * @param fkchannelid
	 *            The fkchannelid to set.
	 */
	public void setFkChannelId(final long fkchannelid) {
		this.fkchannelid = fkchannelid;
	}

	/**
	 * @return the fkchannelid.
	 */
	public long getFkChannelId() {
		return fkchannelid;
	}

	/**
	 * @param guid
	 *            The guid to set.
	 */
	public void setGuid(final String guid) {
		this.guid = guid;
	}

	/**
	 * @return the guid.
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * @param dccreator
	 *            The dccreator to set.
	 */
	public void setDcCreator(final String dccreator) {
		this.dccreator = dccreator;
	}

	/**
	 * @return the dccreator.
	 */
	public String getDcCreator() {
		return dccreator;
	}
	
	/**
	 * @param isread
	 *            The isread to set.
	 */
	public void setIsRead(final long isread) {
		this.isread = isread;
	}

	/**
	 * @return the isread.
	 */
	public long getIsRead() {
		return isread;
	}

	
	/**
	 * @param isnew
	 *            The isnew to set.
	 */
	public void setIsNew(final long isnew) {
		this.isnew = isnew;
	}

	/**
	 * @return the isnew.
	 */
	public long getIsNew() {
		return isnew;
	}	
}
