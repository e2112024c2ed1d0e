/*
 * Immutable set of a file extension, a name and an audio-or-video type, fixed in the constructor
 * with no setters.
 */
package com.example.fengqilin.videoconversion.model;

public class FormatInfo
{
	public static enum MediaType2 {
		AUDIO,
		VIDEO;
	}

	private String extension;
	private String name;
	private MediaType2 type;

	public FormatInfo(String extension, String name, MediaType2 mediaType)
	{
		this.type = mediaType;
		this.name = name;
		this.extension = extension;
	}

	public MediaType2 getType() {
		return this.type;
	}

	public String getName() {
		return this.name;
	}

	public String getExtension() {
		return this.extension;
	}
}
