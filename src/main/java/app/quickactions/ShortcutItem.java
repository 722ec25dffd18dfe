/*
 * Holds one shortcut entry's type, title and optional icon, with value equality over all three
 * fields.
 */
package app.quickactions;

import java.util.Objects;

public final class ShortcutItem {
    public String type;
    public String localizedTitle;
    public String icon;

    @Override
    public boolean equals(Object o1) {
      if (this == o1) {
        return true;
      }
      if (o1 == null || getClass() != o1.getClass()) {
        return false;
      }
      ShortcutItem that = (ShortcutItem) o1;
      // type and localizedTitle are compared with equals on this object, so they must be non-null;
      // icon uses null-tolerant Objects.equals.
      return type.equals(that.type)
          && localizedTitle.equals(that.localizedTitle)
          && Objects.equals(icon, that.icon);
    }

    @Override
    public int hashCode() {
      return Objects.hash(type, localizedTitle, icon);
    }
}
