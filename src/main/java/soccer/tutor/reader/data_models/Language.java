/*
 * Mutable holder for a language's code, name, flag image URL and default flag.
 */
package soccer.tutor.reader.data_models;

public class Language {
    public String code;

    public String name;

    public String flagURL;

    public boolean isDefault;
}
