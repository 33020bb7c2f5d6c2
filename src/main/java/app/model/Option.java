/*
 * Mutable pair of a label and a boxed selected flag; the constructor takes the flag first.
 */
package app.model;

public class Option {
    public String label;
    public Boolean selected;

    public Option(Boolean selected, String label) {
        this.label = label;

        this.selected = selected;
    }
}
