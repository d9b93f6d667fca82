/*
 * Records launch timestamps in preferences and reports the time elapsed since them. init reads a
 * stored first-launch time, writes the current time when none is found, and records the current
 * launch. Call init before the elapsed methods, since both fields start at zero.
 */
package app.config.remote.net.cache;

import app.cache.Prefs;
import app.config.remote.net.core.Base;
import app.remote.remote.net.net.Decoder;
import app.remote.remote.net.net.TextDecoder;

/**
 * 应用程序初始化
 */
public class AppInitializer extends Base
{
    /**
     * 获取实例
     */
    public static AppInitializer instance()
    {
        return (AppInitializer) getInstance(AppInitializer.class);
    }

    public static AppInitializer getInstance() {
        return instance();
    }

    /** 首次启动时间 */
    public long firstLaunchTime;
    /** 本次启动时间 */
    public long launchTime;

    public void init()
    {
        long now = System.currentTimeMillis();
        // A stored value of zero, which is also the default when absent, counts as no first
        // launch, so now is saved and used.
        if (0 == (firstLaunchTime = Prefs.getLong(Decoder.decode(new byte[] {}, 10), 0L))) {
            Prefs.putLong(Decoder.decode(new byte[] {}, 241), now);
            firstLaunchTime = now;
        }
        Prefs.getLong(Decoder.decode(new byte[] {}, 175), 0L);
        Prefs.putLong(TextDecoder.decode(new byte[] {}, 247), now);
        launchTime = now;
    }

    /**
     * 启动秒数
     */
    public int elapsedSeconds()
    {
        long now = System.currentTimeMillis();
        // Integer division truncates: 2500 ms after launch gives 2. If the clock reads at or
        // before launchTime, the result is 0.
        return (now > launchTime ? (int) ((now - launchTime) / 1000L) : 0);
    }

    /**
     * 首次启动至今的毫秒数
     */
    public long elapsedMillis()
    {
        long now = System.currentTimeMillis();
        // Returns 0 rather than a negative span when the clock reads at or before firstLaunchTime.
        return (now > firstLaunchTime ? now - firstLaunchTime : 0);
    }
}
