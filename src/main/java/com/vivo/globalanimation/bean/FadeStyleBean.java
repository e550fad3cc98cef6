package com.vivo.globalanimation.bean;

/**
 * One screen on/off fade style: id, name string resource and preview drawable.
 */
public class FadeStyleBean {
    private int id;
    private int name;
    private int drawableId;

    public FadeStyleBean(int id, int name, int drawableId) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
