/*
 * Binds an ad model to the full-screen interstitial layout hosted by AdCreatInterstitialActivity.
 * Because of that host, itemView's context is cast to Activity and finished to close the ad. A
 * null model finishes the activity at once, so the user never sees an empty screen. Icon, banner
 * image, title and description are filled only when their strings are non-empty. The root, install
 * button, icon and banner open the link and close the ad. The cancel button only closes it.
 */
package com.application.project.ads.adcreat.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.project.R;
import com.application.project.ads.adcreat.model.ModelAdCreat;
import com.application.project.utils.ButtonColorManager;
import com.application.project.utils.UrlHelper;
import com.squareup.picasso.Picasso;

public class ViewHolderAdCreatInterstitial extends ViewHolderAdCreat {
    private ImageView iconImage;
    private ImageView bannerImage;
    private Button installButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView descriptionText;
    private RelativeLayout rootLayout;

    public ViewHolderAdCreatInterstitial(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.relativeLayout);
        cancelButton = itemView.findViewById(R.id.buttonViewCancel);
        installButton = itemView.findViewById(R.id.buttonViewInstall);
        iconImage = itemView.findViewById(R.id.imageViewIcon);
        bannerImage = itemView.findViewById(R.id.imageViewBanner);
        titleText = itemView.findViewById(R.id.textViewTitle);
        descriptionText = itemView.findViewById(R.id.textViewDescription);
    }

    @Override
    public void setHolder(final ModelAdCreat modelAdCreat) {
        if (modelAdCreat == null) {
            ((Activity) itemView.getContext()).finish();
            return;
        }
        ButtonColorManager.setBackgroundButton(installButton, Color.parseColor("#4FC3F7"));
        ButtonColorManager.setBackgroundButton(cancelButton, Color.parseColor("#4FC3F7"));
        if (!modelAdCreat.getIconUrl().isEmpty())
            Picasso.get().load(modelAdCreat.getIconUrl()).placeholder(R.drawable.empty_image).into(iconImage);
        if (!modelAdCreat.getBannerUrl().isEmpty())
            Picasso.get().load(modelAdCreat.getBannerUrl()).placeholder(R.drawable.empty_image).into(bannerImage);
        if (!modelAdCreat.getTitleText().isEmpty())
            titleText.setText(modelAdCreat.getTitleText());
        if (!modelAdCreat.getDescriptionText().isEmpty())
            descriptionText.setText(modelAdCreat.getDescriptionText());
        // Link listeners are attached only when there is a link. Without one, taps on the ad do
        // nothing, but cancel still works.
        if (!modelAdCreat.getLinkUrl().isEmpty()) {
            View.OnClickListener onClickListener = view -> openLinkAndClose(modelAdCreat, view);
            rootLayout.setOnClickListener(onClickListener);
            installButton.setOnClickListener(onClickListener);
            iconImage.setOnClickListener(onClickListener);
            bannerImage.setOnClickListener(onClickListener);
        }
        // The cancel listener is set outside the link check, so the ad can always be dismissed.
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    private void openLinkAndClose(ModelAdCreat modelAdCreat, View view) {
        ((Activity) itemView.getContext()).finish();
        String linkUrl = modelAdCreat.getLinkUrl();
        // The package name is taken after the last '='. For example, "…details?id=com.foo.bar"
        // gives "com.foo.bar".
        String appPackageName = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
        if (modelAdCreat.getLinkUrl().contains("play.google.com")) {
            try {
                itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else {
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(UrlHelper.onVerificationUrl(modelAdCreat.getLinkUrl()))));
        }
    }

    private void onCancelClick(View view) {
        ((Activity) itemView.getContext()).finish();
    }
}
