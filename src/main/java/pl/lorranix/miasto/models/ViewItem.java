/*
 * Binds one SingleField to a tile made of a container, an SVG image and a label. The constructor
 * clears any click listeners left on the three views, setItem stores the field, and init then
 * draws the tile from it. hide removes the tile from the layout.
 */
package pl.lorranix.miasto.models;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.layout_schemas.SingleField;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.PixelUtil;
import pl.lorranix.miasto.utils.Tools;

public class ViewItem {
    private LinearLayout container;
    private SVGImageView image;
    private TextView text;
    private SingleField item;

    public ViewItem(LinearLayout container, SVGImageView image, TextView text) {
        this.container = container;
        this.image = image;
        this.text = text;

        this.container.setOnClickListener(null);
        this.image.setOnClickListener(null);
        this.text.setOnClickListener(null);

    }

    /**
     * Call setItem first, because every step here reads item. The context must be a MainActivity,
     * since it is cast to one for the screen size.
     */
    public void init(final Context context) {
        Point windowSize = Tools.getScreenSize((MainActivity) context, 1f);
        // The image edge is half the screen height in dp, and it is used for both width and
        // height. For example, a height of 640 dp gives a 320 by 320 image.
        int w = PixelUtil.pxToDp(context, windowSize.y) / 2;

        Tools.setDefaultSelector(context, image, AppInfo.getSVGFile(item.getiVersion()), AppInfo.getSVGFile(item.gethVersion()), w, w);

        Tools.setupCircleBorderFilledSelector(context, container, item.getBackgroundColor());
        Tools.setFalseClickFocus(image);

        text.setText(item.getTitle());

        // Only the container gets the item's listener. The image and label listeners were cleared
        // in the constructor, so a tap anywhere on the tile is handled by the container.
        container.setOnClickListener(item.getListener());

        Tools.setDefaultTextViewColor(context, text);

        Tools.changeFont(Tools.textStyles.bold, text);


    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void setItem(SingleField item) {
        this.item = item;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public SVGImageView getImage() {
        return image;
    }

    public TextView getText() {
        return text;
    }
}
