/*
 * Binds a list of SharesFileBody to item_share_file rows and reuses recycled row views through a
 * ViewHolder kept in each row's tag. getView reads every shown value from the entity (state,
 * caption, progress, and either the size or the progress text), so a changed entity appears once
 * its row is drawn again. A tap on a row's button passes its position and entity to the one
 * listener set with setOnItemClickListener.
 */
package com.ralvenia.download.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvenia.download.entity.SharesFileBody;
import com.ralvenia.download.listener.OnItemClickListener;
import com.ralvenia.download.util.Utils;
import com.sylavia.lilyenglishparents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared files: each row shows the name, the download state and progress, and a button
 * (download, pause, continue or open) that reports the row to the listener. The row's
 * ViewHolder is its tag, which the fragment updates while a download runs.
 */
public class ListViewAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setData. setData keeps the caller's list object
     * itself, so later changes to that list show on the next redraw.
     */
    private List<SharesFileBody> data = new ArrayList<>();
    private OnItemClickListener<SharesFileBody> listener;

    public void setOnItemClickListener(OnItemClickListener<SharesFileBody> listener) {
        this.listener = listener;
    }

    public void setData(List<SharesFileBody> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once. Otherwise the holder in the tag gives the same views without
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_file, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvDownloadPerSize = (TextView) convertView.findViewById(R.id.tv_download_per_size);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.btnDownload = (Button) convertView.findViewById(R.id.btn_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position and file are final so the click listener keeps the values of this binding. A
        // recycled row gets a new listener with its new position each time it is bound.
        final SharesFileBody file = data.get(position);
        holder.tvName.setText(file.getFileName());
        holder.tvStatus.setText(file.getStatusText());
        // Until a download reports its progress the row shows the file's size.
        String perSize = file.getDownloadPerSize();
        // For example, a 3,400-byte file with no progress text shows "大小：3.32KB" (3400 / 1024 ≈
        // 3.32).
        holder.tvDownloadPerSize.setText(perSize == null || perSize.isEmpty() ? "大小：" + Utils.FormetFileSize(file.getFileSize()) : perSize);
        holder.progressBar.setProgress(file.getProgress());
        holder.btnDownload.setText(file.getButtonText());
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position, file);
            }
        });
        return convertView;
    }

    /**
     * Every field except tvName is public, so code outside the adapter can update a row's state,
     * progress text, bar and button in place through the tag.
     */
    public static class ViewHolder {
        TextView tvName;
        public TextView tvStatus;
        public TextView tvDownloadPerSize;
        public ProgressBar progressBar;
        public Button btnDownload;
    }
}
