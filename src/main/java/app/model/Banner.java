/*
 * Serializable banner record holding an id, a name, a description, an image URL and the songs that
 * HomeDataTask parsed from the banner's songs array.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Banner implements Serializable {
    private final String id;
    private final String name;
    private final String description;
    private final String imageUrl;
    private final ArrayList<Station> songs;

    public Banner(String id, String name, String description, String imageUrl, ArrayList<Station> songs) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        // Keeps the given list itself, so later changes to that list show up here.
        this.songs = songs;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the size as a string; for example, three songs give "3".
     */
    public String getSongCount() {
        return String.valueOf(songs.size());
    }

    public ArrayList<Station> getSongs() {
        return songs;
    }
}
