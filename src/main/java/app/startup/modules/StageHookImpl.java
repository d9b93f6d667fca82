/*
 * Empty implementation of the loader's stage hook interface, with no behaviour of its own.
 */
package app.startup.modules;

public class StageHookImpl implements StartupModuleLoader.StageHook {

}
