/*
 * Writes a small file under the app's files directory and asks FileProvider for its content URI
 * under the authority declared in the manifest. It then reads the file back through the
 * ContentResolver, so both the path mapping and the provider's open call are checked.
 */
package com.evsarix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The manifest's file provider serves a file of the app under a content URI. */
@RunWith(RobolectricTestRunner.class)
public class AppFileProviderTest {

    @Test
    public void servesAGivenFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "saves");
        dir.mkdirs();
        File file = new File(dir, "slot1.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("level=7".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileProvider.getUriForFile(app, "com.ss.hbxz.mi.fileprovider", file);
        // The URI is the authority, then the name the provider's path config gives to the files
        // directory, then the path below that directory.
        assertEquals("content://com.ss.hbxz.mi.fileprovider/files/saves/slot1.txt", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // 32 bytes is more than the 7-byte content, so one read is expected to return all of
            // it, and n bounds the decoded string.
            byte[] data = new byte[32];
            int n = in.read(data);
            assertEquals("level=7", new String(data, 0, n, StandardCharsets.UTF_8));
        }
    }
}
