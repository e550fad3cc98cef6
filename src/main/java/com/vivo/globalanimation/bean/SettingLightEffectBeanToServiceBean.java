/*
 * Carries a light-effect setting across a Parcel: a list of animation integers plus a top and a
 * bottom screen-corner string. writeToParcel and both read paths use one fixed order (top corner,
 * bottom corner, then the list), so CREATOR's constructor and readFromParcel rebuild exactly what
 * was written. Changing the order on one side alone would put the strings into the wrong fields
 * and misread the list.
 */
package com.vivo.globalanimation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SettingLightEffectBeanToServiceBean implements Parcelable {
    private List<Integer> animationsLightEffect;
    private String screenTopCorner;
    private String screenBottomCorner;

    public SettingLightEffectBeanToServiceBean() {}

    public List<Integer> getAnimationsLightEffect() {
        return this.animationsLightEffect;
    }

    public String getScreenBottomCorner() {
        return this.screenBottomCorner;
    }

    public String getScreenTopCorner() {
        return this.screenTopCorner;
    }

    /**
     * Refills an existing instance in place, mirroring the parcel constructor step for step; any
     * list held before is dropped and replaced by a new one.
     */
    public void readFromParcel(Parcel parcel) {
        this.screenTopCorner = parcel.readString();
        this.screenBottomCorner = parcel.readString();
        this.animationsLightEffect = new ArrayList();
        // readList appends into the list it is given, which is why a fresh empty ArrayList is
        // created just before; the Integer class loader is used to decode the elements.
        parcel.readList(this.animationsLightEffect, Integer.class.getClassLoader());
    }

    public void setAnimationsLightEffect(List<Integer> animationsLightEffect) {
        this.animationsLightEffect = animationsLightEffect;
    }

    public void setScreenBottomCorner(String screenBottomCorner) {
        this.screenBottomCorner = screenBottomCorner;
    }

    public void setScreenTopCorner(String screenTopCorner) {
        this.screenTopCorner = screenTopCorner;
    }

    @Override
    public String toString() {
        return "{animationsLightEffect=" + this.animationsLightEffect + ", screenTopCorner=\'" +
                this.screenTopCorner + '\'' + ", screenBottomCorner=\'" + this.screenBottomCorner +
                '\'' + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Keep this order identical to readFromParcel and the parcel constructor: top corner,
        // bottom corner, list.
        parcel.writeString(this.screenTopCorner);
        parcel.writeString(this.screenBottomCorner);
        parcel.writeList(this.animationsLightEffect);
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    protected SettingLightEffectBeanToServiceBean(Parcel parcel) {
        this.screenTopCorner = parcel.readString();
        this.screenBottomCorner = parcel.readString();
        this.animationsLightEffect = new ArrayList();
        parcel.readList(this.animationsLightEffect, Integer.class.getClassLoader());
    }

    /**
     * The Parcelable machinery uses this to build single instances through the protected
     * constructor and arrays of the requested size.
     */
    public static final Parcelable.Creator<SettingLightEffectBeanToServiceBean> CREATOR;

    static {
        CREATOR = new Creator<SettingLightEffectBeanToServiceBean>() {
            @Override
            public SettingLightEffectBeanToServiceBean createFromParcel(Parcel parcel) {
                return new SettingLightEffectBeanToServiceBean(parcel);
            }

            @Override
            public SettingLightEffectBeanToServiceBean[] newArray(int size) {
                return new SettingLightEffectBeanToServiceBean[size];
            }
        };
    }
}
