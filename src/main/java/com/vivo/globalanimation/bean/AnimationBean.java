package com.vivo.globalanimation.bean;

/**
 * One virtual-light animation on the picker: preview drawable, title and animation id.
 */
public class AnimationBean {
    private int drawableId;
    private String name;
    private int id;

    public AnimationBean(int drawableId, String name, int id) {
        this.drawableId = drawableId;
        this.name = name;
        this.id = id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
