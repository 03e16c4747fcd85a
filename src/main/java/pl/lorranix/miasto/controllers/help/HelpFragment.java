/*
 * Shows one help slide: a title, a description and an SVG image on a colored background, all taken
 * from a HelpItem. newInstance passes the item through the fragment arguments as a Serializable,
 * and onCreate reads it back. onCreateView applies the item and starts an endless pulse on the
 * image, which onDestroyView cancels. Through ISlideBackgroundColorHolder the host can read the
 * item's color as the default and set another color on the slide's container.
 */
package pl.lorranix.miasto.controllers.help;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.utils.PixelUtil;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

public final class HelpFragment extends Fragment implements ISlideBackgroundColorHolder {
    private static final String ARG_PAGE = "HELP_ITEM";
    public LinearLayout container;
    public TextView title, content;
    public SVGImageView imageElement;
    public ViewGroup mViewGroup;
    private HelpItem helpItem;
    private AnimatorSet scaleDownSet;

    public static HelpFragment newInstance(HelpItem data) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            helpItem = (HelpItem) bundle.getSerializable(ARG_PAGE);
        }
    }

    private SVGImageView svgSetup(SVGImageView imageView, TagHelper.TagAppInfo tag1, TagHelper.TagAppInfo tag2) {
        // The image is sized as a square half the screen height in dp. For example, if pxToDp
        // returns 641.5 for p.y, the cast truncates 320.75 and size is 320. The SVG files for tag1
        // and tag2 are passed to setDefaultSelector together.
        Point p = Tools.getScreenSize(getActivity(), 1f);
        int size = (int) (PixelUtil.pxToDp(getContext(), p.y) / 2f);
        Tools.setDefaultSelector(getContext(), imageView, AppInfo.getSVGFile(tag1), AppInfo.getSVGFile(tag2), size, size);
        return imageView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.controller_help_item, container, false);
        LinearLayout main = view.findViewById(R.id.help_conainer);
        title = view.findViewById(R.id.help_title);
        content = view.findViewById(R.id.help_content);
        imageElement = view.findViewById(R.id.help_image);
        mViewGroup = main;
        // Default text colors and fonts are applied first, so the item's own text color below can
        // override them.
        Tools.setDefaultTextViewColor(getContext(), title, content);

        Tools.changeFont(Tools.textStyles.bold, title);
        Tools.changeFont(Tools.textStyles.light, content);

        mViewGroup.setBackgroundColor(helpItem.getBackgroundColor());
        svgSetup(imageElement, helpItem.getiVersion(), helpItem.gethVersion());
        title.setText(helpItem.getTitle());
        content.setText(helpItem.getDescription());
        // textColor is null unless the item was given one, and in that case the default colors
        // stay.
        if (helpItem.getTextColor() != null) {
            title.setTextColor(helpItem.getTextColor());
            content.setTextColor(helpItem.getTextColor());
        }

        // Each axis grows from 1 to 1.05 over 1000 ms and then shrinks back, repeating forever.
        // Playing them as one set keeps both axes in step.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(imageElement, "scaleX", 1f, 1.05f);
        scaleDown.setDuration(1000);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageElement, "scaleY", 1f, 1.05f);
        scaleDownY.setDuration(1000);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDownSet = new AnimatorSet();
        scaleDownSet.playTogether(scaleDown, scaleDownY);

        scaleDownSet.start();
        return view;
    }

    @Override
    public int getDefaultBackgroundColor() {
        return helpItem.getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(@ColorInt int i) {
        // Does nothing until onCreateView has stored the container.
        if (mViewGroup != null)
            mViewGroup.setBackgroundColor(i);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the endless animation, which would otherwise keep running on the image
        // of a destroyed view.
        if (scaleDownSet != null) {
            scaleDownSet.cancel();
            scaleDownSet = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
