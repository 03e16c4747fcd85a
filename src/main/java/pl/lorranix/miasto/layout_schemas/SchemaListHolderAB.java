/*
 * Fills one row of the a or b menu layout from a SingleField, setting the icon, title and font the
 * same way for both. The current layout setting, read from user preferences on each bind, then
 * decides which view gets the background and the click listener.
 */
package pl.lorranix.miasto.layout_schemas;

import android.content.Context;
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
import pl.lorranix.miasto.utils.Tools;

public class SchemaListHolderAB extends RecyclerView.ViewHolder {

    private Context context;

    @BindView(R.id.schema_a_item_main_view) LinearLayout linearLayout;
    @BindView(R.id.schema_a_menu_item_image) SVGImageView imageView;
    @BindView(R.id.schema_a_menu_item_text) TextView textView;

    /**
     * Optional binding, left null when the inflated layout lacks this view.
     */
    @Nullable @BindView(R.id.schema_a_item_linear_selector) LinearLayout selector;

    public SchemaListHolderAB(View viewItem, Context context) {
        super(viewItem);
        this.context =  context;
        ButterKnife.bind(this, viewItem);
    }

    public void clearAnimation()
    {
        linearLayout.clearAnimation();
    }

    public void bindResult(SingleField item) {
        AppInfo appConfiguration = ThisApplication.getUserPreferences().getAppInfo();
        Tools.setDefaultSelector(context,
                imageView,
                AppInfo.getSVGFile(item.getiVersion()),
                AppInfo.getSVGFile(item.gethVersion()));
        Tools.setFalseClickFocus(imageView);
        textView.setText(item.getTitle());
        // Sets the default colour first; under the uklad_b setting it is replaced by coloured
        // states just below.
        Tools.setDefaultTextViewColor(itemView.getContext(), textView);
        Tools.changeFont(Tools.textStyles.bold, textView);
        imageView.setContentDescription(item.getTitle());

        // Compared against the uklad_b string resource; layout must be non-null, since equals is
        // called on it.
        if(appConfiguration.layout.equals(context.getString(R.string.uklad_b))) {
            Tools.setDefaultTextViewColorStates(context, appConfiguration.getAlternativeColor(), Tools.getAppColor(context, Tools.appColors.primaryColor), textView );
            Tools.setTransparentSelector(linearLayout, item.getBackgroundColor());
            linearLayout.setOnClickListener(item.getListener());
        } else {
            // In any other setting, the circular border and the listener go on selector, which is
            // dereferenced, so the layout in use must contain that view.
            Tools.setupCircleBorderSelector(context,selector,item.getBackgroundColor());
            selector.setOnClickListener(item.getListener());
        }
    }
}
