/*
 * Plain holder that links a child page's class and title to its parent page's class and title.
 */
package com.vivo.globalanimation.search.search;

public class SearchIndexableSite {
    public String childClass;
    public String childTitle;
    public String parentClass;
    public String parentTitle;
}
