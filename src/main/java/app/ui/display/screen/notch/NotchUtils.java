/*
 * Answers whether an activity's screen has a cutout and computes the part of the display frame
 * left clear by it. On API 28 and later it reads the platform DisplayCutout from the decor view's
 * root window insets. On API 26 and 27 it defers to a NotchHelper chosen by device brand; below 26
 * it reports no cutout and zero insets. getSafeInsets subtracts the chosen insets from the
 * window's visible display frame.
 */
package app.ui.display.screen.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import app.util.text.codec.strings.StringTable;
import app.util.text.codec.strings.StubHolder;

public final class NotchUtils {

   public static final NotchUtils INSTANCE = new NotchUtils();

   public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
      // An API 28 or later device without a cutout returns false here and never falls back to the
      // brand helper.
      if (Build.VERSION.SDK_INT >= 28) {
         if (INSTANCE.getDisplayCutout(activity) != null) {
            return true;
         }
      } else if (Build.VERSION.SDK_INT >= 26) {
         return INSTANCE.getRomHelper().isSupported(activity);
      }

      return false;
   }

   // Visible display frame shrunk by the safe insets of the cutout.
   public static final Rect getSafeInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
      NotchUtils notchUtils = INSTANCE;
      Rect frame = notchUtils.getVisibleFrame(activity);
      Rect insets;
      if (Build.VERSION.SDK_INT >= 28) {
         insets = notchUtils.getCutoutInsets(activity);
      } else if (Build.VERSION.SDK_INT >= 26) {
         insets = notchUtils.getRomInsets(activity);
      } else {
         insets = new Rect(0, 0, 0, 0);
      }

      // Each side moves inward by its own inset: frame (0,0,1080,2340) with a top inset of 80
      // yields (0,80,1080,2340).
      frame.left += insets.left;
      frame.top += insets.top;
      frame.right -= insets.right;
      frame.bottom -= insets.bottom;
      return frame;
   }

   @RequiresApi(
      api = 28
   )
   public final DisplayCutout getDisplayCutout(Activity activity) {
      // Precondition: the decor view must be attached to a window, because getRootWindowInsets
      // returns null before that.
      return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
   }

   public final Rect getVisibleFrame(Activity activity) {
      Rect frame = new Rect();
      Window window = activity.getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(frame);
      return frame;
   }

   @RequiresApi(
      api = 28
   )
   public final Rect getCutoutInsets(Activity activity) {
      DisplayCutout cutout = getDisplayCutout(activity);
      if (cutout != null) {
         return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
      }

      // No cutout gives an all-zero rect, which leaves the frame unchanged.
      return new Rect();
   }

   public final String getBrand() {
      return Build.BRAND;
   }

   @RequiresApi(
      api = 26
   )
   public final Rect getRomInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
      NotchHelper helper = getRomHelper();
      Rect insets;
      // On API 26 and 27 the helper's visible frame is used directly as the per-side insets.
      if (helper.isSupported(activity)) {
         insets = helper.getVisibleFrame(activity);
      } else {
         insets = new Rect();
      }

      return insets;
   }

   // Picks a vendor-specific helper by the device brand, or the generic one.
   @RequiresApi(
      api = 26
   )
   public final NotchHelper getRomHelper() {
      // Upper-casing with the root locale does not depend on the user's language, so the hash and
      // equals checks match on every device.
      String upperBrand = getBrand().toUpperCase(Locale.ROOT);
      // The switch on the hash only narrows the candidates; the equals check confirms the brand,
      // and any brand that does not match falls through to the generic helper.
      switch (upperBrand.hashCode()) {
         case -1706170181:
            if (upperBrand.equals(StringTable.name(new byte[]{}, 226))) {
               return new PropertyNotchHelper();
            }
            break;
         case 2432928:
            if (upperBrand.equals(StubHolder.name(new byte[]{}, 40))) {
               return new VendorNotchHelperA();
            }
            break;
         case 2634924:
            if (upperBrand.equals(StringTable.name(new byte[]{}, 138))) {
               return new VendorNotchHelperB();
            }
            break;
         case 2141820391:
            if (upperBrand.equals(StubHolder.name(new byte[]{}, 9))) {
               return new VendorNotchHelperC();
            }
      }

      return new NotchHelper();
   }
}
