/*
 * Finds the current process's name and whether it matches the package name. getProcessName tries
 * three sources in order: a reflective static call, a byte read of a file, then the
 * ActivityManager's running-process list matched by pid. It moves on only when a source returns an
 * empty string. Class, method, path, charset and service names all come from
 * ResourceStrings.decode or StringDecoder.decode.
 */
package app.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import app.config.remote.net.ResourceStrings;
import app.config.remote.net.StringDecoder;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtil
{
    public static String readCmdline()
    {
        FileInputStream stream = null;

        String result;

        try
        {
            stream = new FileInputStream(ResourceStrings.decode(new byte[] {}, 198));
            // Reading stops at end of stream (-1), at the first zero byte, or once 256 bytes are
            // held, so longer content is cut to 256 bytes.
            byte[] buffer = new byte['\u0100'];
            int length = 0;

            while (true)
            {
                int value = stream.read();

                if (value <= 0 || length >= buffer.length)
                {
                    break;
                }

                buffer[length] = (byte)value;
                ++length;
            }

            if (length > 0)
            {
                // The bytes are decoded with the charset StringDecoder.decode names; nothing read,
                // or any Throwable, yields "", and finally closes the stream either way.
                return new String(buffer, 0, length, StringDecoder.decode(new byte[] {}, 193));
            }

            result = "";
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getProcessNameFromActivityManager(Context context)
    {
        String result = "";
        int pid = Process.myPid();
        // Returns "" when the list is null or no entry has this pid; otherwise the first matching
        // entry's processName.
        List processes = ((ActivityManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 44))).getRunningAppProcesses();

        if (processes == null)
        {
            return result;
        }
        else
        {
            Iterator iterator = processes.iterator();
            ActivityManager.RunningAppProcessInfo info;

            do
            {
                if (!iterator.hasNext())
                {
                    return result;
                }

                info = (ActivityManager.RunningAppProcessInfo)iterator.next();
            }
            while (info.pid != pid);

            return info.processName;
        }
    }

    public static String getProcessName(Context context)
    {
        String processName = getProcessNameByReflection(context);

        if (processName.isEmpty())
        {
            processName = readCmdline();

            if (processName.isEmpty())
            {
                processName = getProcessNameFromActivityManager(context);
            }
        }

        return processName;
    }

    public static boolean isMainProcess(Context context)
    {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The length check keeps an empty name from ever counting as the main process.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessNameByReflection(Context context)
    {
        String result = "";
        Class clazz = null;
        String className = ResourceStrings.decode(new byte[] {}, 56);

        try
        {
            // Passing false loads the class without running its static initializer; a load failure
            // returns "".
            clazz = Class.forName(className, false, Application.class.getClassLoader());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return result;
        }

        String methodName = ResourceStrings.decode(new byte[] {}, 48);

        try
        {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // invoke(null) calls the method as static with no arguments; a non-String result or
            // any Throwable leaves "".
            Object value = method.invoke(null);

            if (value instanceof String)
            {
                result = (String)value;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
