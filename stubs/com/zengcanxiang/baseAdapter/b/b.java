// Stand-in for the base adapter library's view holder.
package com.zengcanxiang.baseAdapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b extends RecyclerView.ViewHolder {
    public b(View itemView) {
        super(itemView);
    }
}
