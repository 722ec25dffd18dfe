package com.zalbezo.salesmate.emailextension;

import static com.zalbezo.salesmate.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.karumi.dexter.DexterActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J18: a file shared from another app opens the composer with it attached; Send first asks for a recipient. */
public class ComposeEmailActivityTest extends SignedInTest {
    @Test
    public void sharedFileOpensTheComposer() throws Exception {
        Screens.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(System.getProperty("java.io.tmpdir"), "j18-quote.txt");
        Files.write(file.toPath(), "J18 quote".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        ComposeEmailActivity compose = Robolectric.buildActivity(ComposeEmailActivity.class, share).setup().get();
        settle(() -> false, 2000);
        assertEquals("the composer's toolbar is its action bar", "Compose", compose.getSupportActionBar().getTitle().toString());
        assertEquals("the shared file is attached", 1, compose.rvAttachment.getAdapter().getItemCount());

        ((EditText) compose.findViewById(R.id.f_compose_email_et_subject)).setText("J18 shared quote");
        shadowOf(compose).clickMenuItem(R.id.a_compose_email_menu_send);
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Send without a recipient asks for one", "Please enter a recipient.", String.valueOf(compose.autoCompleteTo.getError()));
        assertFalse("the composer stays open", compose.isFinishing());
    }
}
