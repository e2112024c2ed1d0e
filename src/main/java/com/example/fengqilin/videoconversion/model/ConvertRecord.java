/*
 * Holds one converted file's path, name, duration, size, last-modified time and an extra string,
 * and can be passed through Android Parcels. writeToParcel and CREATOR must keep the same field
 * order, or a record would come back with values shifted between fields.
 */
package com.example.fengqilin.videoconversion.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvertRecord implements Parcelable
{
	private String filePath;
	private String fileName;
	private long duration;
	private long size;
	private long lastModified;
	/**
	 * The empty default is always replaced by the constructor argument, even when that argument is
	 * null.
	 */
	private String extra = "";
	public static final Parcelable.Creator<ConvertRecord> CREATOR = new Parcelable.Creator<ConvertRecord>()
	{
		// Reads in the order written: two strings, three longs, then one string, which is also the
		// constructor's argument order.
		public ConvertRecord createFromParcel(Parcel source)
		{
			return new ConvertRecord(
					source.readString(),
					source.readString(),
					source.readLong(),
					source.readLong(),
					source.readLong(),
					source.readString());
		}

		public ConvertRecord[] newArray(int size)
		{
			return new ConvertRecord[size];
		}
	};

	public ConvertRecord(String filePath, String fileName, long duration, long size, long lastModified, String extra) {
		this.filePath = filePath;
		this.fileName = fileName;
		this.duration = duration;
		this.size = size;
		this.lastModified = lastModified;
		this.extra = extra;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Returns 0 because only strings and longs are written, with no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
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

	public String getExtra() {
		return this.extra;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.filePath);
		dest.writeString(this.fileName);
		dest.writeLong(this.duration);
		dest.writeLong(this.size);
		dest.writeLong(this.lastModified);
		dest.writeString(this.extra);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLastModified() {
		return this.lastModified;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
