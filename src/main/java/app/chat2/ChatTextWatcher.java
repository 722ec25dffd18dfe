/*
 * Forwards text edits from an input field to a ChatActions instance. Only afterTextChanged does
 * any work, passing the field's final Editable to actions.invoke; beforeTextChanged and
 * onTextChanged return without effect. Both branches of afterTextChanged make the same call, so
 * kind does not change what happens there.
 */
package app.chat2;

import android.text.TextWatcher;

public final class ChatTextWatcher implements TextWatcher {
    public final int kind;
    public final ChatActions actions;
    public ChatTextWatcher(ChatActions actions, int kind) {
        this.kind = kind;
        this.actions = actions;
    }

    @Override
    public final void afterTextChanged(android.text.Editable s) {
        switch (this.kind) {
  case 0: {
      this.actions.invoke(s);
      return;
  }
  default: {
      this.actions.invoke(s);
      return;
  }
}
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
  case 0: {
      return;
  }
  case 1: {
      return;
  }
  default: 
}
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
  case 0: {
      return;
  }
  case 1: {
      return;
  }
  default: 
}
    }
    private void onTextEvent(int i, int i2, int i3, CharSequence charSequence) {
    }
    private void onChange(int i, int i2, int i3, CharSequence charSequence) {
    }
    private void onAfterChange(int i, int i2, int i3, CharSequence charSequence) {
    }
    private void onBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
    }
}
