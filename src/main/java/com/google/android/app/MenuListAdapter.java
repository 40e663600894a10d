/*
 * Lists Menu entries in a RecyclerView, each row with a title and a centre-cropped icon loaded
 * through Glide from the cached copy of its logo. Menus with a positive item count use one row
 * layout and the others use an empty-menu layout. Both bindings expose the same icon, title and
 * container views, so one ViewHolder type serves both. Menus are appended through addMenus, and a
 * row click passes the row view and its Menu to the listener.
 */
package com.google.android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.techzit.dtos.entity.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter {
    private final String TAG="ListMenuAdapter";
    /**
     * Starts empty and only grows; nothing in this adapter removes entries.
     */
    List menus = new ArrayList();
    BaseActivity context;
    OnItemClickListener listener;


    public MenuListAdapter(BaseActivity context){
        this.context = context;
    }
    /**
     * Appends without calling any notify method, so the RecyclerView is not told about the new
     * rows by this call. A null argument throws from addAll.
     */
    public void addMenus(List menus){
        this.menus.addAll(menus);
    }
    public Menu getMenu(int position){
        return (Menu)menus.get(position);
    }


    public void bindItem(final ViewHolder holder, int position) {
        final Menu m = getMenu(position);
        // A recycled row drops the image it showed before, and any load still running into it.
        Glide.with(AppManager.getInstance().getAppFlowModule().getActiveContext(context)).clear(holder.icon);
        // Only a null or zero-length logo skips the load; a logo made only of whitespace is still
        // looked up in the cache.
        if(m.getLogo()!=null && m.getLogo().length()>0) {
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(context,m.getLogo());
            if(cachePath!=null) {
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(context);
                if (glideContext != null) {
                    Glide.with(glideContext).
                            load(cachePath).
                            placeholder(R.drawable.placeholder).
                            centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            into(holder.icon);
                }
            }
        }
        holder.title.setText(m.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                if(listener!=null)
                    listener.onItemClick(holder.itemView, m);
            }
        });

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 1 for a menu with items and -1 otherwise, so only
        // the normal layout is picked for a positive value.
        if(viewType > 0) {
            MenuItemBinding binding = MenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding.icon, binding.title, binding.container, binding.getRoot());
        }
        else{
            EmptyMenuItemBinding binding = EmptyMenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding.icon, binding.title, binding.container, binding.getRoot());
        }
    }

    public void setOnItemClickListener( OnItemClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout container;

        public ViewHolder(ImageView icon, TextView title, LinearLayout container, View itemView) {
            super(itemView);
            this.icon = icon;
            this.title = title;
            this.container = container;
        }


    }
    @Override
    public int getItemCount() {
       return menus.size();
    }
    @Override
    public int getItemViewType(int position) {
        // For example, a menu with item count 3 gets type 1 and the normal layout, while a count
        // of 0 or less gets -1 and the empty layout.
        return getMenu(position).getItemCount()>0?1:-1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        bindItem((ViewHolder)holder, position);
    }

    public static interface OnItemClickListener{
        void onItemClick(View view, Menu menu);

    }
}
