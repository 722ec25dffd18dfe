package app.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.chat.conversation.ConversationFragment;
import app.component.ChatComponent;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers: the SDK's base activity. It holds the chat's fragments in one container,
 * each opened on top of the last, starting with the conversation list, and marks the chat visible
 * while it is created.
 */
public abstract class BaseActivity<VM> extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.chat_sdk_container);
        setContentView(container);
        ((ChatComponent) getComponent()).chatState.visible = true;
        // The conversation list is the first screen; after a restart the fragment manager brings
        // back the screens that were open.
        if (savedInstanceState == null) {
            openFragment(this, new ConversationFragment());
        }
    }

    public Object getComponent() {
        return ChatComponent.instance;
    }

    /**
     * Opens the fragment on top of the current one; back returns to the one below.
     */
    public static void openFragment(BaseActivity activity, Fragment fragment) {
        boolean first = activity.getSupportFragmentManager().findFragmentById(R.id.chat_sdk_container) == null;
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.chat_sdk_container, fragment, fragment.getClass().getSimpleName());
        if (!first) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public static void showErrorDialog(BaseActivity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Back to the screen below; the activity finishes when none is left.
     */
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
