/*
 * Tests SchoolRollActivity, a student's term card shown as an eight-page ViewPager of fragments,
 * Page1Frag to Page8Frag, some of which hold pagers of their own fragments. openCard logs in and
 * starts the card with its extras; show turns the pager and idles the main looper, and view
 * searches the fragment tree for a class, so checks can reach nested pages. Pages load from the
 * test server on other threads, so checks poll with waitFor or waitForText. Further tests cover
 * recreation, an unknown card, replies after the card is destroyed, row reuse in the grade
 * adapters, audio playback and saving the class photo.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SchoolRollTest extends ServerTest {

    /**
     * Kept so tests can pause, destroy or recreate the activity; card must be read again after a
     * recreate.
     */
    private ActivityController<SchoolRollActivity> controller;
    private SchoolRollActivity card;

    /** Logs in and opens the card as the system would, with its extras. */
    private void openCard(int studentCardId) throws Exception {
        logIn("13800000001", "lily123");
        // The termName extra is what the cover shows as its term, "2023秋季".
        Intent intent = new Intent(app, SchoolRollActivity.class).putExtra("studentCardId", studentCardId).putExtra("termName", "2023秋季");
        controller = Robolectric.buildActivity(SchoolRollActivity.class, intent).setup();
        card = controller.get();
    }

    /** Turns to the page and returns the view of the first fragment of that class. */
    private View show(int page, Class<? extends Fragment> fragment) {
        ((ViewPager) card.findViewById(R.id.id_viewPager)).setCurrentItem(page, false);
        // Idling 50 ms lets the page change and its fragments' pending work run, so the new page's
        // view can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return view(fragment);
    }

    /** The view of the first fragment of that class, the pages' own pages too; null while there is none. */
    private View view(Class<? extends Fragment> fragment) {
        return view(card.getSupportFragmentManager().getFragments(), fragment);
    }

    /**
     * Depth-first over the fragment tree: a fragment of exactly that class (a subclass does not
     * match) gives its view, any other is searched through its child fragments. A match whose view
     * is still null gives null, and the loop goes on to the next fragment.
     */
    private static View view(List<Fragment> fragments, Class<? extends Fragment> fragment) {
        for (Fragment f : fragments) {
            View found = f.getClass() == fragment ? f.getView() : view(f.getChildFragmentManager().getFragments(), fragment);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void waitForText(final Class<? extends Fragment> fragment, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idles on each poll so work posted to the main looper can run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Gives false, rather than a NullPointerException, while the fragment does not
                // exist yet.
                return view(fragment) != null && text(view(fragment), id).equals(text);
            }
        });
    }

    private RecyclerView results() throws Exception {
        // Pages count from zero, so page 2 is Page3Frag with the results list.
        final RecyclerView results = (RecyclerView) show(2, Page3Frag.class).findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter appears only once results arrive; this card has six rows.
                return results.getAdapter() != null && results.getAdapter().getItemCount() == 6;
            }
        });
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // by hand at 720 by 4000 pixels; without this findViewHolderForAdapterPosition finds
        // nothing.
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 4000);
        return results;
    }

    @Test
    public void eachPageShowsItsPartOfTheCard() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("lessonType", "oral");
        comment.addProperty("finalComments", "口语考试满分.");
        // A second oral comment is added on the server before the card opens, which gives the
        // comments pager the extra page read at index 2.
        server.studentCard(1).comments.add(comment);
        openCard(1);
        View cover = view(Page1Frag.class);
        assertEquals("王小明", text(cover, R.id.roll_name));
        assertEquals("2023秋季", text(cover, R.id.tername));

        show(1, Page2Frag.class);
        waitForText(Page2Frag.class, R.id.tername, "感初一班");
        assertEquals("阅初2册 第1-8单元", text(view(Page2Frag.class), R.id.yue_lesson));

        // Row 0 is the head with the total score and the award.
        View head = results().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("总成绩：91分", text(head, R.id.roll_score));
        assertEquals(R.mipmap.first, shadowOf(((ImageView) head.findViewById(R.id.award)).getDrawable()).getCreatedFromResId());

        show(3, Page4Frag.class);
        // The rankings sit in RankTotal_Frag inside Page4Frag's own pager, reached by the
        // recursive search; this card ranks two entries.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View ranking = view(RankTotal_Frag.class);
                return ranking != null && ((ListView) ranking.findViewById(R.id.list_rank)).getAdapter().getCount() == 2;
            }
        });
        show(4, Page5Frag.class);
        waitForText(RemarkYu_Frag.class, R.id.remarkyu, "本学期口语进步明显.");
        // A second comment of one lesson has a page of its own.
        ViewPager comments = (ViewPager) view(Page5Frag.class).findViewById(R.id.remark_vp);
        assertEquals("本学期口语进步明显.", text(((Remark_adapter) comments.getAdapter()).getItem(0).getView(), R.id.remarkyu));
        // The pager is turned and the looper idled before reading page 2, so that page's view has
        // been created.
        comments.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("口语考试满分.", text(((Remark_adapter) comments.getAdapter()).getItem(2).getView(), R.id.remarkyu));
        show(5, Page6Frag.class);
        waitForText(SummingYu_Frag.class, R.id.homeyu, "上课积极发言, 出勤率100%.");
        show(7, Page8Frag.class);
        waitForText(HomeYu_Frag.class, R.id.homeyu, "每天听录音15分钟.");

        // The back arrow on the last page finishes the whole card.
        view(Page8Frag.class).findViewById(R.id.iv_back_id).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void theCardIsRecreatedWithThePagesItHolds() throws Exception {
        openCard(1);
        // Visiting these pages creates their fragments, nested ones included, so recreate has them
        // to save and restore.
        show(3, Page4Frag.class);
        show(4, Page5Frag.class);
        waitForText(RemarkYu_Frag.class, R.id.remarkyu, "本学期口语进步明显.");
        show(7, Page8Frag.class);
        show(4, Page5Frag.class);
        // Rotated, as the system recreates it: the comments load again, the rankings' pages are
        // in their pager.
        controller.recreate();
        // recreate builds a new activity; card must point to it, or every helper would search the
        // destroyed one's fragments.
        card = controller.get();
        waitForText(Page5Frag.class, R.id.title4, "语课老师期末评语");
        // The restored RankTotal_Frag's view must be a direct child of the new Page4Frag's rank_vp
        // pager.
        assertEquals(view(Page4Frag.class).findViewById(R.id.rank_vp), view(RankTotal_Frag.class).getParent());
    }

    @Test
    public void anUnknownCardShowsTheServersMessageAndEmptyPages() throws Exception {
        // The server has no card 99.
        openCard(99);
        show(1, Page2Frag.class);
        waitForToast("未找到该学籍卡");
        // The results page then shows its empty-state view kongtu instead of rows.
        waitForVisible(show(2, Page3Frag.class).findViewById(R.id.kongtu));
    }

    /** The threads that wait for a reply or handle it. */
    private static List<Thread> replyThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(MyHttpUtil.class.getName())) {
                    threads.add(thread.getKey());
                    // Stops at the first matching frame so each thread is added once.
                    break;
                }
            }
        }
        return threads;
    }

    @Test
    public void repliesThatComeAfterTheCardIsClosedAreDropped() throws Exception {
        openCard(1);
        // Each of the three page turns starts one request, so three reply threads are awaited
        // before the card closes.
        synchronized (server) { // the server answers once the card is closed
            show(2, Page3Frag.class);
            show(5, Page6Frag.class);
            show(7, Page8Frag.class);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return replyThreads().size() == 3;
                }
            });
            // The card is finished and destroyed while its requests are still open; leaving the
            // synchronized block then lets the server answer.
            card.finish();
            controller.pause().stop().destroy();
        }
        for (Thread thread : replyThreads()) {
            // Each reply thread gets up to ten seconds to handle its late reply.
            thread.join(10000);
        }
        // Any entry under the "MyHttpUtil" log tag fails the test, showing its message and
        // throwable.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyHttpUtil")) {
            fail(item.msg + ": " + item.throwable);
        }
    }

    @Test
    public void aReusedGradeRowShowsItsOwnItemAndReportsItsOwnClick() throws Exception {
        // The JSON uses the bean's own field names, scroe included; the third item has no
        // audioUrl.
        List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> items = Arrays.asList(new Gson().fromJson(
                "[{gradeItem:'听力',scroe:28,audioUrl:'a.wav'},{gradeItem:'口语',scroe:36,audioUrl:'b.wav'},{gradeItem:'阅读',scroe:25}]",
                Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean[].class));
        final List<String> clicks = new ArrayList<>();
        Page3yu_adapter yu = new Page3yu_adapter(items, app);
        yu.setmItemOnClickListener(new Page3yu_adapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position, String roll_play) {
                clicks.add(position + roll_play);
            }
        });
        Page3yue_adapter yue = new Page3yue_adapter(items, app);
        yue.setmItemOnClickListener1(new Page3yue_adapter.ItemOnClickListener1() {
            @Override
            public void itemOnClickListener1(View view, int position, String roll_play) {
                clicks.add(position + roll_play);
            }
        });
        ListView parent = new ListView(app);
        for (BaseAdapter adapter : new BaseAdapter[]{yu, yue}) {
            clicks.clear();
            // Rows 0 and 1 get fresh views; row 0's view is then reused for row 2.
            View first = adapter.getView(0, null, parent);
            adapter.getView(1, null, parent);
            ((Button) first.findViewById(R.id.roll_play)).setText("暂停");
            // The click reports position 0 together with the button's current text, "暂停".
            first.findViewById(R.id.roll_play).performClick();
            // Passing row 0's view as convertView makes the adapter bind it to item 2, which has
            // no audio, so its play button is hidden.
            View reused = adapter.getView(2, first, parent);
            assertEquals("阅读:", text(reused, R.id.item_name));
            assertEquals(View.GONE, reused.findViewById(R.id.roll_play).getVisibility());
            // performClick fires even on a hidden view; the expected "2暂停" shows the reused button
            // reports its new position while keeping the text set earlier, so the position has to
            // be bound on every getView, not fixed when the view was made.
            reused.findViewById(R.id.roll_play).performClick();
            assertEquals(Arrays.asList("0暂停", "2暂停"), clicks);
        }
    }

    private static MediaPlayer player(RecyclerView results) throws Exception {
        // The player is private, so it is read by reflection; it is null when no player exists, as
        // the audio test's last check expects.
        Field field = Page3_adapter.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(results.getAdapter());
    }

    private static int icon(RecyclerView results, int position) {
        View play = results.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.roll_play);
        // The play button's background resource shows whether the row offers play or pause.
        return shadowOf(play.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aRecordingPlaysOneAtATimeAndStopsWhenThePageHides() throws Exception {
        for (String audio : new String[]{"listening1", "speaking1"}) {
            // ShadowMediaPlayer needs media info for a source before it can play it; each
            // recording is given 200 ms of length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(CommonUrl.Base + "audio/" + audio + ".wav")),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        openCard(1);
        final RecyclerView results = results();
        results.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.roll_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Laying out again applies the adapter's changes to the visible holders before the icons
        // are read.
        results.layout(0, 0, 720, 4000);
        assertEquals(R.mipmap.roll_pause, icon(results, 2));
        assertTrue(player(results).isPlaying());

        // Tapping row 3 stops row 2 and loads speaking1.wav into the same player field, so only
        // one recording plays.
        results.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.roll_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        results.layout(0, 0, 720, 4000);
        assertEquals(R.mipmap.roll_play, icon(results, 2));
        assertEquals(R.mipmap.roll_pause, icon(results, 3));
        assertEquals(DataSource.toDataSource(app, Uri.parse(CommonUrl.Base + "audio/speaking1.wav")),
                ((ShadowMediaPlayer) Shadow.extract(player(results))).getDataSource());

        // Played to its end, the row shows play again, and one tap plays it once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        results.layout(0, 0, 720, 4000);
        assertEquals(R.mipmap.roll_play, icon(results, 3));
        results.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.roll_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(player(results).isPlaying());

        // Turning away from the results page must release the player and clear the field.
        show(3, Page4Frag.class);
        assertNull(player(results));
    }

    @Test
    public void theClassPhotoOpensItsPreviewAndIsSaved() throws Exception {
        openCard(1);
        // Page 6 is Page7Frag; its photo loads from the server, hence the wait for a drawable.
        final ImageView photo = (ImageView) show(6, Page7Frag.class).findViewById(R.id.school_big);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        photo.performClick();
        // The tap starts RolloutPreviewActivity; tapping its image must close it.
        RolloutPreviewActivity preview = open(RolloutPreviewActivity.class, nextStarted());
        preview.findViewById(R.id.iv_preview).performClick();
        assertTrue(preview.isFinishing());

        view(Page7Frag.class).findViewById(R.id.down_img).performClick();
        waitForToast("保存成功");
        // The photo is saved in a "test" folder of the public Pictures directory, named JPEG_down
        // plus one digit.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "test").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("JPEG_down\\d\\.jpg") && saved[0].length() > 0);

        // A file that can't be written is not reported saved.
        assertTrue(saved[0].delete());
        for (int i = 0; i < 10; i++) {
            // Directories now hold all ten names JPEG_down0 to JPEG_down9 that pattern allows, so
            // no file can be written under any of them.
            assertTrue(new File(saved[0].getParentFile(), "JPEG_down" + i + ".jpg").mkdir());
        }
        // Counted before the failing saves, so any new success toast would show up as a larger
        // count.
        int toasts = ShadowToast.shownToastCount();
        view(Page7Frag.class).findViewById(R.id.down_img).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second entry under the "url" log tag is taken as the end of this attempt.
                return ShadowLog.getLogsForTag("url").size() == 2;
            }
        });
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Nor is one whose write fails inside the compression (a full disk).
        for (int i = 0; i < 10; i++) {
            File name = new File(saved[0].getParentFile(), "JPEG_down" + i + ".jpg");
            assertTrue(name.delete());
            // Links to /dev/full open for writing, but on Linux every write there fails with no
            // space left, so the failure comes while the bitmap is being compressed into the file.
            Files.createSymbolicLink(name.toPath(), Paths.get("/dev/full"));
        }
        view(Page7Frag.class).findViewById(R.id.down_img).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("url").size() == 3;
            }
        });
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
