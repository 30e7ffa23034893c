/*
 * Subclasses build the ad's view in createView, and init then applies the visibility given to the
 * constructor. After that, setViewVisible switches the view between VISIBLE and GONE.
 */
package com.torrario.ad.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose ad is a view over the activity. init makes the view through createView and
 * then shows or hides it.
 */
public abstract class BaseAdAdapter implements AdAdapter {
    protected Activity activity;
    protected View view;
    /**
     * When not null, replaces the subclass's default placement of the view.
     */
    protected ViewGroup.LayoutParams layoutParams;
    /**
     * The starting visibility, applied once in init. Later setViewVisible calls do not update it.
     */
    private boolean visible;

    public BaseAdAdapter(Activity activity, boolean visible, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.visible = visible;
        this.layoutParams = layoutParams;
    }

    public abstract void createView();

    public void init() {
        createView();
        setViewVisible(visible);
    }

    public void setViewVisible(boolean visible) {
        // Needs view to be set, normally by createView during init. GONE, rather than INVISIBLE,
        // makes the hidden ad give up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
