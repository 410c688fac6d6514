/*
 * Empty marker interface.
 */
package com.quararex.client.activity.view;

public interface ViewMarker {

}
