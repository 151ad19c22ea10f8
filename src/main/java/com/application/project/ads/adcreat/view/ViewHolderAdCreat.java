package com.application.project.ads.adcreat.view;

import android.view.View;

import com.application.project.ads.adcreat.model.ModelAdCreat;

/**
 * Base of the ad holders: keeps the inflated layout and binds an offer to it; a null offer means
 * there is none.
 */
public abstract class ViewHolderAdCreat {
    /**
     * Final, so a holder stays tied to the one layout it was built with.
     */
    public final View itemView;

    public ViewHolderAdCreat(View itemView) {
        this.itemView = itemView;
    }

    public abstract void setHolder(ModelAdCreat modelAdCreat);
}
