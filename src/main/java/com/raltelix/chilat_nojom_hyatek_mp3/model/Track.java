package com.raltelix.chilat_nojom_hyatek_mp3.model;

/**
 * Plain data holder for one of the maker's other apps; its three flags default to false until set.
 */
public class Track {
	private String description;
	private String iconUrl;
	private String title;
	private String backgroundUrl;
	private boolean popup;
	private boolean inInterstitial;
	/**
	 * The package name and the other string fields stay null until their setters are called.
	 */
	private String packageName;
	private boolean inBanner;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPopup(boolean popup) {
		this.popup = popup;
	}

	public boolean isPopup() {
		return popup;
	}

	public String getDescription() {
		return description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setInBanner(boolean inBanner) {
		this.inBanner = inBanner;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInInterstitial(boolean inInterstitial) {
		this.inInterstitial = inInterstitial;
	}

	public boolean isInBanner() {
		return inBanner;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public boolean isInInterstitial() {
		return inInterstitial;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}
}
