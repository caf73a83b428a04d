/*
 * Records voice to MP3 files in a per-user folder on external storage and sends volume levels to a
 * caller-supplied Handler while recording. startRecording creates the file, starts the MP3Recorder
 * and launches a polling thread. That thread loops only while the shared isRecording flag is true,
 * so stopRecoding and discardRecording, which both clear it, also end the polling. stopRecoding
 * keeps the file and returns its duration, while discardRecording deletes it.
 */
package com.hyphenate.easeui.model;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.util.Date;

public class EaseVoiceRecorderLocal {
        static final String EXTENSION = ".mp3";

        private boolean isRecording = false;
        private long startTime;
        private String voiceFilePath = null;
        private String voiceFileName = null;
        private File file;
        private Handler handler;
        private String dir;
        private  Context mContext;
        private MP3Recorder mp3Recorder;

        public EaseVoiceRecorderLocal(Handler handler){

            this.handler = handler;
            String username = EMClient.getInstance().getCurrentUser();
            // The user name is read once, here, so every recording made by this instance goes into
            // the folder of whoever was logged in at construction.
            dir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/LilyParent/Audio/"+username + "/";

        }

        private String mFileName = null;

        /**
         * start recording to the file
         */
        private int sec=0;
        /**
         * Resets the tick counter and returns the new file name. If any step throws, it shows a
         * toast and returns an empty string instead.
         */
        public String startRecording(Context context) {
            try {
                sec=0;
                // The name is the user id, then the first 15 characters of the current Time's
                // string form (date and time to the second), then .mp3. Two starts within the same
                // second therefore target the same file.
                mFileName = getVoiceFileName(EMClient.getInstance().getCurrentUser());
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                file = new File(dir, mFileName);
                if(!file.exists()){
                    file.createNewFile();
                }else{
                    // An existing file with the same name is deleted and recreated so the new
                    // recording starts from an empty file.
                    file.delete();
                    file.createNewFile();
                }

                mp3Recorder=new MP3Recorder(file);
                mp3Recorder.start();
                Log.e("1111",file.getAbsolutePath()+"");
                // Set after the encoder starts, so stopRecoding measures duration from that
                // moment.
                startTime = new Date().getTime();
                isRecording = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while(isRecording) {
                                // 将当前音量映射为 0~26 级，连同计数发送给 handler
                                Message message = new Message();
                                // Integer scaling example: a volume of 16384 gives 16384*26/32767
                                // = 13.
                                message.what = mp3Recorder.getRealVolume() * 26 / 32767;
                                // sec counts 100 ms polling ticks, not seconds, so an arg1 of 10
                                // means about one second has passed.
                                sec++;
                                message.arg1 =sec;
                                handler.sendMessage(message);
                                // 每隔100毫秒采集一次音量
                                SystemClock.sleep(100);
                            }
                        } catch (Exception ex) {
                            EMLog.e("voice", ex.toString());

                        }

                    }
                    }).start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "检测到录音失败,请稍后重试", Toast.LENGTH_SHORT).show();
                return "";
            }
            return mFileName;

        }

        /**
         * Stops and releases a running recorder, clears isRecording so the polling thread exits,
         * then deletes the file. It does nothing when mp3Recorder is null, as before any start or
         * after stopRecoding has run.
         */
        public void discardRecording() {

            if(mp3Recorder!=null){
                if (mp3Recorder.isRecording()) {
                    mp3Recorder.stop();
                    mp3Recorder.release();
                    mp3Recorder=null;
                }
                isRecording = false;
                try {
                    if (file != null && file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Returns the length in whole seconds. It returns 401 when the file is missing or empty,
         * and deletes an empty file. It returns 0 when mp3Recorder is null, including a second
         * call after a stop.
         */
        public int stopRecoding() {
            int length = 0;
            if(mp3Recorder!=null){
                if (mp3Recorder.isRecording()) {
                    mp3Recorder.stop();
                    mp3Recorder.release();
                    mp3Recorder=null;
                }
                isRecording = false;
                if (file == null || !file.exists() || !file.isFile()) {
                    return 401;
                }

                if (file.length() == 0) {
                    file.delete();
                    return 401;
                }

                // The millisecond difference is truncated by integer division, so 5400 ms gives 5
                // and anything under one second gives 0.
                length = (int) (new Date().getTime() - startTime) / 1000;
                EMLog.d("voice", "voice recording finished. seconds:" + length + " file length:" + file.length());
            }
            return length;
        }

        /**
         * Stops and releases a recorder that is still running when the object is collected.
         */
        protected void finalize() throws Throwable {
            super.finalize();
            try {
                if (mp3Recorder!=null&&mp3Recorder.isRecording()) {
                    mp3Recorder.stop();
                    mp3Recorder.release();
                    mp3Recorder=null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getVoiceFileName(String uid) {
            Time time = new Time();
            time.setToNow();
            return uid + time.toString().substring(0, 15) + EXTENSION;
        }

        public boolean isRecording() {
            return isRecording;
        }

        /**
         * file is assigned only in startRecording, so this needs a prior start.
         */
        public String getVoiceFilePath() {
            return file.getAbsolutePath();
        }

        public String getVoiceFileName() {
            return mFileName;
        }


}
