package snm.app.editor.model;

/**
 * A drawable with its name: a tool of HomeActivity or a sticker category.
 */
public class IconItem {
    public int icon;
    public String name;

    public IconItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
