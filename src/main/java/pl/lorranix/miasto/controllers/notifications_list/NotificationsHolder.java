/*
 * Renders one notification row. The constructor binds the row's views and applies app-wide fonts,
 * text sizes and colours once. After that, the presenter fills the title, description, image and
 * date through the NotificationsRowView setters on every bind. The fade-in is started and cleared
 * on the inner container rather than on the whole row view.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.utils.Tools;

public class NotificationsHolder extends RecyclerView.ViewHolder implements NotificationsRowView {
    private static final String TAG = "NotificationsHolder";
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * One formatter is shared by all holders. setDate turns epoch milliseconds into text such as
     * 1970-01-01 00:00:00 for 0 when the device time zone is UTC.
     */
    private static final SimpleDateFormat DATE_TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("mobi-PL"));

    @BindView(R.id.notifications_image)
    protected ImageView photo;
    @BindView(R.id.notifications_title)
    protected TextView title;
    @BindView(R.id.notifications_description)
    protected TextView description;
    @BindView(R.id.notifications_text_expired)
    protected TextView date;
    @BindView(R.id.notifications_divider)
    protected View divider;
    @BindView(R.id.notifications_container)
    protected LinearLayout container;
    @BindView(R.id.notifications_color_container)
    protected LinearLayout containerColor;

    private NotificationsListPresenter presenter;
    private Context context;

    public NotificationsHolder(View v, Context context, NotificationsListPresenter presenter) {
        super(v);
        // The fields are null until this bind runs, so the styling below has to come after it. The
        // styling runs once per holder, not on each rebind.
        ButterKnife.bind(this, v);
        this.context = context;
        this.presenter = presenter;
        containerColor.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.kolor2));
        Tools.changeTitleTextSize(itemView.getContext(), 1.0f, title, description, date);
        Tools.changeFont(Tools.textStyles.bold, date);
        Tools.changeFont(Tools.textStyles.light, description);
        Tools.setDefaultTextViewColor(itemView.getContext(), title, description, date);
        divider.setBackgroundColor(Tools.getAppColor(itemView.getContext(), Tools.appColors.primaryColor));
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setDescription(String description) {
        this.description.setText(description);
    }

    @Override
    public void setImage(String url) {
        // Glide loads the URL asynchronously and centre-crops the result to fill the image view. A
        // later call on the same view replaces the pending request.
        Glide.with(photo.getContext())
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .into(photo);
    }

    @Override
    public void setDate(Long date) {
        // new Date(date) unboxes the Long, so a null date throws NullPointerException.
        this.date.setText(DATE_TIME_FORMATTER.format(new Date(date)));
    }

    @Override
    public void startAnimation(AlphaAnimation alphaAnimation) {
        container.startAnimation(alphaAnimation);
    }

    @Override
    public void clearAnimation() {
        container.clearAnimation();
    }
}
