/*
 * Holds a resolution choice with a pixel width and height. All three can be changed through
 * setters, and width is also a public field that callers can write directly.
 */
package com.example.fengqilin.videoconversion.model;

public class VideoSize
{
	public enum VideoResolution
	{
		SIZE_640X480, SIZE_480X640,
		SIZE_720X480, SIZE_480X720,
		SIZE_960X540, SIZE_540X960,
		SIZE_800X800, SIZE_1280X720,
		SIZE_720X1280, SIZE_1366X768,
		SIZE_1600X1024, SIZE_1920X1080,
		SIZE_160X120, SIZE_320X240,
		/**
		 * SIZE_DEFAULT is the only constant that does not name a pixel size.
		 */
		SIZE_128X160, SIZE_DEFAULT;
	}

	private VideoResolution resolution = VideoResolution.SIZE_DEFAULT;
	public int width = -1;
	private int height = -1;

	public VideoSize(VideoResolution resolution, int width, int height)
	{
		this.resolution = resolution;
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	public VideoResolution getResolution() {
		return this.resolution;
	}

	public void setResolution(VideoResolution resolution) {
		this.resolution = resolution;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
