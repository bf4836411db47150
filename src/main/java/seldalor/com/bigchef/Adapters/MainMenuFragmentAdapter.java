/*
 * Supplies the main menu pager's fragments by position and remembers the menu tab's fragment so
 * that callers can reach it. FragmentPagerAdapter calls getItem only when it needs to create the
 * fragment for a position, so lastMenuFragment stays null until the menu page is first made.
 */
package seldalor.com.bigchef.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import seldalor.com.bigchef.Fragments.HomeFragment;
import seldalor.com.bigchef.Fragments.MenuFragment;
import seldalor.com.bigchef.Fragments.NotificationsFragment;
import seldalor.com.bigchef.Fragments.ProfileFragment;

/**
 * The main menu's four tabs in order: home, menu, notifications, profile.
 */
public class MainMenuFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Replaced each time getItem creates position 1 again.
     */
    private MenuFragment lastMenuFragment;

    public MainMenuFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                lastMenuFragment = new MenuFragment();
                return lastMenuFragment;
            case 2:
                return new NotificationsFragment();
            // Any position other than 0 to 2 lands here, so 3, and anything beyond it, gives the
            // profile fragment.
            default:
                return new ProfileFragment();
        }
    }

    /**
     * The menu tab's fragment, once the pager has made it.
     */
    public MenuFragment getLastMenuFragment() {
        return lastMenuFragment;
    }
}
