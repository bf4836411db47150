/*
 * Loads the take-out menu for CustomApp.placeID once through BethereApi and keeps it in a static
 * cache that later callers read. getMenu fetches only while the cache is empty, and on the first
 * successful load it tells OrderManager after the caller's callback. getMenuSync reads the cache
 * without fetching, and cleaMenuItems clears order state kept on the cached items. The user's
 * selected menu item is also held statically.
 */
package seldalor.com.bigchef.Managers;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.Models.MenuItemForList;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuManager {

    private static MenuManager instance;

    /**
     * Static and shared by every caller; it stays null until a successful getMenu and is never
     * reset here, so later calls don't refetch.
     */
    private static Menu menu;
    private static MenuItemForList selectedMenuItem;
    public static MenuManager getInstance() {

        if (instance == null) instance = new MenuManager();
        return instance;
    }

    public MenuItemForList getSelectedMenuItem() {
        return selectedMenuItem;
    }

    public void setSelectedMenuItem(MenuItemForList selectedMenuItem) {
        MenuManager.selectedMenuItem = selectedMenuItem;
    }

    public interface GetMenuInter{
        void onMenuReady(Menu menu);
        void onError(String error);
    }
    /**
     * Answers at once from the cache, otherwise after the request; on an HTTP error or network
     * failure onError gets an empty string and the cache stays null, so the next call tries again.
     */
    public void getMenu(final GetMenuInter getMenuInter){

        if(menu!=null){
            getMenuInter.onMenuReady(menu);
        }else {
            Call<Menu> menuCall = RequestManager.getInstance().getBethereApi().getPlaceMenu(UserManager.getInstance().getTokenForAuth(), CustomApp.placeID);

            menuCall.enqueue(new Callback<Menu>() {
                @Override
                public void onResponse(Call<Menu> call, Response<Menu> response) {
                    if (response.isSuccessful()) {
                        Log.d("eeee", "menu " + new Gson().toJson(response.body()));
                        menu = response.body();
                        getMenuInter.onMenuReady(menu);
                        // Runs only on the network path, so serving a cached menu never notifies
                        // OrderManager again.
                        OrderManager.getInstance().menuIsReady();
                    }else {
                        getMenuInter.onError("");
                    }
                }

                @Override
                public void onFailure(Call<Menu> call, Throwable t) {
                    getMenuInter.onError("");
                }
            });
        }

    }

    /**
     * Returns null until a getMenu call has succeeded.
     */
    public Menu getMenuSync(){
        return menu;

    }

    /**
     * Sets quantity to 0, added-to-card to false and every extra to unselected across all
     * categories, so the shared menu objects carry no earlier order; does nothing when no menu is
     * loaded.
     */
    public void cleaMenuItems(){
        if(menu!=null) {
            for(int i = 0; i<menu.getItemsByCategory().size(); i++){
                for(int j = 0; j<menu.getItemsByCategory().get(i).getMainItems().size(); j++){
                    menu.getItemsByCategory().get(i).getMainItems().get(j).setQuantity(0);
                    menu.getItemsByCategory().get(i).getMainItems().get(j).setAddedToCard(false);
                    for(int k = 0; k<menu.getItemsByCategory().get(i).getMainItems().get(j).getExtraItems().size(); k++){
                        menu.getItemsByCategory().get(i).getMainItems().get(j).getExtraItems().get(k).setSelected(false);
                    }
                }
            }
        }
    }

}
