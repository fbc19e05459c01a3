/*
 * Plain holder for one main-screen tab: its title, its page fragment, and int ids for its selected
 * and unselected icons. The fields stay null or 0 until set, and nothing checks them.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** One tab of the main screen (NatureTabsProvider, INatureTabHelper): its title, page and two icons. */
public class TabItem {
    private String title;
    private Fragment fragment;
    /**
     * Icon ids are plain ints; 0 stands for one that was never set.
     */
    private int selectedIcon;
    private int unselectedIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the instance last set, so each call hands back the same fragment.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public void setUnselectedIcon(int unselectedIcon) {
        this.unselectedIcon = unselectedIcon;
    }
}
