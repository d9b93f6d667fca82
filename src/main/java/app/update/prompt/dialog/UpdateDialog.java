/*
 * Shows the update notice from the dialog_update layout. The only handler wired up is on the close
 * button, so the prompt takes no other action on its own.
 */
package app.update.prompt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ss.hbxz.mi.R;

/** The update prompt: a notice that a new version is out, closed by its button. */
public class UpdateDialog extends Dialog {
    public UpdateDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // The lookup must come after setContentView, because before it the dialog holds no views
        // and findViewById would give null.
        findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
