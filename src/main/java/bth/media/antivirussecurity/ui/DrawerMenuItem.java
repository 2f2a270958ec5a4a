package bth.media.antivirussecurity.ui;

/**
 * One drawer row: its icon's drawable id.
 */
public class DrawerMenuItem {
    public int icon;

    public DrawerMenuItem(int icon) {
        this.icon = icon;
    }
}
