/*
 * Checks the click handling of the promotion dialog built by AdDialogController over a plain
 * activity. show() creates the dialog with a callback that appends to results, drains the main
 * looper so the dialog is laid out, and returns the dialog's own root layout. The tests reach the
 * title and buttons by child position, so reordering the layout's children breaks them.
 */
package app.main.feature.feature.view.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cross-promotion dialog's clicks. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {
    private final List<String> results = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ViewGroup show(AdDialogController.Item item, Dialog[] dialog) {
        dialog[0] = new AdDialogController(results::add).show(activity, item, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of android.R.id.content is the layout the dialog set as its content.
        return (ViewGroup) ((ViewGroup) dialog[0].findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void openingAnItemOpensItsLinkAndTellsTheCallback() throws Exception {
        Dialog[] dialog = new Dialog[1];
        ViewGroup root = show(new AdDialogController.Item("Game", "https://example.test/game", 0, true), dialog);
        assertEquals("Game", ((TextView) root.getChildAt(0)).getText().toString());
        // Child 3 is the open button; for this item it starts a VIEW intent for the link.
        root.getChildAt(3).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.test/game", opened.getDataString());
        // The callback gets a JSON string whose "url" field holds the opened link.
        assertEquals("https://example.test/game", new JSONObject(results.get(0)).getString("url"));
        // Opening the link leaves the dialog showing.
        assertTrue(dialog[0].isShowing());

        // Clicking child 0 closes the dialog and sends a second result.
        root.getChildAt(0).performClick();
        assertFalse(dialog[0].isShowing());
        assertEquals(2, results.size());
    }

    @Test
    public void blockedLinkIsNotOpenedAndClosingReportsTheItem() {
        Dialog[] dialog = new Dialog[1];
        ViewGroup root = show(new AdDialogController.Item("Page", "not a link", 2, false), dialog);
        root.getChildAt(3).performClick();
        // No activity is started and the callback is not called for this item.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(results.isEmpty());

        // Child 4 closes the dialog and reports the item's raw link text, not JSON.
        root.getChildAt(4).performClick();
        assertFalse(dialog[0].isShowing());
        assertEquals("not a link", results.get(0));
    }
}
