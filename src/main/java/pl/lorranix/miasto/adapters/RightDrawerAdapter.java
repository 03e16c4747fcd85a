/*
 * ArrayAdapter that lists subpage names in the right drawer. It recycles rows by storing a
 * ViewHolder in each row's tag, and styles the text view only once, when its row is inflated.
 */
package pl.lorranix.miasto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.database.models.Subpage;
import pl.lorranix.miasto.utils.Tools;

public class RightDrawerAdapter extends ArrayAdapter {

    private final Activity context;
    private int ilayout;
    private List<Subpage> userList;

    public RightDrawerAdapter(Activity context, int layout, List<Subpage> userList) {
        super(context, layout, userList);
        this.context = context;
        this.userList = userList;
        this.ilayout = layout;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, not a subpage identifier.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // With a null root, attachToRoot is ignored and the layout's own root layout params
            // are not applied.
            view = inflator.inflate(this.ilayout, null, true);
            viewHolder = new ViewHolder();

            viewHolder.rightDrawerItem = (TextView) view.findViewById(R.id.right_drawer_item);

            // Alternative colour and bold font are set only on new rows; recycled rows keep them
            // through the tag.
            Tools.setDefaultTextViewAlternativeColor(getContext(), viewHolder.rightDrawerItem);
            Tools.changeFont(Tools.textStyles.bold, viewHolder.rightDrawerItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Only the text changes per bind; the name is read from the list this adapter was built
        // with.
        Subpage user = userList.get(position);
        viewHolder.rightDrawerItem.setText(user.getName());

        return view;
    }

    static class ViewHolder {
        public TextView rightDrawerItem;
    }
}
