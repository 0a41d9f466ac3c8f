/*
 * Binds a list of AppInfoItem entries to RecyclerView rows, and each row shows one entry's label
 * and icon. The adapter keeps the caller's list itself rather than a copy. The owner edits that
 * list and then calls the matching notify method so the rows follow.
 */
package com.talsato.megaphonecleaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsato.megaphonecleaner.model.AppInfoItem;

import java.util.List;

public class JunkAppAdapter extends RecyclerView.Adapter<JunkAppAdapter.AppViewHolder> {
    public List<AppInfoItem> items;

    public JunkAppAdapter(List<AppInfoItem> items) {
        this.items=items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(JunkAppAdapter.AppViewHolder holder, int i) {
        // The position indexes straight into items, so the rows stay right only while each list
        // change is matched by a notify call.
        AppInfoItem item=items.get(i);
        holder.nameText.setText(item.getLabel());
        holder.iconImage.setImageDrawable(item.getIcon());
    }
    @Override
    public JunkAppAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself when it lays out the row.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.junk_recycler_apps,viewGroup,false);
        AppViewHolder holder= new AppViewHolder(view);
        return holder;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        ImageView iconImage;
        public AppViewHolder(View view) {
            super(view);
            nameText=(TextView)view.findViewById(R.id.apptext);
            iconImage=(ImageView)view.findViewById(R.id.appimage);
        }
    }
}
