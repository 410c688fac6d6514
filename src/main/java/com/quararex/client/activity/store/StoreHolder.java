/*
 * Declares an empty final class with no fields or methods.
 */
package com.quararex.client.activity.store;

public final class StoreHolder {

}
