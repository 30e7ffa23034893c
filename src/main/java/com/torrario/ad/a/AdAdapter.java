/*
 * Common contract the plugin uses to check, load and show any provider's ad, with weights looked
 * up by name.
 */
package com.torrario.ad.a;

import com.torrario.ad.AdPlugin;

/**
 * One ad provider's ad of one kind. getName is the provider's key in weightJson.
 */
public interface AdAdapter {
    String getName();

    boolean isReady();

    boolean load();

    boolean show(AdPlugin.adShowListener l);
}
