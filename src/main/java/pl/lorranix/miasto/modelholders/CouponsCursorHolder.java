/*
 * Fills one coupon row from a SmartCursor. bind reads the coupon id, title, discount and end date,
 * loads the first picture that is not deleted, and styles the texts and colours through Tools. A
 * tap on the row opens the coupon details for that id. onEvent resets the text sizes when an
 * EventChangeSize event is delivered.
 */
package pl.lorranix.miasto.modelholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventChangeSize;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.database.SmartCursor;
import pl.lorranix.miasto.qblib.database.select.Query;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.smartlistviewadapters.SmartViewCursorHolder;
import pl.lorranix.miasto.utils.Tools;

@ContentView(value = R.layout.coupon_item, withEventBus = true)
public class CouponsCursorHolder extends SmartViewCursorHolder {

    private static final String TAG = "StampHolder";
    /**
     * Formats end dates as day.month.year with the default locale, for example 05.03.2024.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    @BindView(R.id.coupon_container) protected LinearLayout container;
    @BindView(R.id.coupon_color_container) protected LinearLayout containerColor;
    @BindView(R.id.coupon_text_discount) protected TextView discount;
    @BindView(R.id.coupon_divider) protected View divider;
    @BindView(R.id.coupon_text_title) protected TextView title;
    @BindView(R.id.coupon_text_expired) protected TextView expired;
    @BindView(R.id.coupon_image_view) protected ImageView image;

    public CouponsCursorHolder(View v) {
        super(v);
    }

    @Override
    public void bind(final SmartCursor cursor) {
        final Long couponId = cursor.getField("ID");
        // Query.Limit(1) returns at most one Picture, whose COUPON_ID equals couponId and whose
        // IS_DELETED is not 1.
        List<Picture> pictures = Picture.get(Picture.class, new Query.Limit(1), "COUPON_ID = %d AND %s != %d ", couponId, "IS_DELETED", 1);
        // When no picture is found, the image is cleared, so a recycled view does not show
        // the previous coupon's picture.
        if (pictures.size() == 1) {
            Picture pic = pictures.get(0);
            if (pic != null) {
                // The image is loaded from the picture's file path in the Images directory, named
                // after its ID. skipMemoryCache makes Glide read the file again instead of reusing
                // a bitmap already held in memory for that path.
                Glide.with(image.getContext())
                        .load(Directories.getInstance().getPath(pic.getID() + "", Directories.Directory.Images))
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .centerCrop())
                        .into(image);
            } else {
                Glide.with(image.getContext())
                        .clear(image);
            }
        } else {
            Glide.with(image.getContext())
                    .clear(image);
        }

        String titleCoupon = cursor.getField("TITLE");
        // An empty title clears the old text of a recycled view.
        if (!TextUtils.isEmpty(titleCoupon))
            title.setText(titleCoupon);
        else
            title.setText("");

        String value = cursor.getField("DISCOUNT");
        String value1 = cursor.getField("DISCOUNT_TYPE");
        if (value != null) {
            // The discount is cut at its first dot, and the type is appended after a space. For
            // example, DISCOUNT "12.50" with DISCOUNT_TYPE "%" shows "12 %", and "30" with "zł"
            // shows "30 zł".
            discount.setText(value.split("\\.", 2)[0] + " " + value1);
        }

        Long date = cursor.getField("DATE_END");
        if (date != null) {
            // DATE_END is read as milliseconds since the epoch, and the expiry label string is
            // placed before the formatted date.
            expired.setText(container.getContext().getString(R.string.coupons_expire) + " " + FORMATTER.format(new Date(date)));
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures couponId from this bind, so a recycled row opens the
                // coupon it is currently showing.
                Tools.changeFragmentAndDownloadFilesIfShould(itemView.getContext(), new CouponDetailsController().setCouponId(couponId), "ControllerCouponDetail", couponId, Tools.downloadPictureType.coupons, true, false);
            }
        });

        containerColor.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));

        // The title is scaled by 1.5 and the discount by 2.8 relative to the user's text size, and
        // both are then set to the bold font.
        Tools.changeTitleTextSize(itemView.getContext(), 1.5f, title);
        Tools.changeTitleTextSize(itemView.getContext(), 2.8f, discount);
        Tools.changeFont(Tools.textStyles.bold, title, discount);

        Tools.setDefaultTextViewColor(itemView.getContext(), title, expired);

        // The discount is shown in kolor2 on a primaryColor background, the reverse of the colour
        // container, which uses kolor2 as its background.
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
        discount.setTextColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        discount.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));

        float textSize = Tools.getTextSize(itemView.getContext());
        float increment = textSize + 1f;

    }

    /**
     * When an EventChangeSize event arrives, title, discount and expired are rescaled with a
     * factor of 1, which differs from the 1.5 and 2.8 factors used in bind.
     */
    public void onEvent(EventChangeSize event)
    {
        Tools.changeTitleTextSize(itemView.getContext(), 1f, title, discount, expired);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
