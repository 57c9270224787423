package d.b;

/** One row of a desktop menu: its label and icon drawable. */
public class a_2 {
    public String label;
    public int icon;
}
