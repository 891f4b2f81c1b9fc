package com.miralio.helpers;

/**
 * Toolbar helper injected into the menu screens; no screen calls it yet.
 */
public class ToolbarHelper {
}
