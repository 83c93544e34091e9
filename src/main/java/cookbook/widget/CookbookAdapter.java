/*
 * Binds a list of PicBean records to type_item rows. Each row shows a name, a line with view and
 * collect counts, and an image decoded from assets. Tapping a row opens CookbookContentActivity
 * with a name in the "type" extra. The click path casts the stored listener to
 * CookbookItemClickHandler and reads the name from that handler's activity.beans list. So the
 * listener passed in must be that class, and activity.beans must match picBeans position by
 * position.
 */
package cookbook.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.cookbook.bean.PicBean;
import com.raldator.cookbook.ui.CookbookContentActivity;
import com.raldator.cookbook.ui.R;

import java.util.List;

public class CookbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemClickListener listener;

    public Context context;
    /**
     * The list is kept by reference, and the count and binding read it directly. Changes to it
     * therefore need a matching notify call on the adapter.
     */
    public List<PicBean> picBeans;

    public CookbookAdapter(Context context, List<PicBean> picBeans, ItemClickListener listener) {
        this.context = context;
        this.picBeans = picBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        Log.e("asafas", "picBeansX" + picBeans.size());
        // Logs the size on every call. picBeans must not be null.
        return picBeans.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Only one view type exists, so every holder is an ItemViewHolder and the cast in
        // onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        h.nameView.setText(picBeans.get(position).getName());
        h.nameView.setTextColor(context.getResources().getColor(R.color.all_type_text));
        h.countView.setTextColor(context.getResources().getColor(R.color.all_type_text_num));
        // For example, 12345 views and 800 collects show as "1.2万浏览  0.0万收藏".
        h.countView.setText(ViewUtils.formatCount(picBeans.get(position).getLookNum()) + "浏览  " + ViewUtils.formatCount(picBeans.get(position).getCollectNum()) + "收藏");
        // The bitmap is decoded synchronously from assets on every bind and then handed to Glide.
        // A missing asset gives null.
        Glide.with(context).load(ViewUtils.loadAssetBitmap(context, picBeans.get(position).getPath())).into(h.icon);
        h.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到对应类型的菜谱内容界面
                CookbookItemClickHandler handler = (CookbookItemClickHandler) listener;
                Intent intent = new Intent(handler.activity, CookbookContentActivity.class);
                // position is the value captured at bind time. The name comes from the activity's
                // list, not from picBeans.
                intent.putExtra("type", handler.activity.beans.get(position).getName());
                handler.activity.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.type_item, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView countView;
        public ConstraintLayout itemLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_num);
            itemLayout = itemView.findViewById(R.id.cl_item);

        }
    }
}
