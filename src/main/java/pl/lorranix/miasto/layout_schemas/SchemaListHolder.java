/*
 * Fills one single-column menu row from a SingleField: icon, title, text colours and a background
 * built in code. The background style depends on the app's current layout setting, read from user
 * preferences on each bind. One style draws rounded dashed outlines, and the other uses plain
 * fills with a coloured divider. The adapter's fade animation runs on linearLayout, which
 * clearAnimation stops.
 */
package pl.lorranix.miasto.layout_schemas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.PixelUtil;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.DynamicSelector;

public class SchemaListHolder extends RecyclerView.ViewHolder {

    private Context context;

    @BindView(R.id.schema_h_item_linear_layout) LinearLayout linearLayout;
    @BindView(R.id.schema_h_item_image) SVGImageView imageView;
    @BindView(R.id.schema_h_item_text) TextView textView;

    /**
     * Optional binding: the holder can be created from a layout without this view, which leaves it
     * null.
     */
    @Nullable
    @BindView(R.id.schema_i_item_divider) View divider;

    public SchemaListHolder(View viewItem, Context context) {
        super(viewItem);
        this.context =  context;
        ButterKnife.bind(this, viewItem);
    }

    /**
     * Called by the adapter when the row is detached, to stop its fade animation.
     */
    public void clearAnimation()
    {
        linearLayout.clearAnimation();
    }

    /**
     * Builds a rectangle filled with color and rounded by 10 dp, converted to pixels with the
     * holder's context so the radius matches across screen densities.
     */
    private GradientDrawable setupRectangle(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(PixelUtil.dpToPx(context, 10));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public void bindResult(SingleField item) {
        AppInfo appConfiguration = ThisApplication.getUserPreferences().getAppInfo();
        Tools.setDefaultSelector(context,
                imageView,
                AppInfo.getSVGFile(item.getiVersion()),
                AppInfo.getSVGFile(item.gethVersion()));
        imageView.setFocusable(false);
        imageView.setClickable(false);
        imageView.setContentDescription(item.getTitle());
        textView.setText(item.getTitle());
        Tools.setDefaultTextViewColorStates(context, appConfiguration.getAlternativeColor(), Tools.getAppColor(context, Tools.appColors.primaryColor), textView );
        Tools.changeFont(Tools.textStyles.bold,textView);

        // layout must be non-null, since equals is called on it; it is compared against the
        // uklad_h string resource.
        if(appConfiguration.layout.equals(context.getString(R.string.uklad_h))) {
            GradientDrawable defaultDrawable = setupRectangle(Color.TRANSPARENT);
            // Each stroke is 1 dp wide and drawn as dashes 4 dp long with 4 dp gaps, in the
            // alternative colour here and the primary colour for the other drawable.
            defaultDrawable.setStroke(PixelUtil.dpToPx(context, 1),Tools.getAppColor(context, Tools.appColors.alternativeColor),PixelUtil.dpToPx(context, 4),PixelUtil.dpToPx(context, 4));
            GradientDrawable transparentDrawable = setupRectangle(item.getBackgroundColor());
            transparentDrawable.setStroke(PixelUtil.dpToPx(context, 1),Tools.getAppColor(context, Tools.appColors.primaryColor),PixelUtil.dpToPx(context, 4),PixelUtil.dpToPx(context, 4));
            // DynamicSelector receives the item-coloured drawable first and the transparent one
            // second.
            linearLayout.setBackground(new DynamicSelector(transparentDrawable,defaultDrawable));
        } else {
            GradientDrawable defaultDrawable = setupRectangle(Color.TRANSPARENT);
            // No corner radius or stroke here, unlike setupRectangle, so this fill has square
            // corners.
            GradientDrawable transparentDrawable = new GradientDrawable();
            transparentDrawable.setColor(item.getBackgroundColor());
            // divider is dereferenced here, so any layout used outside the uklad_h setting must
            // contain the divider view.
            divider.setBackgroundColor(Tools.getAppColor(context, Tools.appColors.primaryColor));
            linearLayout.setBackground(new DynamicSelector(transparentDrawable,defaultDrawable));
        }
    }
}
