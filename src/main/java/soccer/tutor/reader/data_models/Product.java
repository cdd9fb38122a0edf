/*
 * Serializable holder for a product's catalogue data and local file state; price, previewFile and
 * storeUrl are not written to the database.
 */
package soccer.tutor.reader.data_models;

import java.io.Serializable;

public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String title;

    public String imageURL;

    public String imagePath;

    public String price;

    public String desc;

    public String fileName;

    public String filePath;

    public String downloadType;

    public String previewFile;

    public String contentType;

    /**
     * Starts false; when read back from the database it stays true only if the file at filePath
     * still exists.
     */
    public boolean isDownloaded = false;

    public String storeUrl;
    
}
