package com.raltelix.chilat_nojom_hyatek_mp3.model;

/**
 * Plain data holder for one item in a list; selected, downloaded and favorite default to false
 * until set.
 */
public class Track {
	private String name;
	private String path;
	private String url;
	private String thumbnail;
	private boolean selected;
	private boolean downloaded;
	/**
	 * Category and the other string fields stay null until their setters are called.
	 */
	private String category;
	private boolean favorite;

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getName() {
		return name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getCategory() {
		return category;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
