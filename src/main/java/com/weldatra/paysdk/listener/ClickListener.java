/*
 * Adapts View.OnClickListener so subclasses implement onViewClick, which receives every click
 * unchanged.
 */
package com.weldatra.paysdk.listener;

import android.view.View;

/**
 * 点击监听：点击交给 onViewClick。
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
