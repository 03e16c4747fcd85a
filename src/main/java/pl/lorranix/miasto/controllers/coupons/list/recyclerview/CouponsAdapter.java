/*
 * Feeds coupon rows to a RecyclerView and leaves all data to the presenter. The item count comes
 * from the presenter. Each bind asks it to fill the holder and set up the row's animation, and
 * detaching a row asks it to clear that animation.
 */
package pl.lorranix.miasto.controllers.coupons.list.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.controllers.coupons.list.CouponsPresenter;

public class CouponsAdapter extends RecyclerView.Adapter<CouponHolder> {

    private final CouponsPresenter presenter;
    private Context context;

    public CouponsAdapter(CouponsPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.coupon_item, parent, false);
        // Each holder gets the adapter's context rather than the parent's, and the holder casts
        // that context to MainActivity.
        return new CouponHolder(v, context, presenter);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        presenter.onBindQuizListHolder(position, holder, context);
        presenter.setupHolderAnimation(position, holder);
    }

    @Override
    public void onViewDetachedFromWindow(CouponHolder holder) {
        super.onViewDetachedFromWindow(holder);
        presenter.clearHolderAnimation(holder);
    }

    @Override
    public int getItemCount() {
        return presenter.getCouponsListCount();
    }
}
