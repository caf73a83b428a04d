/*
 * Robolectric tests of a chat group's shared files and its announcement screen, run against the
 * ServerTest test server. Each download test logs in, opens group 1001's file list and presses a
 * row's download button. It then polls that row's status text while checking the partial .tmp
 * file, the Range header of a resumed download, the MD5 rejection and the view intent. It also
 * checks the toasts for an empty group and for an unknown group.
 */
package com.ralvenia;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.ralvenia.download.ui.RecyclerViewFragment;
import com.ralvenia.download.ui.ShareListActivity;
import com.ralvenia.ui.AnnouncementActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatGroupTest extends ServerTest {

    /**
     * The list of the open share screen; shown and press read it, so openShares must run first.
     */
    private ListView files;

    /** Logs in and opens the group's shared files, as the system would. */
    private void openShares(String groupId, int rows) throws Exception {
        logIn("13800000001", "lily123");
        ShareListActivity shares = Robolectric.buildActivity(ShareListActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
        files = list(shares, RecyclerViewFragment.class, R.id.listView);
        waitForRows(files, rows);
    }

    /** The row as the list shows it now, which the downloads update. */
    private View shown(int position) {
        // getChildAt counts only the rows on screen, so the adapter position is offset by the
        // first visible one: position 2 with row 1 first visible is child 1.
        return files.getChildAt(position - files.getFirstVisiblePosition());
    }

    private void press(int position) {
        shown(position).findViewById(R.id.btn_download).performClick();
    }

    /**
     * The condition re-reads the row on every poll, because the download changes the status text
     * while the test waits.
     */
    private Callable<Boolean> status(final int position, final String status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.equals(text(shown(position), R.id.tv_status));
            }
        };
    }

    /**
     * Downloads of group 1001 land under external storage in LilyParent/ShareFiles/1001.
     */
    private static File shared(String name) {
        return new File(Environment.getExternalStorageDirectory(), "LilyParent/ShareFiles/1001/" + name);
    }

    @Test
    public void aSharedFileDownloadsPausesResumesAndOpens() throws Exception {
        // The size is counted in UTF-8 bytes, since both the size label and the .tmp file length
        // count bytes, not characters.
        byte[] content = server.shareFiles("1001").get(0).content.getBytes(StandardCharsets.UTF_8);
        final File tmp = shared("课程表.txt.tmp");
        server.holdShareFiles(true);
        openShares("1001", 3);
        assertEquals("课程表.txt", text(shown(0), R.id.tv_name));
        assertEquals("大小：" + content.length + "B", text(shown(0), R.id.tv_download_per_size));

        // The server holds the second half, so the download is caught running.
        press(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tmp.length() == content.length / 2;
            }
        });
        assertEquals("下载中", text(shown(0), R.id.tv_status));
        // While one file downloads, pressing another row is refused with a toast.
        press(1);
        assertEquals("当前有共享文件正在下载.", ShadowToast.getTextOfLatestToast());
        // A second press on the running row pauses it; the hold is released only afterwards, and
        // the .tmp must still hold exactly half.
        press(0);
        server.holdShareFiles(false);
        waitFor(status(0, "已暂停"));
        assertEquals(content.length / 2, tmp.length());

        // It resumes from where it stopped, passes the MD5 check and loses its .tmp.
        press(0);
        waitFor(status(0, "已下载"));
        // The first request carried no range and the resumed one asks from the half on: for 40
        // bytes, "bytes=20-".
        assertEquals(Arrays.asList("", "bytes=" + content.length / 2 + "-"), server.shareFileRanges());
        assertFalse(tmp.exists());
        assertTrue(Arrays.equals(content, Files.readAllBytes(shared("课程表.txt").toPath())));

        // Pressing a downloaded row starts an ACTION_VIEW intent for the file through the app's
        // file provider.
        press(0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.sylavia.lilyenglishparents.fileProvider", view.getData().getAuthority());
        assertEquals("text/plain", view.getType());
        // Where no app opens its type, the screen says so and stays.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric finds no activity for text/plain, so the screen
        // shows a toast instead.
        press(0);
        assertEquals("没有可以打开该文件的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileFailingItsMd5IsDeletedAndAnEmptyOrUnknownGroupSaysSo() throws Exception {
        openShares("1001", 3);
        // Changed on the server after the list came: the download no longer matches its md5sum.
        server.shareFiles("1001").get(2).content = "apple 苹果\n";
        press(2);
        waitFor(status(2, "校验失败"));
        // A failed check removes both the partial file and the final file.
        assertFalse(shared("单词表.txt.tmp").exists());
        assertFalse(shared("单词表.txt").exists());

        // On the test server, group 1002 has no shared files and group 1003 does not exist.
        Robolectric.buildActivity(ShareListActivity.class, new Intent().putExtra("groupId", "1002")).setup();
        waitForToast("当前没有共享文件");
        Robolectric.buildActivity(ShareListActivity.class, new Intent().putExtra("groupId", "1003")).setup();
        waitForToast("该群组不存在");
    }

    @Test
    public void theAnnouncementShowsItsTextAndItsBackArrowClosesIt() {
        // The screen takes its text from the "Annou" extra.
        AnnouncementActivity announcement = Robolectric.buildActivity(AnnouncementActivity.class,
                new Intent().putExtra("groupId", "1001").putExtra("Annou", "本周六的课改到周日上午.")).setup().get();
        assertEquals("本周六的课改到周日上午.", text(announcement, R.id.tv_ann));
        announcement.findViewById(R.id.iv_back_id).performClick();
        assertTrue(announcement.isFinishing());
    }
}
