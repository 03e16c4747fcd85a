/*
 * Fills one row of two menu cells from a DoubleField, styling each cell's icon, title, background
 * and click target the same way. The first item is drawn on every bind, and the second is drawn or
 * blanked depending on whether it is null. Colours come from the app configuration, read from user
 * preferences on each bind, so a changed configuration shows on the next bind.
 */
package pl.lorranix.miasto.layout_schemas;

import android.content.Context;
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

public class SchemaListDoubleHolder extends RecyclerView.ViewHolder {

    /**
     * The context passed in by the adapter, used for colour lookups and selector helpers.
     */
    private Context context;

    @BindView(R.id.schema_d_item_linear_layout) LinearLayout mainLinearLayout;

    @BindView(R.id.schema_d_item_linear_layout_first) LinearLayout linearLayoutOne;
    @BindView(R.id.schema_d_item_image_first) SVGImageView imageViewOne;
    @BindView(R.id.schema_d_item_text_first) TextView textViewOne;

    @BindView(R.id.schema_d_item_linear_layout_second) LinearLayout linearLayoutTwo;
    @BindView(R.id.schema_d_item_image_second) SVGImageView imageViewTwo;
    @BindView(R.id.schema_d_item_text_second) TextView textViewTwo;


    public SchemaListDoubleHolder(View viewItem, Context context) {
        super(viewItem);
        this.context = context;
        ButterKnife.bind(this, viewItem);
    }


    /**
     * Expects getItemOne() to be non-null, since it is dereferenced without a check.
     */
    public void bindResult(DoubleField item) {
        AppInfo appConfiguration = ThisApplication.getUserPreferences().getAppInfo();
        // Passes the SVG files for the item's getiVersion and gethVersion to the shared selector
        // helper.
        Tools.setDefaultSelector(context,
                imageViewOne,
                AppInfo.getSVGFile(item.getItemOne().getiVersion()),
                AppInfo.getSVGFile(item.getItemOne().gethVersion()));
        textViewOne.setText(item.getItemOne().getTitle());
        Tools.setDefaultTextViewColorStates(context, appConfiguration.getAlternativeColor(), Tools.getAppColor(context, Tools.appColors.primaryColor), textViewOne );
        Tools.changeFont(Tools.textStyles.bold,textViewOne);
        Tools.setFalseClickFocus(imageViewOne);
        Tools.setTransparentSelector(linearLayoutOne,item.getItemOne().getBackgroundColor());
        imageViewOne.setContentDescription(item.getItemOne().getTitle());
        // The click target is the whole cell layout, not the icon; the listener comes straight
        // from the SingleField.
        linearLayoutOne.setOnClickListener(item.getItemOne().getListener());

        // When the second item is null, the second cell is hidden and its click listener removed.
        if(item.getItemTwo() != null) {
            // Set explicitly because holders are recycled: a holder whose last row had no second
            // item was left INVISIBLE.
            linearLayoutTwo.setVisibility(View.VISIBLE);
            Tools.setDefaultSelector(context,
                    imageViewTwo,
                    AppInfo.getSVGFile(item.getItemTwo().getiVersion()),
                    AppInfo.getSVGFile(item.getItemTwo().gethVersion()));
            textViewTwo.setText(item.getItemTwo().getTitle());
            Tools.setDefaultTextViewColorStates(context, appConfiguration.getAlternativeColor(), Tools.getAppColor(context, Tools.appColors.primaryColor), textViewTwo);
            Tools.changeFont(Tools.textStyles.bold,textViewTwo);
            imageViewTwo.setContentDescription(item.getItemTwo().getTitle());
            Tools.setFalseClickFocus(imageViewTwo);
            Tools.setTransparentSelector(linearLayoutTwo,item.getItemTwo().getBackgroundColor());
            linearLayoutTwo.setOnClickListener(item.getItemTwo().getListener());
        } else {
            // Dropping the listener keeps the recycled cell from holding on to the previous row's
            // action.
            linearLayoutTwo.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps the empty cell's space in the row.
            linearLayoutTwo.setVisibility(View.INVISIBLE);
        }
    }
}
