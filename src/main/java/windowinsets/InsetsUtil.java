package windowinsets;

import android.graphics.Insets;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;

public abstract class InsetsUtil {
    // On API 35+, for activities with a support action bar: hides the status bar
    // (revealed transiently by swipe) and pads the decor view above the IME.
    public static void hideStatusBar(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (activity.getSupportActionBar() == null) {
            return;
        }

        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        applyImePadding(window);
    }

    // Sets the decor view's bottom padding to the IME height and consumes the insets.
    public static void applyImePadding(Window window) {
        window.getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            Insets imeInsets = windowInsets.getInsets(WindowInsets.Type.ime());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), imeInsets.bottom);
            return WindowInsets.CONSUMED;
        });
    }
}
