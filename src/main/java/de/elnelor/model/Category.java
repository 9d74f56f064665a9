/*
 * Plain bean with a getter and setter for each of id, name and fkitemid; SaxHandler sets only the
 * name.
 */
package de.elnelor.model;

/**
 * Model for one category row, with one field per column.
 */
public class Category {

	/**
	 * id is a boxed Long and stays null until set.
	 */
	private Long id;

	private String name;

	/**
	 * A primitive long, so it reads 0 until setFkItemId is called, unlike id.
	 */
	private long fkitemid;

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
}
