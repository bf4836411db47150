/*
 * Holds one shared Place and one shared list of Photo objects, reached through getInstance and
 * replaced or read through plain setters and getters. Both start as null until set.
 */
package seldalor.com.bigchef.Managers;

import seldalor.com.bigchef.Models.Photo;
import seldalor.com.bigchef.Models.Place;

import java.util.List;

public class PlaceManager {
    private static PlaceManager instance = null;
    Place curPlace;
    List<Photo> photos;

    /**
     * Creates the instance on the first call, so every caller after that shares the same place and
     * photos.
     */
    public static PlaceManager getInstance(){
        if (instance == null)
            instance = new PlaceManager();
        return instance;
    }

    public Place getCurPlace() {
        return curPlace;
    }

    public void setCurPlace(Place curPlace) {
        this.curPlace = curPlace;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

}
