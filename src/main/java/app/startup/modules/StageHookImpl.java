package app.startup.modules;

public class StageHookImpl implements StringDecoder.StageHook {

}
