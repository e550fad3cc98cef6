/*
 * Maps a drag on the alphabet thumb to a list position. The slider index picks a letter from the
 * activity's alphabet list, letterIndex gives the first row for that letter, and the list jumps to
 * that row. Slide start and slide movement behave the same way, and slide end does nothing.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

import app.animation.GbaLog;

class NotificationAppSlideListener implements ThumbSelector.OnSlideListener {
    final NotificationAppSettingsActivity activity;

    NotificationAppSlideListener(NotificationAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(View view, int index) {
        Integer num = activity.letterIndex.get(activity.alphabet.get(index));
        // A letter missing from letterIndex gives null, so the list stays where it is.
        if (num != null) {
            GbaLog.info("NotificationAppSettings", "onSlide INDEX:" + num);
            activity.listView.setSelection(num);
        } else {
            GbaLog.info("NotificationAppSettings", "onSlide INDEX null");
        }
    }

    @Override
    public void onSlideStart(View view, int index) {
        Integer num = activity.letterIndex.get(activity.alphabet.get(index));
        if (num != null) {
            GbaLog.info("NotificationAppSettings", "onSlideStart INDEX:" + num);
            activity.listView.setSelection(num);
        } else {
            GbaLog.info("NotificationAppSettings", "onSlideStart INDEX null");
        }
    }

    @Override
    public void onSlideEnd(View view) {
    }
}
