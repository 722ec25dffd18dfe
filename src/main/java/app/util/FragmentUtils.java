package app.util;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.coroutines.CoroutineContextProvider;

import com.bumptech.glide.Glide;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Locale;

/**
 * Written from its callers in the visitor-chat SDK's screens: their view models, images and dates.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * The fragment's view model of that class, made once with the SDK's dispatchers.
     */
    public static <T extends ViewModel> T obtainViewModel(Fragment fragment, Class<T> modelClass) {
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @Override
            public <V extends ViewModel> V create(Class<V> type) {
                try {
                    return type.getConstructor(CoroutineContextProvider.class).newInstance(new CoroutineContextProvider());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
        }).get(modelClass);
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * A person's picture; with no picture the view shows nothing.
     */
    public static void loadImage(ImageView imageView, String url, String name) {
        Glide.with(imageView).load(url == null || url.isEmpty() ? null : url).into(imageView);
    }

    /**
     * An ISO date and time of the chat API.
     */
    public static DateTime parseDate(String date) {
        return DateTime.parse(date);
    }

    /**
     * Whether the text is an ISO date and time.
     */
    public static boolean isValidTime(String date) {
        try {
            DateTime.parse(date);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A message's date and time as the rows' headers show them, in the device's time zone; a
     * message not dated yet gives an empty text.
     */
    public static String formatDate(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        return DateTime.parse(date).withZone(DateTimeZone.getDefault()).toString("d MMM yyyy, h:mm a", Locale.getDefault());
    }

    /**
     * Whether the text has the shape of an e-mail address.
     */
    public static boolean isValidEmail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
