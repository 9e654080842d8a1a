/*
 * The getters and setters only assign and return values. Path, title and file name stay null, and
 * duration stays 0, until they are set.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.model;

/**
 * Plain data holder for one ringtone entry; repeating and selected start false.
 */
public class Ringtone {
	/**
	 * No setter checks its input, so null strings and negative durations are stored as given.
	 */
	private String path;
	private String title;
	private String fileName;
	private int duration;
	private boolean selected;
	private boolean repeating;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFileName() {
		return fileName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public boolean isSelected() {
		return selected;
	}
}
