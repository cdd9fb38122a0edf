/*
 * Mutable holder for a user's account details, plus a status code that starts at 0 and a message
 * that starts null.
 */
package soccer.tutor.reader.data_models;

public class LoginDetails {
    /**
     * DBInteraction parses this with Integer.parseInt when saving products, so it must hold an
     * integer.
     */
    public String userid;
    public String firstName;
    public String emailId;
    public String password;
    public String countryName;
    public String countryId;
    public String contentType;
    public String langCode;

    public int statusCode = 0;
    public String message = null;

}
