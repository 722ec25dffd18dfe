/*
 * Answers a question about the chat view model on demand, chosen by kind: kind 0 reports whether
 * attachment uploads are allowed, giving false when the settings carry no security block, and any
 * other kind returns the view model's session.
 */
package app.chat2;

import app.model.SecuritySettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChatStateProvider extends Lambda implements Function0 {
    public final ChatViewModel viewModel;
    public final int kind;
    @Override
    public final Object invoke() {
        switch (this.kind) {
  case 0: {
      SecuritySettings security = this.viewModel.getSettings().getSecurity();
      boolean z = false;
      if (security != null) {
          z = security.isCanUploadAttachment();
      }
      return z;
  }
  default: {
      return this.viewModel.session;
  }
}
    }
    /**
     * super(0) declares a function that takes no arguments.
     */
    public ChatStateProvider(ChatViewModel viewModel, int kind) {
        super(0);
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
