/*
 * Plain holder that pairs a title int with a drawable id int for one light effect tab; both are
 * stored as given and printed by toString.
 */
package com.vivo.globalanimation.bean;

public class LightEffectTabBean {
    private int title;
    private int drawableId;

    public LightEffectTabBean(int title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getTitle() {
        return title;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "LightEffectTabBean{" +
                "title=" + title +
                ", drawableId=" + drawableId +
                '}';
    }
}
