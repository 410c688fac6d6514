/*
 * Declares an empty final class with no members or behavior.
 */
package com.quararex.client.activity;

public final class EmptyStub {
}
