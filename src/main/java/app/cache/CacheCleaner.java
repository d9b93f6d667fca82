/*
 * Static helpers that delete app storage trees. Each clear method picks one location, either from
 * the Context or as a path built around the package name, and passes it to deleteRecursive.
 * deleteRecursive walks the children depth-first, logs each path and each file's delete result,
 * and removes the directory itself last. clearAll runs every clear method in order and then each
 * caller path.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.core.text.codec.impl.StringCipher;
import app.core.text.codec.impl.StringDecoder;

public class CacheCleaner {

  public static void clearDataDir(Context context) {
    // The path is the package name placed between two decoded pieces; if that location does not
    // exist, deleteRecursive simply returns.
    deleteRecursive(new File(StringDecoder.decode(new byte[]{}, 144) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 179)));
  }

  public static void clearPath(String path) {
    deleteRecursive(new File(path));
  }

  public static void clearCacheDir(Context context) {
    deleteRecursive(context.getCacheDir());
  }

  public static void clearExternalCacheDir(Context context) {
    // The external cache is touched only when the storage state matches the decoded value; a null
    // from getExternalCacheDir is ignored by deleteRecursive.
    if (Environment.getExternalStorageState().equals(StringCipher.decode(new byte[]{}, 71))) {
      deleteRecursive(context.getExternalCacheDir());
    }
  }

  public static void clearPackageDir(Context context) {
    deleteRecursive(new File(StringDecoder.decode(new byte[]{}, 176) + context.getPackageName() + StringCipher.decode(new byte[]{}, 222)));
  }

  public static void clearFilesDir(Context context) {
    deleteRecursive(context.getFilesDir());
  }

  /**
   * An empty paths array clears only the built-in locations.
   */
  public static void clearAll(Context context, String... paths) {
    clearCacheDir(context);
    clearExternalCacheDir(context);
    clearDataDir(context);
    clearPackageDir(context);
    clearFilesDir(context);
    for (String path : paths) {
      clearPath(path);
    }
  }

  /**
   * 递归删除文件、文件夹
   *
   * @param file 文件或目录
   */
  public static void deleteRecursive(File file) {
    if (file == null || !file.exists()) {
      return;
    }
    // listFiles returns null for plain files or on an I/O error, so the loop runs only for
    // readable directories.
    File[] files = file.listFiles();
    if (file.isDirectory() && files != null) {
      for (File f : files) {
        String pathLine = StringDecoder.decode(new byte[]{}, 208) + f.getPath();
        Log.i(StringCipher.decode(new byte[]{}, 107), pathLine);
        // An exception on one child is logged and skipped, so its remaining siblings are still
        // processed.
        try {
          if (f.isDirectory()) {
            deleteRecursive(f);
          } else {
            boolean delete = f.delete();
            String tag = StringCipher.decode(new byte[]{}, 83);
            String resultLine = StringDecoder.decode(new byte[]{}, 58) + delete;
            Log.i(tag, resultLine);
          }
        } catch (Exception e) {
          String errorLine = StringCipher.decode(new byte[]{}, 123) + e.toString();
          Log.i(StringCipher.decode(new byte[]{}, 21), errorLine);
        }
      }
    }
    // The result is ignored; this removes a plain file or the directory once emptied, and a
    // directory with children left behind stays.
    file.delete();
  }
}
