package pl.lorranix.miasto.controllers.gallery;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.Iterator;
import java.util.List;

import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Picture;

/**
 * Holds the pictures shown by the gallery; the list is shared with the view through
 * getPictureList.
 */
public class GalleryPresenter extends MvpBasePresenter<GalleryMvpView> {
    private List<Picture> pictureList;

    public GalleryPresenter(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Method retrieve list of pictures from exhibition which contains pictures
     *
     * @param parentId exhibit id
     */
    public void initPictures(Long parentId) {
        // Looks the exhibit up by database id; the whole gallery depends on one matching record.
        Exhibit exhibit = Exhibit.getSingle(Exhibit.class, "ID = %d", parentId);
        // Pictures are appended, so the list has to be cleared before a second call or entries
        // repeat.
        pictureList.addAll(exhibit.getPictures());
        //remove all models which a different MediaType than picture
        Iterator<Picture> itr = pictureList.iterator();
        // The iterator is used for removal; calling List.remove inside a for-each would throw
        // ConcurrentModificationException.
        while (itr.hasNext()) {
            Picture picture = itr.next();
            if (picture.getMediaType() != Picture.MediaType.PICTURE)
                itr.remove();
        }
        //notify view to setup gallery
        getView().setupPictures();
    }

    /**
     * Clear list of pictures.
     */
    public void clearData() {
        // The same list object is kept, so references already held by the adapter see it become
        // empty.
        pictureList.clear();
    }

    /**
     * Method calculate clicked image position in picture list.
     *
     * @param id unique image id
     * @return clicked position in picture list, or 0 if not found
     */
    public int retrieveClickedPosition(Long id) {
        int i = 0;
        // Example: ids [7, 9, 12] with id 9 give position 1; an id that is not present gives 0.
        for (Picture pic : pictureList) {
            if (id.equals(pic.getID()))
                return i;
            i++;
        }
        return 0;
    }

    /**
     * @return collected picture list
     */
    public List<Picture> getPictureList() {
        return pictureList;
    }
}
