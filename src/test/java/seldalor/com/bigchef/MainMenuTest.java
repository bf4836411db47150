/*
 * Robolectric tests of MainMenuActivity against the place and menu data the stub backend serves.
 * They cover the screen while it loads and a refused session sending the user back to the intro.
 * They also check what the home tab shows and where its links lead, plus the menu tab's
 * categories, item rows and search. Expected texts and counts, such as the Springfield address and
 * the four category rows, come from that backend data.
 */
package seldalor.com.bigchef;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import seldalor.com.bigchef.Activities.IntroActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.MenuItemDetailsActivity;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu's loading, its home tab and its menu tab.
 */
public class MainMenuTest extends AppTestBase {

    @Test
    public void loadsPlaceUserAndTabsWithOnlyTheOrderButton() throws Exception {
        signUp();
        // back before the tabs are built leaves the screen
        MainMenuActivity loading = start(MainMenuActivity.class);
        loading.onBackPressed();
        assertTrue(loading.isFinishing());

        MainMenuActivity menu = loadedMainMenu();
        TabLayout tabs = menu.findViewById(R.id.tab_layout);
        // Four tabs (home, menu, notifications, profile), with home selected first, as the title
        // shows.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", ((TextView) menu.findViewById(R.id.titleText)).getText().toString());
        // With no pre-order, the order button is the one action button shown.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.order_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.pay_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.reset_button).getVisibility());
    }

    @Test
    public void failingPlaceCallLogsOut() {
        // A token the backend does not know makes the loading requests fail, and the screen logs
        // the user out and returns to the intro.
        UserManager.getInstance().setToken("not-a-session");
        MainMenuActivity menu = start(MainMenuActivity.class);
        waitFor(() -> !UserManager.getInstance().isUserLogedIn());
        assertStarted(menu, IntroActivity.class);
    }

    @Test
    public void homeTabShowsPlaceAndHandsOnMailAndMap() throws Exception {
        signUp();
        MainMenuActivity menu = loadedMainMenu();
        assertTrue(((TextView) menu.findViewById(R.id.descriptionText)).getText().toString().startsWith("Big Chef cooks lunch"));
        TextView address = menu.findViewById(R.id.addressText);
        // The address is the street, a newline, then city, state and zip.
        assertEquals("120 Market Street \nSpringfield, IL 62701", address.getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) menu.findViewById(R.id.place_photos_pager)).getAdapter().getCount());

        menu.findViewById(R.id.mailText).performClick();
        // The mail and map links are started through the application context, so the application's
        // shadow records them.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@bigchef.example", mail.getDataString());

        address.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map opens a URI whose scheme-specific part starts with 0,0?q= followed by the
        // address.
        assertTrue(map.getData().getSchemeSpecificPart().startsWith("0,0?q=120 Market Street, Springfield"));
    }

    @Test
    public void menuTabOpensCategoryThenItemDetails() throws Exception {
        signUp();
        MainMenuActivity menu = loadedMainMenu();
        selectTab(menu, 1);
        ListView categories = menu.findViewById(R.id.menu_listview);
        assertEquals(4, categories.getAdapter().getCount());

        // Row 1 is the Starters category; clicking it opens that category's item list.
        View starters = row(categories, 1);
        assertEquals("Starters", ((TextView) starters.findViewById(R.id.header_title)).getText().toString());
        starters.performClick();
        ListView items = menu.findViewById(R.id.menu_items_listview);
        // Three rows: row 0 is a header titled with the category, and the items follow, with
        // Tomato Soup at row 1.
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("Starters", ((TextView) row(items, 0).findViewById(R.id.titleText)).getText().toString());

        row(items, 1).performClick();
        Intent details = assertStarted(menu, MenuItemDetailsActivity.class);
        // From the main menu, the details open in add mode, with the tapped item stored in
        // MenuManager.
        assertTrue(details.getBooleanExtra("add", false) && details.getBooleanExtra("mainMenu", false));
        assertEquals("Tomato Soup", MenuManager.getInstance().getSelectedMenuItem().getTitle());

        // Tapping the header row keeps the menu tab's fragments in place and its title as Menu.
        row(items, 0).performClick();
        assertTrue(!menu.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("Menu", ((TextView) menu.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void searchIgnoresCaseAndShowsNoResultsMessage() throws Exception {
        signUp();
        MainMenuActivity menu = loadedMainMenu();
        selectTab(menu, 1);
        EditText search = menu.findViewById(R.id.search_bar_text);
        ListView items = menu.findViewById(R.id.menu_items_listview);

        // The search ignores case: "cURRY" gives two rows with Chicken Curry at row 1, and the
        // no-results message stays transparent.
        search.setText("cURRY");
        menu.findViewById(R.id.search_bar_icon).performClick();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Chicken Curry", ((TextView) row(items, 1).findViewById(R.id.food_title)).getText().toString());
        assertEquals(0f, menu.findViewById(R.id.no_results_msg).getAlpha(), 0f);

        search.setText("pizza");
        menu.findViewById(R.id.search_bar_icon).performClick();
        // With no match the list keeps one row; the looper is advanced one second so the
        // no-results message reaches full opacity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(1f, menu.findViewById(R.id.no_results_msg).getAlpha(), 0f);
    }
}
