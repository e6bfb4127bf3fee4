package com.app.changjiangchuan.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.library.image.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo grid of the publish/edit forms: one item_add_photo cell per path (local file or server
 * URL), then an "add" cell while there are fewer than 5. Clicks report the tapped child view
 * (img_photo or img_delete) and the position; the "add" cell is at position == paths.size().
 */
public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<String> paths;
    /** Server images by URL, as Glide's cached copies, so an edit can send them again. */
    private final Map<String, File> files = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public AddPhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Fresh streams of the server images loaded so far, keyed by URL. Raw, because the editors
     * declare it with their own value types.
     */
    public HashMap getInputStreamHashMap() {
        HashMap<String, InputStream> streams = new HashMap<>();
        for (Map.Entry<String, File> e : files.entrySet()) {
            try {
                streams.put(e.getKey(), new FileInputStream(e.getValue()));
            } catch (FileNotFoundException ignored) {
                // Evicted from Glide's cache: left out like a photo not loaded yet.
            }
        }
        return streams;
    }

    @Override
    public int getItemCount() {
        return paths.size() < 5 ? paths.size() + 1 : paths.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_add_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == paths.size()) {
            Glide.with(context).clear(holder.img_photo);
            holder.img_photo.setImageResource(R.drawable.camera);
            holder.img_delete.setVisibility(View.GONE);
            return;
        }
        final String path = paths.get(position);
        holder.img_delete.setVisibility(View.VISIBLE);
        ImageLoader.getLoader().loadNet(holder.img_photo, path, null);
        if (path.startsWith("http") && !files.containsKey(path)) {
            Glide.with(context).asFile().load(path).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, Transition<? super File> transition) {
                    files.put(path, file);
                }
            });
        }
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView img_photo;
        final ImageView img_delete;

        Holder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            img_photo.setOnClickListener(this);
            img_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
