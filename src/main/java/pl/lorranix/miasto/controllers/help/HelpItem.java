/*
 * Holds the data for one help slide: title, description, two TagAppInfo values and its colors. It
 * is Serializable so that HelpFragment can put it in its arguments. That also requires the
 * TagAppInfo values it holds to be serializable.
 */
package pl.lorranix.miasto.controllers.help;

import java.io.Serializable;

import pl.lorranix.miasto.xml.TagHelper.TagAppInfo;

public class HelpItem implements Serializable {
    private String title, description;
    private TagAppInfo iVersion, hVersion;
    private int backgroundColor;
    /**
     * Null means no text color was set. Only the six-argument constructor and setTextColor give it
     * a value; without one, HelpFragment keeps its default text colors.
     */
    private Integer textColor;


    public HelpItem(String title, String description, TagAppInfo iVersion, TagAppInfo hVersion, int backgroundColor) {
        this.title = title;
        this.description = description;
        this.iVersion = iVersion;
        this.hVersion = hVersion;
        this.backgroundColor = backgroundColor;
    }

    public HelpItem(String title, String description, TagAppInfo iVersion, TagAppInfo hVersion, int backgroundColor, int textColor) {
        this.title = title;
        this.description = description;
        this.iVersion = iVersion;
        this.hVersion = hVersion;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /**
     * Leaves every field at its default: null text and tags, and a backgroundColor of 0, which as
     * a color int is fully transparent.
     */
    public HelpItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TagAppInfo getiVersion() {
        return iVersion;
    }

    public void setiVersion(TagAppInfo iVersion) {
        this.iVersion = iVersion;
    }

    public TagAppInfo gethVersion() {
        return hVersion;
    }

    public void sethVersion(TagAppInfo hVersion) {
        this.hVersion = hVersion;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }
}
