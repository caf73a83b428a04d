/*
 * Lists a group's shared files, downloads them into a per-group folder on external storage, and
 * opens finished ones. It requests the file list over HTTP and receives the reply in onJsonString.
 * There it merges each entry with any saved DownloadManager record and any file already on disk,
 * then hands the list to the adapter. Row clicks branch on each item's numeric status: pause,
 * open, or start a download. A DownloadCallback per download changes that item's status and
 * progress and refreshes its row if visible. The isDownloading flag, shared by the callbacks and
 * the click handler, lets this screen run one download at a time.
 */
package com.ralvenia.download.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.hyphenate.util.FileUtils;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.MD5Util;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.ralvenia.download.entity.DownFileInfo;
import com.ralvenia.download.entity.SharesFileBody;
import com.ralvenia.download.listener.OnItemClickListener;
import com.ralvenia.download.ui.adapter.ListViewAdapter;
import com.ralvenia.download.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class RecyclerViewFragment extends Fragment implements OnItemClickListener<SharesFileBody>, PostJsonInner {

    private ListView listView;
    private ListViewAdapter mAdapter;

    /**
     * Per-group download folder, set in onCreateView; every file name is resolved against it and
     * checked by isInsideDir.
     */
    private File dirFile;
    /**
     * Same folder as a path string ending in a separator, used to build on-disk paths when merging
     * the server list.
     */
    private String dir;
    private String groupid;
    private List<SharesFileBody> mShareFiles;
    private SharedPreferences sp;
    /**
     * User preferences supplying userId, token and studentId for the list request.
     */
    private SharedPreferences sp2;
    /**
     * Last parsed list response; kept as a field so the error toast runnable can read its header
     * detail.
     */
    private DownFileInfo shareFileInfo;
    /**
     * Set by the connecting, connected and progress callbacks and cleared on pause, cancel,
     * failure, a checked completion and onPause; while it is set, onItemClick refuses to start
     * another download.
     */
    boolean isDownloading = false;

    public RecyclerViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built before any view exists, so onActivityCreated can attach it and the
        // list reply can fill it; row clicks route back to onItemClick.
        mAdapter = new ListViewAdapter();
        mAdapter.setOnItemClickListener(this);
    }

    //请求共享文件列表
    private void aboutShareFilesMessage(){
        // Missing preferences fall back to 1 for the ids and "1" for the token. The fragment
        // passes itself as the PostJsonInner callback, so the reply arrives in onJsonString keyed
        // by this same URL.
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId", sp2.getInt("userId",1));
        map.put("token", sp2.getString("token","1"));
        map.put("studentId", sp2.getInt("studentId",1));
        map.put("groupid",groupid);
        new MyHttpUtil(this).postJson(map, CommonUrl.Base+CommonUrl.ShareFiles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sharelist_view, container, false);
        // Needs an arguments bundle carrying groupId, as ShareListActivity supplies.
        groupid=getArguments().getString("groupId");
        listView=(ListView) rootView.findViewById(R.id.listView);
        sp=getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Each group gets its own subfolder, so same-named files from different groups do not
        // collide; mkdirs creates any missing parent folders.
        dir= Environment.getExternalStorageDirectory().getAbsolutePath()+"/LilyParent/ShareFiles/"+groupid+"/";
        dirFile=new File(dir);
        if (!dirFile.exists()){
            dirFile.mkdirs();
        }
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before the request is sent, so the reply handler only has to set
        // data and notify.
        listView.setAdapter(mAdapter);
        aboutShareFilesMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses every active download and clears the flag, so a new download
        // can start on return.
        DownloadManager.getInstance().pauseAll();
        isDownloading = false;
    }

    @Override
    public void onItemClick(View v, int position, SharesFileBody shareFile) {
        // Status 1 (connecting) or 3 (downloading) pauses; 6 opens the finished file; 7 opens it
        // after a loading toast. Any other status (0, 2, 4 or 5 as set by the callbacks) starts a
        // download, unless one is already running.
        if (shareFile.getStatus()==3||shareFile.getStatus()==1){
            pause(shareFile.getDownloadUrl());
        }else if (shareFile.getStatus()==6){
            open(shareFile);
        }else if (shareFile.getStatus()==7){
            openWithLoadingToast(shareFile);
        }else {
            if (isDownloading) {
                Toast.makeText(getActivity(), "当前有共享文件正在下载." , Toast.LENGTH_SHORT).show();
            } else {
                download(position,shareFile.getDownloadUrl(),shareFile);
            }
        }
    }
    private void download( int position, String downloadUrl,SharesFileBody sharesFileBody) {
        // Both the final name and its .tmp name must resolve inside dirFile, or nothing is
        // downloaded; for example "../x" resolves to the parent folder and is rejected.
        if (!isInsideDir(sharesFileBody.getFileName()) || !isInsideDir(sharesFileBody.getFileName()+".tmp")) {
            return;
        }
        //.tmp格式
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(sharesFileBody.getFileName()+".tmp")
                .setUri(sharesFileBody.getDownloadUrl())
                .setFolder(dirFile)
                .build();
        // The download URL is also the manager's key, the same one used by pause and
        // getDownloadInfo. The file is written under the .tmp name and renamed only after its MD5
        // matches in onCompleted.
        DownloadManager.getInstance().download(request, downloadUrl, new DownloadCallback(position,sharesFileBody));
    }
    private void pause(String downloadUrl) {
        DownloadManager.getInstance().pause(downloadUrl);
    }

    /**
     * Resolves the name against dirFile with getCanonicalPath, which collapses ".." and links. The
     * name is accepted only if the result starts with the folder path plus a separator. Example:
     * folder /s/g with "a.pdf" gives /s/g/a.pdf, accepted; "../b.pdf" gives /s/b.pdf, rejected. A
     * null name or an IOException gives false.
     */
    private boolean isInsideDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dirFile.getCanonicalPath() + File.separator;
            return new File(dirFile, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One instance per started download, bound to the item and its list position. Each event
     * updates the item's status and progress fields whether or not its row is on screen, and
     * touches the row's views only when that position is visible.
     */
    class DownloadCallback implements CallBack {

        private SharesFileBody mShareFile;
        private int mPosition;

        public DownloadCallback(int position, SharesFileBody shareFile) {

            this.mShareFile = shareFile;
            this.mPosition = position;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onConnecting() {
            // Status 1 marks connecting; the click handler treats it like downloading and pauses.
            mShareFile.setStatus(1);
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.btnDownload.setText(mShareFile.getButtonText());
            }
            isDownloading = true;
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            mShareFile.setStatus(3);
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.btnDownload.setText(mShareFile.getButtonText());
            }
            isDownloading = true;
        }

        @Override
        public void onProgress(long finished, long length, int progress) {
            // Whole-number percent of bytes, e.g. 512 of 2048 gives 25. It is stored as text on
            // the item, while the row shows the manager's own progress value.
            long percent=getDownloadPerSize4num(finished,length);
            mShareFile.setProgress(progress);
            mShareFile.setDownloadPerSize(percent+"%");
            mShareFile.setStatus(3);
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.progressBar.setProgress(progress);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.btnDownload.setText(mShareFile.getButtonText());
                if (finished==length){
                    holder.tvDownloadPerSize.setText( progress + "%");
                }else{
                    holder.tvDownloadPerSize.setText( progress + "%");
                }

            }
            isDownloading = true;
        }

        @Override
        public void onCompleted() {
            File tmpFile = new File(dirFile, mShareFile.getFileName()+".tmp");
            // Only a regular .tmp file inside the folder is checked; if there is none, the status
            // is left as it was and the flag is not cleared here.
            if (isInsideDir(mShareFile.getFileName()+".tmp")&&tmpFile.isFile()&&tmpFile.exists()) {
            //对文件进行md5校验
                String fileMD5 = MD5Util.getFileMD5(tmpFile);
                // A matching MD5 renames the .tmp file to its real name and marks it 6, openable.
                // A mismatch or a rejected final name marks it 2 and deletes the partial file, so
                // the next click downloads it again.
                if (fileMD5.equals(mShareFile.getMd5sum()) && isInsideDir(mShareFile.getFileName())) {
                    tmpFile.renameTo(new File(dirFile,mShareFile.getFileName()));
                    mShareFile.setStatus(6);
                }else {
                    //md5校验失败。
                    mShareFile.setStatus(2);
                    tmpFile.delete();
                }
             isDownloading = false;
            }
            // The visible row is shown at full progress with the formatted total size; only the
            // status and button texts reflect whether the check passed.
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.btnDownload.setText(mShareFile.getButtonText());
                holder.progressBar.setProgress(100);
                mShareFile.setDownloadPerSize(mShareFile.getFileSize()+"/"+mShareFile.getFileSize());
                String fileSize = Utils.FormetFileSize(mShareFile.getFileSize());
                holder.tvDownloadPerSize.setText("大小：" + fileSize);

            }
        }

        @Override
        public void onDownloadPaused() {
            // Status 4 is paused; a later click on this row falls through to the download branch.
            mShareFile.setStatus(4);
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.btnDownload.setText(mShareFile.getButtonText());
            }
            isDownloading = false;
        }

        @Override
        public void onDownloadCanceled() {
            // Status 0 with empty progress text returns the item to its not-downloaded state.
            mShareFile.setStatus(0);
            mShareFile.setDownloadPerSize("");
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.tvDownloadPerSize.setText("");
                holder.btnDownload.setText(mShareFile.getButtonText());
            }
            isDownloading = false;
        }

        @Override
        public void onFailed(DownloadException e) {
            // Status 5 marks failure; clearing the flag lets the user retry with another click.
            mShareFile.setStatus(5);
            mShareFile.setDownloadPerSize("");
            if (isCurrentListViewItemVisible(mPosition)) {
                ListViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.tvStatus.setText(mShareFile.getStatusText());
                holder.tvDownloadPerSize.setText("");
                holder.btnDownload.setText(mShareFile.getButtonText());
            }
            e.printStackTrace();
            isDownloading = false;
        }

    }


    /**
     * Opens the file only if its name resolves inside the folder and it exists as a regular file;
     * otherwise the click does nothing.
     */
    private void open(SharesFileBody shareFile) {
        File file = new File(dirFile, shareFile.getFileName());
        if (isInsideDir(shareFile.getFileName()) && file.isFile() && file.exists()) {
            openFile(file);
        }
    }
    /**
     * Same as open but shows a loading toast first; used for status 7.
     */
    private void openWithLoadingToast(SharesFileBody shareFile) {
        Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_SHORT).show();
        File file = new File(dirFile, shareFile.getFileName());
        if (isInsideDir(shareFile.getFileName()) && file.isFile() && file.exists()) {
            openFile(file);
        }
    }
    /**
     * 判断当前ListView条目是否可见
     * @param position
     * @return true 可见 false 不可见
     */
    private boolean isCurrentListViewItemVisible(int position) {
        // First and last visible adapter positions; a position outside this range has no child
        // view.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        return first <= position && position <= last;
    }

    /**
     * Child views are indexed from the first visible row, e.g. first 5 and position 7 gives child
     * 2. Callers check isCurrentListViewItemVisible first, since an off-screen position has no
     * child. The view's tag holds the adapter's ViewHolder.
     */
    private ListViewAdapter.ViewHolder getViewHolder(int position) {
        int first = listView.getFirstVisiblePosition();
        int target = position - first;
        View view = listView.getChildAt(target);
        return (ListViewAdapter.ViewHolder) view.getTag();
    }

    /**
     * Formats two byte counts as "current/total" with DF, e.g. 1024 and 2048 give "1024/2048".
     */
    private String getDownloadPerSize(long current, long total) {
        return DF.format(current) + "/" + DF.format(total);
    }
    /**
     * Integer percent; multiplying before dividing keeps the value, e.g. 3 of 4 gives 75 rather
     * than 0.
     */
    private long getDownloadPerSize4num(long current, long total) {
        return current * 100 / total;
    }
    /**
     * Pattern "0" prints whole numbers with no grouping and no decimals.
     */
    private static final DecimalFormat DF = new DecimalFormat("0");

    @Override
    public void onJsonString(final String result, final String Url) throws Exception {
        // Only the share-files URL is handled. The body runs on the UI thread because it updates
        // the adapter and shows toasts; once the fragment has no activity, the reply is dropped.
        if(Url.equals(CommonUrl.Base+CommonUrl.ShareFiles)){
            if (getActivity()==null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    shareFileInfo = new Gson().fromJson(result, DownFileInfo.class);
                    // Header status 0 means success; any other value shows the header's detail
                    // text.
                    if (shareFileInfo.getHeader().getStatus() == 0) {
                        if (shareFileInfo.getBody()==null||shareFileInfo.getBody().size()==0) {
                            Toast.makeText(getActivity(),"当前没有共享文件",Toast.LENGTH_SHORT).show();
                        }else{
                            mShareFiles = shareFileInfo.getBody();
                            if (mShareFiles != null && mShareFiles.size() > 0) {
                                try {
                                    for (SharesFileBody body : mShareFiles) {
                                        // A manager record for this URL means a download was
                                        // started earlier, so the item is shown as paused (4) with
                                        // its saved progress.
                                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(body.getDownloadUrl());
                                        if (downloadInfo != null) {
                                            int progress = downloadInfo.getProgress();
                                            body.setProgress(progress);
                                            body.setDownloadPerSize("继续下载");
                                            body.setStatus(4);
                                        }
                                        File file = new File(dir + "/" + body.getFileName());
                                        // A finished file on disk overrides the paused state with
                                        // status 6 and full progress. When a record also exists,
                                        // its finished byte count fills both halves of the size
                                        // text.
                                        if (isInsideDir(body.getFileName()) && file.exists()) {
                                            body.setStatus(6);
                                            body.setDownloadPerSize("100%");
                                            body.setProgress(100);
                                            if (downloadInfo != null) {
                                                body.setDownloadPerSize(getDownloadPerSize(downloadInfo.getFinished(), downloadInfo.getFinished()));
                                                Log.e("1111",""+file.getName());
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The catch wraps the whole loop, so after an exception any later
                                // entries keep their server state, and the list is still handed to
                                // the adapter.
                                mAdapter.setData(mShareFiles);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if(getActivity()==null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),shareFileInfo.getHeader().getDetail(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * 打开文件
     *
     * @param file
     */
    private void openFile(File file) {
        if (file != null && file.exists()) {
            // From API 24 a file URI cannot be passed to another app. The file is therefore shared
            // through a FileProvider content URI with a temporary read grant. Older versions hand
            // the file to the chat SDK's FileUtils.
            if (Build.VERSION.SDK_INT >= 24) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 赋予授权的临时权限
                intent1.setAction(Intent.ACTION_VIEW);
                // 获取文件file的MIME类型
                String type = getMIMEType(file);
                // 设置intent的data和Type属性
                Uri i = FileProvider.getUriForFile(getActivity(), "com.sylavia.lilyenglishparents.fileProvider", file);
                intent1.setDataAndType(i, type);
                // 跳转
                try {
                    // If no app can view the type, ActivityNotFoundException is caught and shown
                    // as a toast.
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
                }
            } else {
                FileUtils.openFile(file, getActivity());
            }
        }
    }

    /***
     * 根据文件后缀名获得对应的MIME类型
     *
     * @param file
     *            文件路径
     */
    public String getMIMEType(File file) {
        // The extension is everything after the last dot, lowercased, e.g. "Notes.PDF" gives
        // "pdf"; a name without a dot yields the whole name. MimeTypeMap returns null for an
        // extension it does not know.
        String name = file.getName();
        // 获取文件的后缀名
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        // 在MIME和文件类型的匹配表中找到对应的MIME类型。
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    /**
     * This hook and the three after it call the superclass first, then forward the hidden, resume,
     * view-created and visibility events to the analytics SDK helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
