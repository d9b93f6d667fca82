/*
 * Checks the game-center SDK's float-window reporting through the log lines it writes, and screen
 * metrics on a fixed Robolectric device. It also covers stream, hex and unzip helpers, and the
 * random id, amount and number helpers. No state is shared between tests apart from the temporary
 * folder each one gets fresh.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.utils.DisplayUtils;
import com.xiaomi.gamecenter.sdk.utils.IOUtils;
import com.xiaomi.gamecenter.sdk.utils.SdkUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game-center float-window report and utilities. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void floatWindowEventsAreHandedOnWithTheirIds() {
        MiFloatDataReport.startReport(new MiAppEntry());
        MiFloatDataReport.trackMenuItemClick(new MiFloatMenuItemInfo("menu_gift"));
        MiFloatDataReport.trackFloatEvent("float_7");

        // ShadowLog keeps the Log calls made under this tag; exactly three lines in call order
        // means each of the three report calls logs one line under it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.DEF_TAG);
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.startsWith("start"));
        assertTrue(logs.get(1).msg.startsWith("click") && logs.get(1).msg.contains("curpageEventId=menu_gift"));
        assertTrue(logs.get(2).msg.contains("curpageEventId=float_7"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenMetricsAndDpConversion() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2f, DisplayUtils.getDensity(context), 0f);
        assertEquals(720, DisplayUtils.getMinScreenSize(context));
        assertEquals(1280, DisplayUtils.getMaxScreenSize(context));
        assertEquals(1280f / 720f, DisplayUtils.getScreenRatio(context), 1e-6f);
        assertEquals(20, DisplayUtils.dpToPx(context, 10f));
        assertEquals(15, DisplayUtils.pxToDp(context, 30f));
    }

    @Test
    public void streamsAndHex() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps, e.g. i = 37 gives 259, stored as 3; since 7 is odd the values repeat
            // only every 256 bytes, so a dropped or reordered chunk would show.
            data[i] = (byte) (i * 7);
        }
        assertArrayEquals(data, IOUtils.toByteArray(new ByteArrayInputStream(data), 7));
        assertArrayEquals(data, IOUtils.readAllBytes(new ByteArrayInputStream(data)));
        // Each byte must become two lowercase hex digits, in order.
        assertEquals("ab10ff", IOUtils.bytesToHex(new byte[]{(byte) 0xab, 0x10, (byte) 0xff}));
    }

    @Test
    public void unzipKeepsEntriesInsideTheTargetDirectory() throws Exception {
        File dir = tmp.newFolder("out");
        String path = dir.getPath() + "/";
        // Names ending in a slash are directory entries, so both must be made as folders below
        // path, which ends with a separator so entry names join onto it.
        assertTrue(IOUtils.unzipStream(new ByteArrayInputStream(zipOf("assets/", "assets/lua/")), path));
        assertTrue(new File(dir, "assets/lua").isDirectory());

        // An entry that climbs out with .. must make the call answer false and leave nothing in
        // the parent folder.
        assertFalse(IOUtils.unzipStream(new ByteArrayInputStream(zipOf("../evil/")), path));
        assertFalse(new File(dir.getParentFile(), "evil").exists());
    }

    @Test
    public void randomIdsAmountsAndNumbers() {
        String id = SdkUtils.randomId();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertFalse(id.equals(SdkUtils.randomId()));

        // 1200 must be shown as 12, with no decimal part.
        assertEquals("12", SdkUtils.formatAmount(1200));

        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            seen.add(SdkUtils.randomNumber(3));
        }
        // 300 draws must give exactly 1, 2 and 3, so randomNumber(3) covers 1 to 3 and never 0 or
        // 4; missing a value by chance has odds near 3 x (2/3)^300.
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2, 3)), seen);
    }

    /**
     * Every entry is written empty, so only directory names ending in a slash are meant to be
     * passed.
     */
    private static byte[] zipOf(String... dirs) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : dirs) {
                zip.putNextEntry(new ZipEntry(name));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
