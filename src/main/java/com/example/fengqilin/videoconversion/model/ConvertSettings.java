/*
 * Mutable set of audio conversion options, each held as an enum value. It starts as M4A at 44100
 * Hz and 32 kbps, with segmenting and trimming both set to CLOSE. The setters store any value,
 * null included, without checks.
 */
package com.example.fengqilin.videoconversion.model;

public class ConvertSettings
{
	public enum TrimDuration
	{
		/**
		 * Both duration enums have the same six constants, so code that switches on them must
		 * handle CLOSE as well as the five timed values.
		 */
		T1s, T2s, T3s, T4s, T5s, CLOSE,
	}

	public enum SegmentDuration
	{
		T1s, T2s, T3s, T4s, T5s, CLOSE,
	}

	/**
	 * This enum and SampleRate list their constants from lowest to highest, so their ordinal order
	 * follows the number in each name.
	 */
	public enum AudioBitrate {
		AB32kbps, AB96kbps, AB128kbps, AB160kbps, AB192kbps,
		AB224kbps, AB320kbps;
	}

	public enum SampleRate {
		AR8000Hz, AR11025Hz, AR22050Hz, AR32000Hz, AR44100Hz, AR48000Hz;
	}

	public enum AudioFormat {
		MP3, M4A, WAV, AAC, FLAC;
	}

	private AudioFormat format = AudioFormat.M4A;
	private SampleRate sampleRate = SampleRate.AR44100Hz;
	private AudioBitrate bitrate = AudioBitrate.AB32kbps;

	private SegmentDuration segmentDuration = SegmentDuration.CLOSE;
	private TrimDuration trimDuration = TrimDuration.CLOSE;

	public AudioBitrate getBitrate() {
		return this.bitrate;
	}

	public SampleRate getSampleRate() {
		return this.sampleRate;
	}

	public AudioFormat getFormat() {
		return this.format;
	}

	public SegmentDuration getSegmentDuration() {
		return this.segmentDuration;
	}

	public TrimDuration getTrimDuration() {
		return this.trimDuration;
	}

	public void setFormat(AudioFormat format) {
		this.format = format;
	}

	public void setSampleRate(SampleRate sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setBitrate(AudioBitrate bitrate) {
		this.bitrate = bitrate;
	}

	public void setSegmentDuration(SegmentDuration segmentDuration) {
		this.segmentDuration = segmentDuration;
	}

	public void setTrimDuration(TrimDuration trimDuration) {
		this.trimDuration = trimDuration;
	}
}
