/*
 * Empty marker interface with no members.
 */
package com.quararex.client.activity.view;

public interface ListItemMarker {

}
