/*
 * Serializable triple of id, name and image URL; PlaylistListTask builds one per playlist from the
 * API's id, name and image keys.
 */
package app.model;

import java.io.Serializable;

public class Category3 implements Serializable {
    private final String id;
    private final String name;
    private final String imageUrl;

    public Category3(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
