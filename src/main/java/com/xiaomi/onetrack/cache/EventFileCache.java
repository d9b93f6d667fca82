/*
 * Keeps tracking events on disk until they can be uploaded. Each event is wrapped in a two-key
 * JSON object, encrypted by EventCache, hex-encoded, and appended as one line to a file named from
 * today's date, inside a subdirectory of the app's files directory. readEvents reads only today's
 * file and returns at most its last 100 events, and deleteCacheFiles clears old or all files. The
 * pending and uploading flags, plus the absence of a flag file, decide whether upload starts a
 * CacheUploader. The methods that touch files and dateFormat are static synchronized, so they
 * share the class lock and never overlap.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.crypto.HexCodec;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ThreadPool;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

/**
 * 本地事件缓存：事件加密后按日期写入应用私有目录下的缓存文件，可上传时读取并交给回调处理。
 */

public class EventFileCache {
    public static final long MODE_OFF = 0;
    public static final long MODE_ON = 1;
    public static final long MODE_FORCED = 2;

    /**
     * Pattern with one placeholder filled with the date text from dateFormat, giving one cache
     * file per day.
     */
    private static String fileNameFormat = u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 139);
    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the static synchronized methods,
     * which serializes every format call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 163));
    /**
     * Off by default; while it is false, OneTrack.track inserts events directly instead of writing
     * them here.
     */
    private static boolean enabled = false;
    /**
     * True when the cache may hold events. It starts true so the first upload runs, and is set
     * again after each write and after a read that found events. It is cleared only when
     * deleteCacheFiles finds the directory missing or empty.
     */
    private static volatile boolean pending = true;
    /**
     * Set in upload just before a CacheUploader is queued, so further calls see canUpload as
     * false. Only setUploading clears it.
     */
    private static volatile boolean uploading = false;

    private static final String TAG_CACHE = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 194);
    private static final String TAG_UPLOAD = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 202);
    public static final String KEY_EVENT = u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 36);
    public static final String KEY_DATA = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 236);

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Goes through writeEntry, so writes from several pool threads are serialized by the class
     * lock.
     */
    public static void cacheEvent(String event, String data) {
        writeEntry(event, data);
    }

    /**
     * A failed write, whether in creating the file, encrypting or appending, is logged and the
     * event is lost; nothing is retried.
     */
    private synchronized static void writeEntry(String event, String data) {
        String dateStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateStr);
        File file = new File(getCacheDir(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // The file, and any missing parent directories, are created on the first write of the
            // day.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    File dirFile = new File(file.getParentFile().getAbsolutePath());
                    dirFile.mkdirs();
                    file.createNewFile();
                }

            }
            JSONObject json = new JSONObject();
            json.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 49), event);
            json.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 238), data);
            // 加密存储
            byte[] encBytes = EventCache.encrypt(json.toString());
            // Append mode keeps the day's earlier events in the file.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // 转化16进制并写入文件。解密的时候，将16进制的编码文本转换为byte[]，进行解密
            bufferedWriter.write(HexCodec.encode(encBytes));
            // Hex text has no line breaks, so the newline makes each event exactly one line, which
            // readEvents relies on to parse entry by entry.
            bufferedWriter.newLine();
            pending = true;
        } catch (Exception e) {
            LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 175),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 18) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufferedWriter);
            IOUtils.closeQuietly(fileWriter);
        }

    }

    /**
     * Returns the value it assigned.
     */
    public static boolean setUploading(boolean uploading) {
        return EventFileCache.uploading = uploading;
    }

    /**
     * A fixed subdirectory of the app's files directory. AppContext must already be initialised,
     * as OneTrack's constructor ensures before its first upload.
     */
    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator
                + u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 206);
    }

    /**
     * @param enabled true or false
     */

    public static void setEnabled(boolean enabled) {
        EventFileCache.enabled = enabled;
    }

    /**
     * check if appContext FilesDir contains flag file
     * return true if it does not exist
     */
    public static boolean isFlagFileMissing() {
        return !(new File(AppContext.getContext().getFilesDir(),
                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 218)).exists());
    }

    /**
     * Upload is allowed only when none is running and the cache may hold events.
     */
    public static boolean canUpload() {
        return !uploading && pending;
    }

    /**
     * 在线程池中将事件写入本地缓存文件
     *
     * @param event 事件
     * @param data  事件数据
     */
    public static void saveEventAsync(String event, String data) {
        ThreadPool.execute(new CacheWriteTask(event, data));
    }

    /**
     * Does nothing while an upload runs, when pending is false, or with a null callback. It also
     * does nothing when the file checked by isFlagFileMissing exists, and then uploading stays
     * false. Otherwise it marks uploading before queueing CacheUploader, and because the method is
     * synchronized, two concurrent calls cannot both pass the check.
     */
    public static synchronized void upload(com.xiaomi.onetrack.api.EventTracker callback) {
        if (!canUpload()) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (isFlagFileMissing()) {
            uploading = true;
            ThreadPool.execute(new CacheUploader(callback));
        }

    }

    /**
     * Keeps one of two flag files in the files directory: opting in creates the first and deletes
     * the second, and opting out does the reverse. createNewFile leaves an existing file alone, so
     * repeating a call with the same value changes nothing. An IOException is logged together with
     * the requested value.
     */
    public static void updateFlagFiles(boolean isOptIn) {
        File optInFlag = new File(AppContext.getContext().getFilesDir(),
                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 241));
        File optOutFlag = new File(AppContext.getContext().getFilesDir(),
                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 0));

        try {
            if (isOptIn) {
                optInFlag.createNewFile();
                if (optOutFlag.exists()) {
                    optOutFlag.delete();
                }
            } else {
                optOutFlag.createNewFile();
                if (optInFlag.exists()) {
                    optInFlag.delete();
                }
            }

        } catch (IOException e) {
            LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 87),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 103) + isOptIn
                            + u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 185), e);
        }
    }


    /**
     * forced 为 true 时删除全部缓存文件，否则只删除非当天的缓存文件
     */
    public synchronized static void deleteCacheFiles(boolean forced) {
        try {
            File cacheDir = new File(getCacheDir());
            // A missing directory means nothing is cached, so pending is cleared.
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                pending = false;
                return;
            }
            String dateStr = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, dateStr);
            File[] files = cacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isFile()) {
                    continue;
                }
                // Names are compared with today's file name ignoring case. With forced false, only
                // today's file survives: yesterday's is deleted while the one still being appended
                // to stays. Subdirectories are never touched.
                if (forced || !files[i].getName().equalsIgnoreCase(fileName)) {
                    files[i].delete();
                }
            }
            // pending is cleared only if the directory ends up empty; when today's file is kept,
            // pending keeps its value.
            if (cacheDir.listFiles().length == 0) {
                pending = false;
            }

        } catch (Exception e) {
            LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 138),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 242) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file does not exist, and a list, possibly empty, otherwise.
     * Earlier days' files are never read here.
     */
    public synchronized static List<JSONObject> readEvents() {
        String dateStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateStr);
        File file = new File(getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }

        List<JSONObject> events = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // 将16进制文本转换为byte[]后再解密
                try {
                    String json = EventCache.decrypt(HexCodec.decode(line));
                    events.add(new JSONObject(json));
                } catch (Exception e) {
                    // a corrupt line is skipped; the later ones are still read
                    LogUtil.error(TAG_CACHE, e.toString());
                }
            }
        } catch (Exception e) {
            LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 0),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 160) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(fileReader);
        }
        int max = 100; // 只保留最后100条
        // With 130 parsed events, subList(30, 130) keeps the 31st to the 130th, the last ones in
        // file order. The result is a view backed by the list.
        if (events.size() > max) {
            events = events.subList(events.size() - max, events.size());
        }
        if (events.size() > 0) {
            // A read that finds events marks the cache pending again, so a later upload can start.
            pending = true;
        }
        return events;
    }
}
