/*
 * Fluent builder for the five Stamp constructor arguments. Each setter returns the builder, and
 * createStamp makes a new Stamp from whatever was set.
 */
package pl.lorranix.miasto.controllers.stamps.details.model;

import android.content.Context;
import android.view.View;

public class StampBuilder {
    private Integer mType;
    private View.OnClickListener mListener;
    private Context mContext;
    /**
     * Defaults to empty text, so a type-2 stamp built without a URL shows the launcher icon.
     */
    private String stampUrl = "";
    private Integer position;

    public StampBuilder() {
    }

    public StampBuilder setType(Integer type) {
        mType = type;
        return this;
    }

    public StampBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public StampBuilder setListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    public StampBuilder setStampUrl(String stampUrl) {
        this.stampUrl = stampUrl;
        return this;
    }

    public StampBuilder setPosition(Integer position) {
        this.position = position;
        return this;
    }

    /**
     * Call this last. Context, type and position must be set first, because the Stamp constructor
     * inflates views and unboxes both numbers.
     */
    public Stamp createStamp() {
        return new Stamp(mType, mListener, mContext, stampUrl, position);
    }
}
