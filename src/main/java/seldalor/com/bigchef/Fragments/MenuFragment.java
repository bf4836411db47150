/*
 * Shows a menu as two side-by-side lists: a category list, and an item list that slides in from
 * the right over it. On creation it finds the views, builds the click listeners and requests the
 * menu from MenuManager; when the menu arrives it is kept in menuObj and the category list is
 * filled. Tapping a category slides the item list in, sets the host's title and fills the list
 * with that category's items. Tapping an item stores it in MenuManager and opens
 * MenuItemDetailsActivity. search() filters every item by name and reuses the same right-hand
 * list. Title changes and search cancels are sent to the host, which is either MainMenuActivity or
 * PreOrderMenuActivity.
 */
package seldalor.com.bigchef.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import seldalor.com.bigchef.Activities.BaseActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.MenuItemDetailsActivity;
import seldalor.com.bigchef.Activities.PreOrderMenuActivity;
import seldalor.com.bigchef.Adapters.MenuListAdapter;
import seldalor.com.bigchef.Adapters.MenuListHeadersAdapter;
import seldalor.com.bigchef.Adapters.MenuListItemsAdapter;
import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Models.ItemsByCategory;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.Models.MenuItemForList;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    View view;
    ListView listView;
    /**
     * True while the item list is on screen. The animate methods set it, and the host can read or
     * override it through the accessors.
     */
    boolean isOnRight = false;
    /**
     * Category most recently tapped in the category list, exposed to the host through its
     * accessors.
     */
    ItemsByCategory selectedItemsByCategory;
    ListView listViewItems;
    /**
     * Title handed to MenuListItemsAdapter. It changes only when the host is one of the two known
     * activities.
     */
    String lastTitle = "";
    View.OnClickListener listItemOnClickListener;
    View.OnClickListener listItemOnClickListenerHeader;
    /**
     * Null until the menu request succeeds. search() dereferences it, so calling search before
     * then throws NullPointerException.
     */
    Menu menuObj;
    View grayOverlay;
    /**
     * Shown when a category or search has no items. It is hidden at alpha 0 and shown at alpha 1;
     * its visibility is never toggled.
     */
    View noResultsMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);

        // setupViews must come first, because the listener setup attaches a listener to
        // grayOverlay. The listeners must exist before getMenuNew, since the menu callback hands
        // the header listener to the category adapter.
        setupViews();
        setupListitemOnClickListener();
        getMenuNew();

        return view;
    }

    private void setupListitemOnClickListener() {

        listItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A view tagged with a String takes the cancel-and-return path. Any other tag is
                // cast to MainItem below, so a tag of another type would throw ClassCastException.
                if(view.getTag() instanceof String){

                    if(getActivity() instanceof MainMenuActivity){
                        ((MainMenuActivity)getActivity()).cancelSearch();
                        animateOutRightList();

                    }else{
                        ((PreOrderMenuActivity)getActivity()).cancelSearch();
                        animateOutRightList();
                    }

                    return;
                }

                MainItem menuItem = (MainItem) view.getTag();

                // Builds a non-header entry from the item's name, medium photo, description, price
                // and currency. The MainItem itself is attached so that code reading the selection
                // from MenuManager can reach the full item.
                MenuItemForList menuItemForList = new MenuItemForList(false, menuItem.getName(),
                        menuItem.getPhoto().getMedium(), menuItem.getDescription(), menuItem.getPrice(), menuItem.getPriceCurrency());

                menuItemForList.setMainItem(menuItem);
                MenuManager.getInstance().setSelectedMenuItem(menuItemForList);

                if(getActivity() instanceof MainMenuActivity){

                    // From the main menu, both "add" and "mainMenu" are passed as true. From the
                    // pre-order host, only "add" is passed.
                    ActivitiesNavigationManager.getInstannce().
                            startSimpleActivityWithTwoBooleanExtra(getActivity(), MenuItemDetailsActivity.class, "add", true, "mainMenu", true);

                }else{

                    ActivitiesNavigationManager.getInstannce().
                            startSimpleActivityWithBooleanExtra(getActivity(), MenuItemDetailsActivity.class, "add", true);

                }
            }
        };

        listItemOnClickListenerHeader = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category rows carry their ItemsByCategory as the tag.
                selectedItemsByCategory = (ItemsByCategory) view.getTag();
                // animateInRightList runs first because it updates lastTitle, which setupItemsList
                // then passes to the adapter.
                animateInRightList(selectedItemsByCategory.getCategory());
                setupItemsList(selectedItemsByCategory);
            }
        };

        // The two host checks are independent, so any other host makes an overlay tap do nothing.
        grayOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getActivity() instanceof MainMenuActivity) {
                    ((MainMenuActivity) getActivity()).cancelSearch();
                }

                if(getActivity() instanceof PreOrderMenuActivity){
                    ((PreOrderMenuActivity) getActivity()).cancelSearch();
                }
            }
        });
    }

    /**
     * Slides the item list to x = 0 and moves the category list one screen width to the left. For
     * example, at width 1080 the category list ends at -1080.
     */
    public void animateInRightList(String selectedItemsByCategoryName) {
        isOnRight = true;
        listViewItems.animate().translationX(0);
        listView.animate().translationX(-CustomApp.getInstance().getScreenWidth());

        if(getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity)getActivity()).setMenuTitle(selectedItemsByCategoryName);
            // The title is stored only when the host is a known activity, so it matches what the
            // host was told.
            lastTitle = selectedItemsByCategoryName;
        }

        if(getActivity() instanceof  PreOrderMenuActivity){
            ((PreOrderMenuActivity)getActivity()).setMenuTitle(selectedItemsByCategoryName);
            lastTitle = selectedItemsByCategoryName;
        }
    }

    /**
     * Reverses animateInRightList: the item list moves back to one screen width to the right and
     * the category list returns to 0. The host title is cleared, but lastTitle is kept.
     */
    public void animateOutRightList() {

        // The message is hidden at once rather than faded, so it never shows over the category
        // list. A fade still running is cancelled first, or it would bring the message back.
        noResultsMsg.animate().cancel();
        noResultsMsg.setAlpha(0);

        isOnRight = false;
        listViewItems.animate().translationX(CustomApp.getInstance().getScreenWidth());
        listView.animate().translationX(0);

        if(getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity)getActivity()).setMenuTitle("");
        }

        if(getActivity() instanceof  PreOrderMenuActivity){
            ((PreOrderMenuActivity)getActivity()).setMenuTitle("");
        }
    }

    private void setupViews() {

        listView = (ListView) view.findViewById(R.id.menu_listview);
        listViewItems = (ListView) view.findViewById(R.id.menu_items_listview);
        // The item list starts off screen to the right, in the same position animateOutRightList
        // leaves it.
        listViewItems.setTranslationX(CustomApp.getInstance().getScreenWidth());
        grayOverlay = view.findViewById(R.id.gray_overlay);
        noResultsMsg = view.findViewById(R.id.no_results_msg);
        // The message starts invisible, because it is only ever shown by fading its alpha.
        noResultsMsg.setAlpha(0);


    }

    private void getMenu() {

        final ArrayList<MenuItemForList> menuItems = new ArrayList<>();

        MenuManager.getInstance().getMenu(new MenuManager.GetMenuInter() {
            @Override
            public void onMenuReady(Menu menu) {

                for (int i = 0; i < menu.getItemsByCategory().size(); i++) {

                    menuItems.add(new MenuItemForList(true, menu.getItemsByCategory().get(i).getCategory(), "", "", "0", ""));

                    for (int j = 0; j < menu.getItemsByCategory().get(i).getMainItems().size(); j++) {
                        MenuItemForList menuItemForList = new MenuItemForList(false, menu.getItemsByCategory().get(i).getMainItems().get(j).getName(),
                                menu.getItemsByCategory().get(i).getMainItems().get(j).getPhoto().getMedium(), menu.getItemsByCategory().get(i).getMainItems().get(j).getDescription(),
                                menu.getItemsByCategory().get(i).getMainItems().get(j).getPrice(), menu.getItemsByCategory().get(i).getMainItems().get(j).getPriceCurrency());
                        menuItemForList.setMainItem(menu.getItemsByCategory().get(i).getMainItems().get(j));
                        menuItems.add(menuItemForList);
                    }
                }

                setupList(menuItems);
            }

            @Override
            public void onError(String text) {

                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showWarningMsg(getString(R.string.offline_erro));
                }
            }
        });
    }

    private void getMenuNew() {

        MenuManager.getInstance().getMenu(new MenuManager.GetMenuInter() {
            @Override
            public void onMenuReady(Menu menu) {

                menuObj = menu;

                setupHeadersList();
            }

            @Override
            public void onError(String text) {

                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showWarningMsg(getString(R.string.offline_erro));

                }
            }
        });
    }

    private void setupList(final ArrayList<MenuItemForList> menuItems) {

        listView.setAdapter(new MenuListAdapter(menuItems, getActivity(), listItemOnClickListener));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                int firstVisible = listView.getFirstVisiblePosition();
                String title = "";
                for (int j = 0; j < firstVisible; j++) {
                    if (menuItems.get(j).isHeader()) {
                        title = menuItems.get(j).getTitle();
                    }
                }

                if(getActivity() instanceof MainMenuActivity) {
                    ((MainMenuActivity)getActivity()).setMenuTitle(title);
                }

                if(getActivity() instanceof  PreOrderMenuActivity){
                    ((PreOrderMenuActivity)getActivity()).setMenuTitle(title);
                }
            }
        });
    }

    public boolean isOnRight() {
        return isOnRight;
    }

    public void setOnRight(boolean onRight) {
        isOnRight = onRight;
    }

    public ItemsByCategory getSelectedItemsByCategory() {
        return selectedItemsByCategory;
    }

    public void setSelectedItemsByCategory(ItemsByCategory selectedItemsByCategory) {
        this.selectedItemsByCategory = selectedItemsByCategory;
    }

    /**
     * The category adapter receives the whole menu and the header listener, so its rows carry
     * ItemsByCategory tags.
     */
    private void setupHeadersList() {

        listView.setAdapter(new MenuListHeadersAdapter(menuObj, getActivity(), listItemOnClickListenerHeader));

    }
    private void setupItemsList(ItemsByCategory itemsByCategory) {

        // An empty category fades the message in. Otherwise any running fade is cancelled and the
        // message is hidden at once, so a fade started for an earlier empty list cannot finish
        // over a list that has items.
        if (itemsByCategory.getMainItems().size() == 0) {
            noResultsMsg.animate().alpha(1);
        }else{
            noResultsMsg.animate().cancel();
            noResultsMsg.setAlpha(0);
        }

        listViewItems.setAdapter(new MenuListItemsAdapter(itemsByCategory, getActivity(), lastTitle, listItemOnClickListener));
    }
    /**
     * Same show/hide rule as setupItemsList, but the adapter is built from a flat list of matching
     * MainItems rather than an ItemsByCategory.
     */
    private void setupItemsListForSearch(ArrayList<MainItem> searchResult) {

        if (searchResult.size() == 0) {
            noResultsMsg.animate().alpha(1);
        }else{
            noResultsMsg.animate().cancel();
            noResultsMsg.setAlpha(0);
        }

        listViewItems.setAdapter(new MenuListItemsAdapter(searchResult, getActivity(), lastTitle, listItemOnClickListener));
    }

    public String getLastTitle() {
        return lastTitle;
    }

    /**
     * Both the query and each item name are upper-cased, which makes the match a case-insensitive
     * substring test. For example, "sal" matches "Caesar Salad". An empty query matches every
     * item, because every string contains the empty string.
     */
    public void search(String input) {

        input = input.toUpperCase();

        ArrayList<MainItem> searchResult = new ArrayList<>();

        for(int i =0; i<menuObj.getItemsByCategory().size(); i++){
            for(int j = 0; j < menuObj.getItemsByCategory().get(i).getMainItems().size(); j++){
                if(menuObj.getItemsByCategory().get(i).getMainItems().get(j).getName().toUpperCase().contains(input)){

                    searchResult.add(menuObj.getItemsByCategory().get(i).getMainItems().get(j));
                }
            }
        }

        // The upper-cased query becomes the title and lastTitle, for example "SAL". This runs
        // before the list is built, so the adapter receives the query as its title.
        animateInRightList(input);
        setupItemsListForSearch(searchResult);
    }

    /**
     * VISIBLE lets the overlay receive taps, which cancel the search. GONE takes it out of layout
     * and out of touch handling.
     */
    public void showGray(){
        grayOverlay.setVisibility(View.VISIBLE);
    }
    public void hideGray(){
        grayOverlay.setVisibility(View.GONE);
    }
}
