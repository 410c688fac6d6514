/*
 * A single callback for components that can reload their content.
 */
package com.quararex.client.activity.view;

public interface Refreshable {
    void refresh();
}
