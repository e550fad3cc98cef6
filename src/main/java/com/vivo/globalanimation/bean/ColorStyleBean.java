/*
 * Holds one colour style whose fields are set only by the constructor and read through getters.
 */
package com.vivo.globalanimation.bean;

/**
 * One edge-light colour style: id, preview drawable, type and its colours.
 */
public class ColorStyleBean {
    private int id;
    private int drawableId;
    private int type;
    private int[] colors;

    public ColorStyleBean(int id, int drawableId, int type, int[] colors) {
        this.id = id;
        this.drawableId = drawableId;
        this.type = type;
        this.colors = colors;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Returns the same array the constructor received, so a change made through either reference
     * shows up in this bean.
     */
    public int[] getColors() {
        return colors;
    }
}
