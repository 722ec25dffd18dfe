/*
 * Declares a readable source exposing a page's index, title, closed state and content.
 */
package app.bridge;

import datasource.ReadableSource;

public interface Page extends ReadableSource {
    boolean isClosed();

    String title();

    int index();

    PageContent content();
}
