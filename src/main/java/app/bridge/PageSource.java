/*
 * Supplies the Page at a given index, failing with SourceException.
 */
package app.bridge;

import datasource.SourceException;

public interface PageSource {
    Page pageAt(int index) throws SourceException;
}
