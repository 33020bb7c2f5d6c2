/*
 * Serializable artist record with final id, name, image and thumb strings, as collected into the
 * artist lists of the home and search tasks.
 */
package app.model;

import java.io.Serializable;

public class Artist implements Serializable {
    private final String id;
    private final String name;
    private final String image;
    private final String thumb;

    public Artist(String id, String name, String image, String thumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }
}
