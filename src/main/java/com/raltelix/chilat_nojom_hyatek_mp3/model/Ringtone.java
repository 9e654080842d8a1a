package com.raltelix.chilat_nojom_hyatek_mp3.model;

/**
 * Plain data holder for one ringtone entry; playing and selected start false.
 */
public class Ringtone {
	private String path;
	private String title;
	private String artist;
	/**
	 * Defaults to 0 when never set.
	 */
	private int duration;
	private boolean selected;
	private boolean playing;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getArtist() {
		return artist;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isSelected() {
		return selected;
	}
}
