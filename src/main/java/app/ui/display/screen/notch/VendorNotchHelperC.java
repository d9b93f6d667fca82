package app.ui.display.screen.notch;

/** A vendor's cutout helper; nothing in the app tells its vendor check, so it is the generic one. */
public class VendorNotchHelperC extends NotchHelper {
}
