/*
 * Empty marker interface that declares no members.
 */
package com.vivo.globalanimation.search.search;

public interface Indexable {
}
