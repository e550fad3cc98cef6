package com.vivo.globalanimation.bean;

import com.vivo.globalanimation.R;

/**
 * One gesture trail style: id and name string resource.
 */
public class GestureStyleBean {
    private int id;
    private int name;

    public GestureStyleBean(int id, int name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    /** The picker thumbnail of the style: stars, dots, hearts, squares, or the plain one. */
    public int getDrawableId() {
        switch (id) {
            case 1000:
                return R.mipmap.gesture_style_thumb_star;
            case 1001:
                return R.mipmap.gesture_style_thumb_dot;
            case 1002:
                return R.mipmap.gesture_style_thumb_heart;
            case 1003:
                return R.mipmap.gesture_style_thumb_square;
            default:
                return R.mipmap.gesture_style_thumb_default;
        }
    }
}
