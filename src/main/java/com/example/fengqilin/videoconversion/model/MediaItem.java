package com.example.fengqilin.videoconversion.model;

/**
 * Plain holder for one media entry. No setters exist for size, duration or dateAdded, so only name
 * and path can change after construction.
 */
public class MediaItem
{
	private String name = "";
	private String path = "";
	private long size;
	private long dateAdded;
	private long duration;

	/**
	 * The argument order is duration then dateAdded, which differs from the field order.
	 * Positional callers must follow this signature.
	 */
	public MediaItem(String name, String path, long size, long duration, long dateAdded) {
		this.name = name;
		this.path = path;
		this.size = size;
		this.duration = duration;
		this.dateAdded = dateAdded;
	}

	public long getDuration() {
		return this.duration;
	}

	public long getDateAdded() {
		return this.dateAdded;
	}

	public String getPath() {
		return this.path;
	}

	public String getName() {
		return this.name;
	}

	public long getSize() {
		return this.size;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}
}
