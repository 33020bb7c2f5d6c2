/*
 * Serializable record of an id, a name and an image, all final strings with plain getters.
 */
package app.model;

import java.io.Serializable;

public class Category implements Serializable {
    private final String id;
    private final String name;
    private final String image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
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
}
