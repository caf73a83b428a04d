/*
 * Shows one school report page as a single RecyclerView list. The constructor flattens the report
 * body and its item specs into mData: one header row, then for each spec a title row followed by
 * one row per grade item, so a body with two specs holding two and zero grade items yields five
 * rows. getItemViewType reads each row's stored type, and onCreateViewHolder picks one of three
 * holders from it. Item rows that have an audio url get a play button whose clicks drive one
 * shared MediaPlayer through CheckPlayorPause, Pause and Play, with public_tag recording which row
 * position the loaded audio belongs to. ReleasePlayer lets the host stop and free that player.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class Page3_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Base_roll3.BodyBean.ReportItemSpecsBean> list;
    /**
     * Flattened rows in display order; a row's index here is also the adapter position used by the
     * click listener, by public_tag and by the completion listener.
     */
    private ArrayList<ItemBean> mData = new ArrayList<>();
    private Base_roll3.BodyBean body;
    /**
     * View type codes stored in each ItemBean; any code other than PAGE3_HEAD or PAGE3_YU is built
     * as an item row.
     */
    private int PAGE3_HEAD=0;
    private int PAGE3_YU = 1;
    private int PAGE3_YUEITEM=2;
    private MediaPlayer mediaPlayer;
    private String  YU_LESSON ="oral";
    private String  YUE_LESSON ="read";
    public Page3_adapter(Context context, List<Base_roll3.BodyBean.ReportItemSpecsBean> list,Base_roll3.BodyBean body) {
        this.context = context;
        this.list = list;
        this.body=body;
        mData.add(new ItemBean(PAGE3_HEAD,body));
        for (int i = 0; i < list.size(); i++) {
            Base_roll3.BodyBean.ReportItemSpecsBean reportItemSpec = list.get(i);
            mData.add(new ItemBean(PAGE3_YU,reportItemSpec));
            List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> gradeItem = reportItemSpec.getGradeItem();
            // A spec with a null grade item list contributes only its title row.
            if (gradeItem!=null){
                for (int j = 0; j < gradeItem.size(); j++) {
                    mData.add(new ItemBean(PAGE3_YUEITEM,gradeItem.get(j)));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 rows use page3_listyue and every other non-header type uses page3_listyu; the
        // holder class, not the layout name, decides how onBindViewHolder fills the row.
        if (viewType==PAGE3_HEAD){
            return new ViewHead(LayoutInflater.from(context).inflate(R.layout.page3_head, parent, false));
        }else if(viewType==PAGE3_YU){
            return new ViewYuTitle(LayoutInflater.from(context).inflate(R.layout.page3_listyue, parent, false));
        }else {
            return new ViewItem(LayoutInflater.from(context).inflate(R.layout.page3_listyu, parent, false));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class, so each branch casts the row's data to the type the
        // constructor stored for that view type.
        if (holder instanceof ViewItem) {
            final Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean gradeItemBean = (Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean) mData.get(position).data;
            ((ViewItem) holder).item_name.setText(gradeItemBean.getGradeItem() + ":");
            ((ViewItem) holder).item_score.setText(gradeItemBean.getScroe() + "分");
            if (!TextUtils.isEmpty(gradeItemBean.getAudioUrl())) {
                ((ViewItem) holder).roll_play.setVisibility(View.VISIBLE);
                ((ViewItem) holder).exam_vied.setVisibility(View.VISIBLE);
                ((ViewItem) holder).roll_play.setBackgroundResource(R.mipmap.roll_play);
            } else {
                ((ViewItem) holder).exam_vied.setVisibility(View.GONE);
                ((ViewItem) holder).roll_play.setVisibility(View.GONE);
            }

            // The state set by clicks picks the icon: 1 means playing and shows the pause image,
            // while 0 (idle) and 2 (paused) show the play image, overriding the image set just
            // above.
            if (gradeItemBean.getState() == 0) {
                ((ViewItem) holder).roll_play.setBackgroundResource(R.mipmap.roll_play);
            } else if (gradeItemBean.getState() == 1) {
                ((ViewItem) holder).roll_play.setBackgroundResource(R.mipmap.roll_pause);
            } else {
                ((ViewItem) holder).roll_play.setBackgroundResource(R.mipmap.roll_play);
            }
            ((ViewItem) holder).roll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks cycle the row's state: idle or paused goes to playing and loads or
                    // resumes audio, playing goes to paused; for example play, pause, play on one
                    // row gives states 1, 2, 1, and the last click resumes the same player because
                    // public_tag equals this position.
                    if (gradeItemBean.getState() == 0) {
                        gradeItemBean.setState(1);
                        CheckPlayorPause(gradeItemBean.getAudioUrl(),position);
                    } else if (gradeItemBean.getState() == 1) {
                        gradeItemBean.setState(2);
                        Pause();
                    } else {
                        gradeItemBean.setState(1);
                        CheckPlayorPause(gradeItemBean.getAudioUrl(),position);
                    }
                    // Every other grade item row is reset to idle so only the clicked row can show
                    // the pause icon; notifyDataSetChanged then rebinds all rows so their icons
                    // match the new states.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).data instanceof Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean){
                            Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean item = (Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean)mData.get(i).data;
                            if (position!=i){
                                item.setState(0);
                            }
                        }
                    }
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(holder instanceof ViewHead){
            // winPrize picks the award image: empty or "1" hides it, "2" to "6" each show one of
            // five images, and any other value leaves the view as it was.
            String s=((Base_roll3.BodyBean)mData.get(position).data).getWinPrize();
            if (TextUtils.isEmpty(s)){
                ((ViewHead) holder).award.setVisibility(View.GONE);
            }else {
                if (s.equals("1")) {
                    ((ViewHead) holder).award.setVisibility(View.GONE);
                } else if (s.equals("2")) {
                    ((ViewHead) holder).award.setVisibility(View.VISIBLE);
                    ((ViewHead) holder).award.setImageResource(R.mipmap.pass_roll);
                } else if (s.equals("3")) {
                    ((ViewHead) holder).award.setVisibility(View.VISIBLE);
                    ((ViewHead) holder).award.setImageResource(R.mipmap.step);
                } else if (s.equals("4")) {
                    ((ViewHead) holder).award.setVisibility(View.VISIBLE);
                    ((ViewHead) holder).award.setImageResource(R.mipmap.first);
                } else if (s.equals("5")) {
                    ((ViewHead) holder).award.setVisibility(View.VISIBLE);
                    ((ViewHead) holder).award.setImageResource(R.mipmap.second);
                } else if (s.equals("6")) {
                    ((ViewHead) holder).award.setVisibility(View.VISIBLE);
                    ((ViewHead) holder).award.setImageResource(R.mipmap.third);
                }
            }
            // Reads the body passed to the constructor, which is the same object the header row
            // holds.
            if (body.getTotalScore()==null){
                ((ViewHead) holder).roll_score.setVisibility(View.GONE);
            } else{
                ((ViewHead) holder).roll_score.setVisibility(View.VISIBLE);
                ((ViewHead) holder).roll_score.setText("总成绩："+body.getTotalScore()+"分");
            }
        }else if(holder instanceof ViewYuTitle){
            Base_roll3.BodyBean.ReportItemSpecsBean dataBean = (Base_roll3.BodyBean.ReportItemSpecsBean) mData.get(position).data;
            String lessonType = dataBean.getLessonType();
            Double score = dataBean.getScore();
            String examinerComments = dataBean.getExaminerComments();
            if (!TextUtils.isEmpty(examinerComments)){
                ((ViewYuTitle) holder).score_er.setVisibility(View.VISIBLE);
                ((ViewYuTitle) holder).score_yue2.setText(examinerComments);
            }else {
                ((ViewYuTitle) holder).score_er.setVisibility(View.GONE);
            }
            // A null score hides the label; otherwise a score of 92.5 shows as "92.5分".
            if (score==null){
                ((ViewYuTitle) holder).score_yue.setVisibility(View.GONE);
            }else {
                ((ViewYuTitle) holder).score_yue.setVisibility(View.VISIBLE);
                ((ViewYuTitle) holder).score_yue.setText(score+"分");
            }
            // Only lessonType "read" gets the 阅课 title; every other value, including "oral", shows
            // 语课.
            if (lessonType.equals(YUE_LESSON)){
                ((ViewYuTitle) holder).ciji_title.setText("阅课");
            }else {
                ((ViewYuTitle) holder).ciji_title.setText("语课");
            }

        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    /**
     * Holder for a grade item row: name, score, play button and the label shown with it when audio
     * exists.
     */
    public class ViewItem extends RecyclerView.ViewHolder {
        private TextView item_name;
        private TextView item_score;
        private Button roll_play;
        private TextView exam_vied;

        public ViewItem(View view) {
            super(view);
            item_name = (TextView) view.findViewById(R.id.item_name);
            item_score = (TextView) view.findViewById(R.id.item_score);
            roll_play = (Button) view.findViewById(R.id.roll_play);
            exam_vied = (TextView) view.findViewById(R.id.exam_video);
        }
    }

    public class ViewHead extends RecyclerView.ViewHolder {
        private ImageView award;
        private TextView roll_score;

        public ViewHead(View view) {
            super(view);
            award = (ImageView) view.findViewById(R.id.award);
            roll_score = (TextView) view.findViewById(R.id.roll_score);
        }
    }

    public class ViewYuTitle extends RecyclerView.ViewHolder {
        private TextView score_yue;
        private TextView score_yue2;
        private TextView ciji_title;
        private TextView score_er;
        public ViewYuTitle(View view) {
            super(view);
            score_yue = (TextView) view.findViewById(R.id.score_yue);
            score_yue2 = (TextView) view.findViewById(R.id.score_yue2);
            ciji_title = (TextView) view.findViewById(R.id.ciji_title);
            score_er = (TextView) view.findViewById(R.id.score_er);
        }
    }
    // position of the item whose audio is loaded; 100 means none
    private int public_tag = 100;
    /**
     * With no loaded position (100) or a different one, it drops any current player and calls Play
     * for the url; with the same position it restarts the paused player from where it stopped.
     * Because public_tag only changes in onPrepared, a click on a row whose audio is still
     * preparing is handled as if nothing, or the earlier row, were loaded.
     */
    private void CheckPlayorPause(String url,int tag) {
        if (public_tag==100){
            // a finished or still preparing player may hold another item's audio
            if (mediaPlayer!=null){
                mediaPlayer.release();
                mediaPlayer=null;
            }
            Play(context, Uri.parse(url),tag);
        }else if (public_tag==tag){
            if (mediaPlayer!=null){
                mediaPlayer.start();
            }
        }else {
            if (mediaPlayer!=null){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
            }
            Play(context, Uri.parse(url),tag);
        }
    }
    /**
     * Stops and frees the player and sets public_tag back to 100 so the next click builds a new
     * player; with no player it does nothing, and public_tag is left unchanged.
     */
    public void ReleasePlayer(){
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
            public_tag=100;
        }
    }
    /**
     * Only pauses an active playback; the player and public_tag are kept so the next click on the
     * same row resumes it.
     */
    private void Pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
    /**
     * With no player it builds one, sets the uri and prepares it asynchronously, so playback
     * starts in onPrepared rather than here; with an existing player it just calls start. Any
     * exception from setting the source is caught and logged, and the row keeps the state the
     * click gave it.
     */
    private void Play(Context context, final Uri uri, final int tag) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // The position is recorded only once audio is ready, which is what later
                        // lets CheckPlayorPause resume rather than reload.
                        public_tag=tag;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Returning false lets MediaPlayer go on to call the completion listener,
                        // which clears the tag and the row's state.
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // After completion the next click rebuilds the player from the url instead
                        // of resuming, and the row shows the play icon again.
                        public_tag=100;
                        ((Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean) mData.get(tag).data).setState(0);
                        notifyDataSetChanged();
                    }
                });
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.d("mediaplay", "Play: line:210--GuidVideoActivity--Play--error");
        }
    }
    /**
     * Half volume on both channels and no looping, so the completion listener fires when the clip
     * ends.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(0.5f, 0.5f);
        mediaPlayer.setLooping(false);
    }
}
