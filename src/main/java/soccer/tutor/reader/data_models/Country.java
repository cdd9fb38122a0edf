/*
 * Immutable pair of an id and a display label, both fixed at construction.
 */
package soccer.tutor.reader.data_models;

public class Country {
    public final String id;

    public final String label;

    public Country(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
