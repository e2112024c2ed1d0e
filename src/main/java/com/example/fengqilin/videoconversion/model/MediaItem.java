package com.example.fengqilin.videoconversion.model;

/**
 * Plain holder for one media entry. No setters exist for size, duration or dateAdded, so only
 * filePath and fileName can change after construction.
 */
public class MediaItem
{
	private String filePath = "";
	private String fileName = "";
	private long size;
	private long dateAdded;
	private long duration;

	/**
	 * The argument order is duration then dateAdded, which differs from the field order.
	 * Positional callers must follow this signature.
	 */
	public MediaItem(String filePath, String fileName, long size, long duration, long dateAdded) {
		this.filePath = filePath;
		this.fileName = fileName;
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

	public String getFileName() {
		return this.fileName;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public long getSize() {
		return this.size;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
