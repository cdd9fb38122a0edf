/*
 * Serializable holder for a category's id, title, product count and content type.
 */
package soccer.tutor.reader.data_models;

import java.io.Serializable;

public class Category implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id;
    public String title;
    public int productsCount;
    public String contentType;
}
