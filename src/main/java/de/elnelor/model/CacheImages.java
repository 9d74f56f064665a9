package de.elnelor.model;

/**
 * Model for one cacheimages row, with one field per column.
 */
public class CacheImages {

	/**
	 * id is a boxed Long and stays null until set.
	 */
	private Long id;

	private String cachename;

	/**
	 * The foreign keys are primitive longs, so they read 0 when never set, not null.
	 */
	private long fkitemid;

	private String urlsourceaddress;
	
	private long fkcategoryid;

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
	 * @param cachename
	 *            The cachename to set.
	 */
	public void setCacheName(final String cachename) {
		this.cachename = cachename;
	}

	/**
	 * @return the cachename.
	 */
	public String getCacheName() {
		return cachename;
	}

	/**
	 * @param fkitemid
	 *            The fkitemid to set.
	 */
	public void setFkItemId(final long fkitemid) {
		this.fkitemid = fkitemid;
	}

	/**
	 * @return the fkitemid.
	 */
	public long getFkItemId() {
		return fkitemid;
	}

	/**
	 * @param urlsourceaddress
	 *            The urlsourceaddress to set.
	 */
	public void setUrlSourceAddress(final String urlsourceaddress) {
		this.urlsourceaddress = urlsourceaddress;
	}

	/**
	 * @return the urlsourceaddress.
	 */
	public String getUrlSourceAddress() {
		return urlsourceaddress;
	}

	/**
	 * @param fkcategoryid
	 *            The fkcategoryid to set.
	 */
	public void setFkCategoryId(final long fkcategoryid) {
		this.fkcategoryid = fkcategoryid;
	}

	/**
	 * @return the fkcategoryid.
	 */
	public long getFkCategoryId() {
		return fkcategoryid;
	}
}
