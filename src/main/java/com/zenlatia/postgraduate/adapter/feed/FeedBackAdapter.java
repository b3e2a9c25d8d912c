/*
 * Shows up to MaxSize (3) picked image paths in a RecyclerView, followed by an add tile, and
 * passes add and delete clicks to an OnItemClickListener. The paths list is the only data source:
 * getItemCount and getItemViewType derive the rows from its size, and each public method that
 * changes it calls notifyDataSetChanged so the rows rebind. Clicks go through throttled RxView
 * subscriptions kept in one CompositeDisposable. Each holder's clickDisposable lets a rebind
 * replace its subscription, and detaching from the RecyclerView clears them all. A click never
 * changes the list itself; the listener decides what to do.
 */
package com.zenlatia.postgraduate.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.postgraduate.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    //添加图片
    private ArrayList<String> paths = new ArrayList<>();

    /**
     * May stay null; both click handlers check it and then do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Within the adapter this only decides, in getItemCount, whether the add tile appears; the add
     * methods do not check it.
     */
    private int MaxSize = 3;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int ImageType = 1;
    private final int AddImageType = 2;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the live list itself, so changes made through it are not shown until one of the
     * changing methods calls notifyDataSetChanged.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public int getMaxSize() {
        return MaxSize;
    }

    /**
     * Replaces the contents in place rather than swapping the field, so a list obtained from
     * getPaths keeps matching the adapter.
     */
    public void setPaths(List<String> list) {
        this.paths.clear();
        this.paths.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * index is a path position, as passed to OnItemClickListener.deleteImage; ArrayList.remove
     * throws IndexOutOfBoundsException outside 0..size-1.
     */
    public void deleteImage(int index) {
        paths.remove(index);
        notifyDataSetChanged();
    }

    public void addPaths(List<String> list) {
        this.paths.addAll(list);
        notifyDataSetChanged();
    }

    public void addPath(String path) {
        this.paths.add(path);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ImageType gets the add tile layout.
        if (viewType == ImageType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_back_image_item, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_back_add_item, parent, false);
            return new ADDImageViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with paths [a, b], positions 0 and 1 are images, and position 2, the extra row
        // from getItemCount, is the add tile; with no paths the only row is the add tile.
        if (paths.size() == 0) {
            return AddImageType;
        } else {
            if (position < paths.size()) {
                return ImageType;
            } else {
                return AddImageType;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ADDImageViewHolder) {
            // throttleFirst lets only the first click in each 1-second window through, so a double
            // tap calls addImage once. Each bind replaces the holder's previous subscription in
            // compositeDisposable, which is cleared on detach.
            if (((ADDImageViewHolder) holder).clickDisposable != null) {
                compositeDisposable.remove(((ADDImageViewHolder) holder).clickDisposable);
            }
            Disposable disposable = RxView.clicks(((ADDImageViewHolder) holder).relativeLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (itemClickListener != null) {
                                itemClickListener.addImage();
                            }
                        }
                    });
            compositeDisposable.add(disposable);
            ((ADDImageViewHolder) holder).clickDisposable = disposable;
        } else if (holder instanceof ImageViewHolder) {
            // The image loads from the path at this position; the delete button gets the same
            // one-second throttle and subscription replacement as the add tile.
            Glide.with(holder.itemView.getContext())
                    .load(paths.get(position))
                    .into(((ImageViewHolder) holder).imageView);
            if (((ImageViewHolder) holder).clickDisposable != null) {
                compositeDisposable.remove(((ImageViewHolder) holder).clickDisposable);
            }
            Disposable disposable = RxView.clicks(((ImageViewHolder) holder).delete)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (itemClickListener != null) {
                                // position is the value captured at this bind; every change to
                                // paths calls notifyDataSetChanged, so rows are rebound and the
                                // captured value follows the current list.
                                itemClickListener.deleteImage(position);
                            }
                        }
                    });
            compositeDisposable.add(disposable);
            ((ImageViewHolder) holder).clickDisposable = disposable;
        }
    }

    @Override
    public int getItemCount() {
        // Example with MaxSize 3: 0, 1 or 2 paths give 1, 2 or 3 rows including the add tile; 3
        // paths give 3 rows and no add tile; more paths, which the add methods allow, give one row
        // per path.
        if (paths.size() < MaxSize) {
            return paths.size() + 1;
        } else {
            return paths.size();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (compositeDisposable != null) {
            // clear disposes every click subscription but, unlike dispose, leaves the composite
            // usable if the adapter is attached again.
            compositeDisposable.clear();
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private Button delete;
        /**
         * Holds this holder's latest subscription so a rebind can remove it;
         * CompositeDisposable.remove also disposes it, so the old click handler stops.
         */
        private Disposable clickDisposable;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.feed_back_image);
            delete = itemView.findViewById(R.id.feed_back_image_delete);
        }
    }

    public static class ADDImageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private Disposable clickDisposable;

        public ADDImageViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.feed_back_add_image);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the image whose delete button was tapped.
         */
        void deleteImage(int position);

        void addImage();
    }
}
