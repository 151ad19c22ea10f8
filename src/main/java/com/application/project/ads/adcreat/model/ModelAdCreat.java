/*
 * Holds one offer's five display and link fields, read once from a JSON object in the constructor;
 * the getters only return them, so a changed offer needs a new instance.
 */
package com.application.project.ads.adcreat.model;

import org.json.JSONObject;

/**
 * One offer of the offers list. An absent key reads as an empty string, never null.
 */
public class ModelAdCreat {
    private String iconUrl;
    private String bannerUrl;
    private String titleText;
    private String descriptionText;
    private String linkUrl;

    /**
     * Each field is read by its key; a value of another JSON type, such as a number, is kept as
     * its string form.
     */
    public ModelAdCreat(JSONObject jsonObject) {
        iconUrl = jsonObject.optString("iconUrl");
        bannerUrl = jsonObject.optString("bannerUrl");
        titleText = jsonObject.optString("titleText");
        descriptionText = jsonObject.optString("descriptionText");
        linkUrl = jsonObject.optString("linkUrl");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
