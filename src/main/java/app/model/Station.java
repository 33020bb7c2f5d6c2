/*
 * Serializable radio station record built through one fourteen-argument constructor and partly
 * updated later through setters. Id, country, logo URL and art URL are final; position, region,
 * contact details, favorite flag, note, last-played value and ratings can change after
 * construction.
 */
package app.model;

import java.io.Serializable;

public class Station implements Serializable {
	private final String stationId;
    private final String country;
    /**
     * The constructor never sets this, so it stays null until setLastPlayed is called.
     */
    private String lastPlayed;
    private final String logoUrl;
    private String name;
    /**
     * The constructor always assigns position, so this "0" is replaced by whatever argument is
     * passed, null included.
     */
    private String position = "0";
	private String region;
	private String streamUrl;
	private final String artUrl;
    /**
     * Starts as an empty string rather than null, since the constructor never sets it.
     */
    private String note = "";
    /**
     * Boxed Boolean taken straight from the constructor, so it may be null; unboxing a null
     * getFavorite result throws.
     */
    private Boolean favorite;
    private String website;
	private String phone;
	private String description;
	private String email;
	private String genre;
    private Boolean defaultFavorite = false;

	/**
	 * Thirteen String parameters followed by a Boolean, in an order unlike the field order; a
	 * swapped pair still compiles, so check every caller when changing it.
	 */
	public Station(String stationId, String name, String streamUrl, String artUrl, String description,
                   String website, String phone, String country, String logoUrl, String region,
                   String position, String email, String genre, Boolean favorite)
    {
		this.stationId = stationId;
		this.name = name;
		this.streamUrl = streamUrl;
		this.artUrl = artUrl;
		this.description = description;
		this.website = website;
		this.phone = phone;
		this.country = country;
		this.logoUrl = logoUrl;
		this.region = region;
		this.position = position;
		this.email = email;
		this.genre = genre;
		this.favorite = favorite;
	}

	public String getArtUrl() {
		return artUrl;
	}

	public String getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getGenre() { return genre; }

	public void setPosition(String position) {
		this.position = position;
	}

	public String getStationId() {
		return stationId;
	}

	public String getWebsite() {
		return website;
	}

	public String getPhone() {
		return phone;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public String getLastPlayed() {
		return lastPlayed;
	}

	public void setLastPlayed(String lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Ratings are strings defaulting to "0" and are set only through their setters, never by the
	 * constructor.
	 */
	private String totalRate = "0";
	private String userRating = "0";

	public String getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(String totalRate) {
		this.totalRate = totalRate;
	}

	public String getUserRating() {
		return userRating;
	}

	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}
}
