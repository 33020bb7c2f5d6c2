/*
 * Serializable holder of a title, subtitle and list of strings, all set once in the constructor
 * and read through getters.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category2 implements Serializable {
    private final String subtitle;
    private final String title;
    private final ArrayList<String> items;

    public Category2(String category, String subtitle, ArrayList<String> items) {
        // The constructor's category argument becomes the title.
        title = category;
        this.subtitle = subtitle;
        // The list is kept by reference, so later caller changes show through getItems.
        this.items = items;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
