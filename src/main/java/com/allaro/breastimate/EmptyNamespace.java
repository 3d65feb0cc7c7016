/*
 * Declares a final class with no members, so it holds neither state nor behavior.
 */
package com.allaro.breastimate;

public final class EmptyNamespace {}
