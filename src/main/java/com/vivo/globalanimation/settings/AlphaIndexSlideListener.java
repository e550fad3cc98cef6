/*
 * Turns a slide on the alphabet thumb into a list jump: the section index picks a letter from the
 * activity's letters list, alphaIndexMap gives that letter's first row, and listView is scrolled
 * to it. Slide start and slide moves do the same; slide end does nothing.
 */
package com.vivo.globalanimation.settings;

import android.view.View;

import com.vivo.alphaindex.ThumbSelector;

class AlphaIndexSlideListener implements ThumbSelector.OnSlideListener {
    final VirtualLightAppListActivity activity;

    AlphaIndexSlideListener(VirtualLightAppListActivity activity) {
        this.activity = activity;
    }

    public void onSlide(View sectionIndexer, int sectionIndex) {
        Integer integer = this.activity.alphaIndexMap.get(this.activity.letters.get(sectionIndex));
        // A letter with no entry in the map leaves the list where it is.
        if (integer != null) {
            this.activity.listView.setSelection(integer.intValue());
        }
    }

    public void onSlideStart(View sectionIndexer, int sectionIndex) {
        Integer integer = this.activity.alphaIndexMap.get(this.activity.letters.get(sectionIndex));
        if (integer != null) {
            this.activity.listView.setSelection(integer.intValue());
        }
    }

    public void onSlideEnd(View sectionIndexer) {
    }
}
