/*
 * Dialog that sets its layout and theme at construction, then sizes its window to a dp width and a
 * raw height.
 */
package sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog of a given layout and theme, widthDp wide (in dp) and height high (px or a layout constant). */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int widthDp, int height, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            // Uses the same round-to-nearest conversion as dip2px. For example, 300 dp at density
            // 2 gives 600 px.
            int width = (int) (widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
            window.setLayout(width, height);
        }
    }
}
