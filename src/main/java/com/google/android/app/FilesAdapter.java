/*
 * Shows PERFilesEntity rows in a RecyclerView, each with its title and an image loaded through
 * Glide from a cached copy of the entity's url or first file. setItems replaces the whole list and
 * redraws every row. A click on a row hands the row view and the entity's uuid to the listener set
 * through setClickListener. Items are held in a raw List and cast on bind, so every element must
 * be a PERFilesEntity.
 */
package com.google.android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.techzit.dtos.entity.PERFilesEntity;

import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems is called; getItemCount reports 0 in the meantime.
     */
    List items=null;
    BaseActivity context;
    OnFileClickListener listener;
    public FilesAdapter(BaseActivity context){
        this.context = context;
    }
    public void setItems(List  items){
        // The list reference is kept, not copied, so changes made to it without calling setItems
        // are not shown.
        this.items = items;
       // Rebinds every visible row, because no finer change information is given.
       notifyDataSetChanged();
    }
    /**
     * Prefers the entity's own url when it is non-blank. Otherwise it uses the first entry of its
     * files list.
     */
    public void bindItem(final ViewHolder holder, int position) {
        final PERFilesEntity p = (PERFilesEntity) items.get(position);
        holder.binding.title.setText(p.getTitle());
        // A recycled row drops the image it showed before, and any load still running into it.
        Glide.with(AppManager.getInstance().getAppFlowModule().getActiveContext(context)).clear(holder.binding.image);
        if(p.getUrl() !=null && p.getUrl().trim().length()>0  ){
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(context, p.getUrl());
            // With no cached copy the image stays cleared and shows nothing, not even the
            // placeholder, since the placeholder only belongs to a started request.
            if(cachePath!=null) {
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(context);
                if (glideContext != null) {
                    Glide.with(glideContext).
                            load(cachePath).
                            placeholder(R.drawable.placeholder).
                            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            into(holder.binding.image);
                }
            }
        }
        else if(p.getFiles()!=null && p.getFiles().size()>0) {
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(context, p.getFiles().get(0));
            if(cachePath!=null){
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(context);
                if(glideContext != null){
                    Glide.with(glideContext).
                            load(cachePath).
                            placeholder(R.drawable.placeholder).
                            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            into(holder.binding.image);
                }
            }
        }


        // The listener is read at click time, so one set after binding still gets clicks. p is
        // captured at each bind, so a recycled row reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                if(listener!=null)
                    listener.onFileClick(holder.itemView, p.getUuid());
            }
        });



    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      FileItemBinding binding = FileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

      return new ViewHolder(binding);
    }

    public void setClickListener(  OnFileClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FileItemBinding binding;

        ViewHolder(FileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


    }

    @Override
    public int getItemCount() {
       if(items==null)
        return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        bindItem((ViewHolder)holder, position);
    }
}
