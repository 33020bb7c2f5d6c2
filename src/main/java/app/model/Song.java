/*
 * Serializable track record in which artist and album are fixed at construction, while title,
 * thumbnail and duration can be replaced through setters.
 */
package app.model;

import java.io.Serializable;

public class Song implements Serializable {

	private final String artist;
	private final String album;
	private String title;
	/**
	 * Not final, but no method changes it, so it keeps its constructor value.
	 */
	private String trackId;
    private String duration;
    private String thumbnail;

    /**
     * Argument order differs from field order: trackId, duration, title, thumbnail, artist, album;
     * swapping two adjacent strings still compiles.
     */
    public Song(String trackId, String duration, String title, String thumbnail, String artist, String album) {
        this.trackId = trackId;
        this.duration = duration;
        this.title = title;
        this.thumbnail = thumbnail;
        this.artist = artist;
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
		return title;
	}
	public String getTrackId() {
		return trackId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public String getAlbum() {
        return album;
    }

    public String getThumbnail() {
		return thumbnail;
	}

	public String getDuration() {
		return duration;
	}

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
