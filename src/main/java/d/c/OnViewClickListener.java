package d.c;

/** Told when something in a desktop view is tapped or changed, so its owner can react or redraw. */
public interface OnViewClickListener {
    void onItemClick(int type, int itemId);
}
