/*
 * Adapter that keeps no data of its own: the count, the row content and the fade-ins all come from
 * the shared presenter. Each inflated row is wrapped in a NotificationsHolder.
 */
package pl.lorranix.miasto.controllers.notifications_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.R;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsHolder> {
    private final NotificationsListPresenter presenter;
    private Context context;

    public NotificationsListAdapter(NotificationsListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public NotificationsHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_item, parent, false);
        return new NotificationsHolder(view, context, presenter);
    }

    @Override
    public void onBindViewHolder(NotificationsHolder holder, int i) {
        presenter.onBindQuizListHolder(i, holder, context);
        presenter.setupHolderAnimation(i, holder);
    }

    @Override
    public void onViewDetachedFromWindow(NotificationsHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears the fade so that a recycled row is not left mid-animation, or holding its
        // filled-after alpha, when it is shown again.
        presenter.clearHolderAnimation(holder);
    }

    @Override
    public int getItemCount() {
        return presenter.getNotificationsCount();
    }

}
