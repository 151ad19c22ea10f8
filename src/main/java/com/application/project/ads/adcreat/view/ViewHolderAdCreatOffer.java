/*
 * Binds an ad model to the compact offer layout: a title, an icon and an action button. The icon
 * and the button both open the offer's link. A null model hides the view. The title is set
 * unconditionally, and the icon is loaded only when its URL is neither null nor empty. Link
 * handling matches the banner: Play Store links go to the market app with a web fallback, and
 * other links pass through UrlHelper.onVerificationUrl.
 */
package com.application.project.ads.adcreat.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.project.R;
import com.application.project.ads.adcreat.model.ModelAdCreat;
import com.application.project.utils.ButtonColorManager;
import com.application.project.utils.ColorList;
import com.application.project.utils.UrlHelper;
import com.squareup.picasso.Picasso;

public class ViewHolderAdCreatOffer extends ViewHolderAdCreat {
    private TextView titleText;
    private Button actionButton;
    private ImageView iconImage;

    public ViewHolderAdCreatOffer(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.textViewTitle);
        iconImage = itemView.findViewById(R.id.imageViewItem);
        actionButton = itemView.findViewById(R.id.buttonView);
    }

    @Override
    public void setHolder(final ModelAdCreat modelAdCreat) {
        if (modelAdCreat == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        titleText.setText(modelAdCreat.getTitleText());
        // The same listener serves the icon and the button. It is attached without checking
        // whether the link is empty.
        View.OnClickListener onClickListener = view -> openLink(modelAdCreat, view);
        iconImage.setOnClickListener(onClickListener);
        if (modelAdCreat.getIconUrl() != null && !modelAdCreat.getIconUrl().isEmpty())
            Picasso.get().load(modelAdCreat.getIconUrl()).placeholder(R.drawable.empty_image).into(iconImage);
        actionButton.setOnClickListener(onClickListener);
        ButtonColorManager.setBackgroundButton(actionButton, Color.parseColor("#4FC3F7"));
        // Text color is set after the background, so the button shows ColorList.WHITE text on the
        // new background.
        ButtonColorManager.setTextColorButton(actionButton, ColorList.WHITE);
    }

    private void openLink(ModelAdCreat modelAdCreat, View view) {
        String linkUrl = modelAdCreat.getLinkUrl();
        // Everything after the last '=' is read as the package. A Play link ending in
        // "id=com.foo.bar" yields "com.foo.bar".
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
