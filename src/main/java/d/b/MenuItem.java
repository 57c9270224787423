package d.b;

/** One row of a desktop menu: its label and icon drawable. */
public class MenuItem {
    public String label;
    public int icon;
}
