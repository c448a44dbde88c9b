/*
 * Callback a PageView calls with the new page index after it turns.
 */
package com.zalrovex.lib.form;

/**
 * Told when a {@link PageView} was swiped to another page.
 */
public interface PageListener {

    void onPageChanged(int newPage);
}
