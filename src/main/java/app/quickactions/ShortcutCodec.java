/*
 * Extends the standard message codec so that each ShortcutItem travels as tag 129 followed by a
 * list of type, localizedTitle and icon. writeValue encodes it and readValueOfType decodes it. Any
 * other value falls through to the base codec.
 */
package app.quickactions;

import messaging.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ShortcutCodec extends StandardMessageCodec {
  public static final ShortcutCodec instance = new ShortcutCodec();

  @Override
  public final Object readValueOfType(byte b, ByteBuffer byteBuffer) {
    switch (b) {
      case (byte) 129:
        ArrayList list = (ArrayList) readValue(byteBuffer);
        ShortcutItem result = new ShortcutItem();
        // The list order must match writeValue. type and localizedTitle must be non-null, or
        // decoding fails with IllegalStateException. icon may be null.
        String type = (String) list.get(0);
        if (type == null) {
          throw new IllegalStateException("Nonnull field \"type\" is null.");
        }
        result.type = type;
        String localizedTitle = (String) list.get(1);
        if (localizedTitle == null) {
          throw new IllegalStateException("Nonnull field \"localizedTitle\" is null.");
        }
        result.localizedTitle = localizedTitle;
        result.icon = (String) list.get(2);
        return result;
      default:
        return super.readValueOfType(b, byteBuffer);
    }
  }

  @Override
  public final void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object o) {
    if (o instanceof ShortcutItem) {
      byteArrayOutputStream.write(129);
      ShortcutItem item = (ShortcutItem) o;
      ArrayList list = new ArrayList<>(3);
      list.add(item.type);
      list.add(item.localizedTitle);
      list.add(item.icon);
      // This recursive call passes the list on to the base codec, because the list is not a
      // ShortcutItem.
      writeValue(byteArrayOutputStream, list);
      return;
    }
    super.writeValue(byteArrayOutputStream, o);
  }
}
