/*
 * Immutable, serializable album record built by AlbumSearchTask.parseAlbum from id, name, image,
 * thumb and artist strings.
 */
package app.model;

import java.io.Serializable;

public class Album implements Serializable {
    private final String id;
    private final String name;
    private final String image;
    private final String thumb;
    private final String artist;

    public Album(String id, String name, String image, String thumb, String artist) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
        this.artist = artist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the image field; the getter's name differs from the field's.
     */
    public String getImageUrl() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getArtist() {
        return artist;
    }
}
