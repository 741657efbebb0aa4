/*
 * Feeds a list with rows built from String arrays that hold a drawable resource name, a title and
 * a body text. getView reuses recycled row views through a Holder stored as the view's tag, so the
 * three children are looked up once per inflated view. setData keeps the caller's list object
 * rather than copying it, so later changes to that list, and clearData, act on the caller's list.
 * The list is only redrawn after the caller calls notifyDataSetChanged.
 */
package com.zalvivik.krgames.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivik.krgames.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    private static final String TAG = "FunSpinnerAdapter";
    private Context context = null;
    /**
     * Starts as an empty list. After setData(null), getCount and getItem throw
     * NullPointerException.
     */
    private List<String[]> data;

    private class Holder {
        ImageView icon;
        TextView title;
        TextView content;
    }

    public PermissionAdapter(Context pContext) {
        context = pContext;
        data = new ArrayList<>();
    }

    public void clearData() {
        data.clear();
    }

    @Override
    public String[] getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are stable only while the list is not reordered.
        return position;
    }

    /**
     * Only the reference is swapped here. The visible list keeps its old rows until
     * notifyDataSetChanged is called.
     */
    public void setData(List<String[]> refreshData) {
        this.data = refreshData;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        Holder holder = null;
        // A null convertView means nothing can be recycled. The row is inflated and its views are
        // cached in a new Holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "kr_single_permission_view"), null);
            holder = new Holder();
            holder.icon = convertView.findViewById(ResourceUtils.getId(context, "kr_per_item_icon"));
            holder.title = convertView.findViewById(ResourceUtils.getId(context, "kr_per_item_title"));
            holder.content = convertView.findViewById(ResourceUtils.getId(context, "kr_per_item_content"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (convertView != null) {
            // Each array needs at least three entries, or this throws
            // ArrayIndexOutOfBoundsException. row[0] must be the name of a drawable resource.
            String[] row = getItem(position);
            if (row != null) {
                // getDrawableId resolves row[0] by name at runtime.
                holder.icon.setImageResource(ResourceUtils.getDrawableId(context, row[0]));
                holder.title.setText(row[1]);
                holder.content.setText(row[2]);
            }
        }
        return convertView;
    }
}
