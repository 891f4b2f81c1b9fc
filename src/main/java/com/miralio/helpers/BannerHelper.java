package com.miralio.helpers;

import javax.inject.Inject;

/**
 * Helper for the banner ads in the drawer menu's adsView; no screen calls it yet.
 */
public class BannerHelper {

    /**
     * Dagger can build it with no bindings, so it is never missing from the graph.
     */
    @Inject
    public BannerHelper() {
    }
}
