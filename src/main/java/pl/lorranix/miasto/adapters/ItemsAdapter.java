package pl.lorranix.miasto.adapters;

import android.support.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.support.RouterPagerAdapter;

import java.util.List;

import pl.lorranix.miasto.controllers.ControllerVPMP3;
import pl.lorranix.miasto.controllers.ControllerVPMP4;
import pl.lorranix.miasto.controllers.ControllerVPPicture;
import pl.lorranix.miasto.database.models.Picture;

/**
 * Media pager adapter: one page per Picture, each a child controller of parentController chosen by
 * the picture's media type; anything that is not sound or film is shown as a picture.
 */
public class ItemsAdapter extends RouterPagerAdapter {

    private final List<Picture> pictures;

    public ItemsAdapter(Controller parentController, List<Picture> pictures) {
        super(parentController);
        this.pictures = pictures;
        // A page's Picture is handed in only by configureRouter, so an off-screen page is not kept
        // as saved state (restored, it would have no Picture): it is built again when it comes back.
        setMaxPagesToStateSave(0);
    }

    @Override
    public void configureRouter(@NonNull Router router, int position) {
        if (!router.hasRootController()) {
            Picture picture = pictures.get(position);
            Controller page;
            switch (picture.getMediaType()) {
                case MP3:
                    ControllerVPMP3 mp3 = new ControllerVPMP3();
                    mp3.setPicture(picture);
                    page = mp3;
                    break;
                case MP4:
                    ControllerVPMP4 mp4 = new ControllerVPMP4();
                    mp4.setPicture(picture);
                    page = mp4;
                    break;
                default:
                    ControllerVPPicture image = new ControllerVPPicture();
                    image.setPicture(picture);
                    page = image;
                    break;
            }
            router.setRoot(RouterTransaction.with(page));
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
