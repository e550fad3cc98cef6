// Stand-in for the maker's base Activity: puts a BbkTitleView above the content; its left button goes back.
package com.vivo.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.common.BbkTitleView;

public class VivoBaseActivity extends Activity {
    private BbkTitleView titleView;

    private BbkTitleView titleView() {
        if (titleView == null) {
            titleView = new BbkTitleView(this);
            titleView.setLeftButtonClickListener(v -> onBackPressed());
        }
        return titleView;
    }

    private LinearLayout newRoot() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (titleView().getParent() != null) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = newRoot();
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public void setTitleCenterText(CharSequence text) {
        titleView().setCenterText(text);
    }

    public void showTitleLeftButton() {
        titleView().showLeftButton();
    }

    public void setTitleLeftButtonEnable(boolean enable) {
        titleView().setLeftButtonEnable(enable);
    }

    public void setTitleLeftButtonIcon(int iconType) {
        titleView().setLeftButtonIcon(iconType);
    }
}
