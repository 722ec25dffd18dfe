/*
 * FileProvider subclass with no behaviour of its own; everything comes from the inherited
 * provider.
 */
package com.zalbezo.salesmatechatsdk.app.utils;

import androidx.core.content.FileProvider;

public final class SMFileProvider extends FileProvider {
}
