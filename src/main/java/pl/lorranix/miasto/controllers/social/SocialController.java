/*
 * Builds the social media screen from the AppInfo held in the user preferences, filling each of
 * five link views from its own AppInfo field once the view is bound. A view whose address is
 * missing is hidden. The others get the default text colour and the regular font, and a click
 * hands the address to an Intent.ACTION_VIEW, so whichever installed app takes that URI opens it.
 */
package pl.lorranix.miasto.controllers.social;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.utils.Tools;

/**
 * The app's social media links from AppInfo. Only the links that are set are shown, and a tap
 * opens the link in whatever app handles it.
 */
@ContentView(value = R.layout.fragment_social, screenName = "Social media")
public class SocialController extends BaseController {

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    protected void onViewBound(@NonNull View view) {
        super.onViewBound(view);
        // AppInfo is read once per binding, so a link changed later shows only after the view is
        // bound again.
        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        setupLink((TextView) view.findViewById(R.id.social_facebook), appInfo.facebook);
        setupLink((TextView) view.findViewById(R.id.social_twitter), appInfo.twitter);
        setupLink((TextView) view.findViewById(R.id.social_instagram), appInfo.instagram);
        setupLink((TextView) view.findViewById(R.id.social_linkedin), appInfo.linkedin);
        setupLink((TextView) view.findViewById(R.id.social_google_plus), appInfo.googlePlus);
    }

    private void setupLink(TextView linkView, String link) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so a missing field and
        // a blank field both hide the view.
        if (TextUtils.isEmpty(link)) {
            linkView.setVisibility(View.GONE);
            return;
        }
        Tools.setDefaultTextViewColor(getContext(), linkView);
        Tools.changeFont(Tools.textStyles.regular, linkView);
        // The lambda captures this call's link, so each view opens its own address.
        linkView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
