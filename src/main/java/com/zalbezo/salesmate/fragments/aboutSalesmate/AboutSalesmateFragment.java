/*
 * Shows an about screen with three settings rows for help, terms of service and privacy policy,
 * each opening a fixed web page in whatever app handles a view intent. The rows are bound from the
 * layout named in the screen annotation. restoreArguments gives them titles and icons, and
 * loadData gives them click listeners. The toolbar hook sets the title and routes the navigation
 * icon to the host activity's back handling.
 */
package com.zalbezo.salesmate.fragments.aboutSalesmate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.SettingsItemRow;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

@ScreenConfig(layout = R.layout.f_about_salesmate)
public class AboutSalesmateFragment extends ErrorHandlingFragment {
    /**
     * These rows are filled by the view binding class and set back to null by its unbind, so they
     * can be used only while the view is bound.
     */
    @BindView(R.id.f_about_salesmate_siv_help)
    SettingsItemRow sivHelp;
    @BindView(R.id.f_about_salesmate_siv_tos)
    SettingsItemRow sivTos;
    @BindView(R.id.f_about_salesmate_siv_pp)
    SettingsItemRow sivPp;

    /**
     * Attaches an empty argument bundle because the screen needs no input.
     */
    public static AboutSalesmateFragment newInstance() {
        AboutSalesmateFragment fragment = new AboutSalesmateFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle(getString(R.string.f_about_salesmate_title));
        // Tints the navigation icon white so it is visible on the toolbar.
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes to the host activity, so the fragment must still be
                // attached when the icon is tapped.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstance) {

    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // Titles and icons are set here, since initViews is empty; the rows must already be bound
        // when this runs.
        sivHelp.setTitle(getString(R.string.help));
        sivHelp.setIcon(R.drawable.ic_help);
        sivTos.setTitle(getString(R.string.tos));
        sivTos.setIcon(R.drawable.ic_terms_of_service);
        sivPp.setTitle(getString(R.string.privacy_policy));
        sivPp.setIcon(R.drawable.ic_privacy_policy);
    }

    @Override
    public void loadData() {
        // Each row opens its own fixed address through openUrl.
        sivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://support.crm-app.example/hc/en-us/categories/360000778412-Mobile-applications");
            }
        });

        sivTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.crm-app.example/tos/");
            }
        });

        sivPp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.crm-app.example/privacy-policy/");
            }
        });
    }

    /**
     * Any exception from building or starting the intent is swallowed, for example when no app can
     * open the address, so the tap then does nothing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
