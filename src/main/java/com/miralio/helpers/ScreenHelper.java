package com.miralio.helpers;

/**
 * Screen helper injected into the menu screens; no screen calls it yet.
 */
public class ScreenHelper {
}
