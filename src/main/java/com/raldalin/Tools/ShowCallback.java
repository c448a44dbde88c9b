/*
 * Implemented by the app to learn, from DialogChecker, that it may show its own content.
 */
package com.raldalin.Tools;

/** Told, on a background thread, when the cross-promotion dialog is not shown, so the app may show its own. */
public interface ShowCallback {
    void canShow();
}
