package com.zennenix.sdk.model;

/**
 * Tells a template page where it stands: 0 first, 1 between others, 2 last.
 */
public interface ZennenixVisibleInterface {
    /**
     * ZennenixMainActivity passes 0, 1 or 2 here, never the page index.
     */
    void visible(int position);
}
