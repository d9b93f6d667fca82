/*
 * Each public static field holds one module or null. All start null, and AttachHook's default
 * handler fills only adLoader.
 */
package ads.sdk.manager.base.core;

/** The module slots that the lifecycle hook drives; an empty slot is skipped. */
public final class ModuleRegistry {
    public static AdModule name;
    /** The ad loader: started only when the start options allow ads. */
    public static AdModule adLoader;
    public static AdModule index;
    public static AdModule title;
    public static AdModule path;
    public static AdModule source;
    public static AdModule count;
    public static AdModule privacy;
}
