package soccer.tutor.reader.data_models;

/**
 * One side-menu row: its label and the drawable id of its icon.
 */
public class MenuItem {
	private String text;
	private Integer icon;

	/**
	 * Both values are fixed at construction, since the class has no setters.
	 */
	public MenuItem(String text, Integer icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Integer getIcon() {
		return icon;
	}
}
