/*
 * Plain holder for one list row. The constructor sets the display values once, and only mainItem
 * can be set afterwards, through setMainItem. A header row is built with isHeader true.
 */
package seldalor.com.bigchef.Models;

/**
 * One row of a menu list: a category header or an item with the MainItem behind it.
 */
public class MenuItemForList {

    private boolean isHeader;
    private String title;
    private String photoUrl;
    private String description;
    private String price;
    private String priceCurrency;
    /**
     * Not taken by the constructor; null until setMainItem is called.
     */
    private MainItem mainItem;

    public MenuItemForList(boolean isHeader, String title, String photoUrl, String description, String price, String priceCurrency) {
        this.isHeader = isHeader;
        this.title = title;
        this.photoUrl = photoUrl;
        this.description = description;
        this.price = price;
        this.priceCurrency = priceCurrency;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurremcy() {
        return priceCurrency;
    }

    public MainItem getMainItem() {
        return mainItem;
    }

    public void setMainItem(MainItem mainItem) {
        this.mainItem = mainItem;
    }

}
