/*
 * Binds one ad model to the banner layout: an icon loaded through Picasso, a title, and a URL
 * line. The URL line shows a fixed Play Store caption for Play links and the raw link otherwise. A
 * null model hides the whole banner. When the link is non-empty, every view in the banner opens it
 * on tap. Play Store links go to the market app, falling back to the web page; other links pass
 * through UrlHelper.onVerificationUrl first.
 */
package com.application.project.ads.adcreat.view;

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

public class ViewHolderAdCreatBanner extends ViewHolderAdCreat {
    private ImageView iconImage;
    private Button actionButton;
    private TextView titleText;
    private TextView urlText;
    private RelativeLayout rootLayout;

    public ViewHolderAdCreatBanner(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.relativeLayout);
        actionButton = itemView.findViewById(R.id.buttonView);
        iconImage = itemView.findViewById(R.id.imageViewItem);
        titleText = itemView.findViewById(R.id.textViewTitle);
        urlText = itemView.findViewById(R.id.textViewUrl);
    }

    @Override
    public void setHolder(final ModelAdCreat modelAdCreat) {
        // Null is posted when no offer could be chosen, so the banner collapses instead of showing
        // an empty layout.
        if (modelAdCreat == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        ButtonColorManager.setBackgroundButton(actionButton, Color.parseColor("#4FC3F7"));
        // Empty fields are skipped, so the layout keeps its own placeholder content for them.
        if (!modelAdCreat.getIconUrl().isEmpty())
            Picasso.get().load(modelAdCreat.getIconUrl()).placeholder(R.drawable.empty_image).into(iconImage);
        if (!modelAdCreat.getTitleText().isEmpty())
            titleText.setText(modelAdCreat.getTitleText());
        if (!modelAdCreat.getLinkUrl().isEmpty()) {
            String linkUrl = modelAdCreat.getLinkUrl();
            if (UrlHelper.isGooglePlayUrl(linkUrl)) urlText.setText("Get it on Google Play");
            else urlText.setText(linkUrl);
        }
        if (!modelAdCreat.getLinkUrl().isEmpty()) {
            // One listener is shared by all five views, so tapping anywhere on the banner has the
            // same effect.
            View.OnClickListener onClickListener = view -> openLink(modelAdCreat, view);
            rootLayout.setOnClickListener(onClickListener);
            actionButton.setOnClickListener(onClickListener);
            iconImage.setOnClickListener(onClickListener);
            titleText.setOnClickListener(onClickListener);
            urlText.setOnClickListener(onClickListener);
        }
    }

    private void openLink(ModelAdCreat modelAdCreat, View view) {
        String linkUrl = modelAdCreat.getLinkUrl();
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
}
