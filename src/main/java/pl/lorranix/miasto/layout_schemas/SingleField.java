/*
 * Holds the data for one clickable tile: a title, two TagAppInfo keys, an on/off flag, a
 * background colour and a click listener. The keys and the flag are fixed at construction and only
 * read later, while title, colour and listener can be replaced.
 */
package pl.lorranix.miasto.layout_schemas;

import android.view.View;

import pl.lorranix.miasto.xml.TagHelper;

public class SingleField {

    private String title;

    /**
     * hVersion and iVersion have getters but no setters, so they keep the values given to the
     * constructor.
     */
    private TagHelper.TagAppInfo hVersion;
    private TagHelper.TagAppInfo iVersion;

    private boolean isOn;
    /**
     * The constructor does not set this field, so it stays 0 until setBackgroundColor is called.
     */
    private int backgroundColor;
    private View.OnClickListener listener;


    /**
     * The i argument comes before h here, the reverse of the field order above, so callers must
     * pass the iVersion key first.
     */
    public SingleField(String title, TagHelper.TagAppInfo i, TagHelper.TagAppInfo h, boolean isOn, View.OnClickListener listener) {
        this.title = title;

        this.iVersion = i;
        this.hVersion = h;

        this.isOn = isOn;
        this.listener = listener;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return isOn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TagHelper.TagAppInfo getiVersion() {
        return iVersion;
    }

    public TagHelper.TagAppInfo gethVersion() {
        return hVersion;
    }
}
