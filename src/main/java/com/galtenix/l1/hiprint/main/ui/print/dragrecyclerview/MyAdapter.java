/*
 * Shows a list of material rows in a RecyclerView, each with an image icon, editable name, power
 * and speed fields, and a delete icon. onCreateViewHolder inflates a row and keeps the parent's
 * context for toasts. onBindViewHolder fills a reused ViewHolder from the bean at that position,
 * removes the text watchers left by its previous binding, and adds new ones that check input and
 * write it back into the same bean. Taps and long presses on the icon go to the listeners set
 * through setOnItemClick and setOnItemLongClick, along with the position at bind time.
 */
package com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtenix.l1.common.utils.GlideUtils;
import com.galtenix.l1.common.utils.TimeUtils;
import com.galtenix.l1.common.utils.ToastUtils;
import com.galtenix.l1.hiprint.R;
import com.galtenix.l1.hiprint.main.bean.MaterialBean;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private List<MaterialBean> datas;
    private OnItemClick onItemClick;
    private OnItemLongClick onItemLongClick;
    /**
     * Set in onCreateViewHolder, so it stays null until the first row is inflated; every watcher
     * checks it before showing a toast.
     */
    private Context mContetx;
    private final String TAG = "MyAdapter";

    /**
     * 构造方法
     */
    public MyAdapter(List<MaterialBean> datas) {
        // The list reference is kept as given, so edits from the fields land in the beans held by
        // the caller's list.
        this.datas = datas;
    }

    /**
     * 生成ViewHolder
     */
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on each inflate with the RecyclerView's context, which is the same for every
        // row of one list.
        mContetx = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_item_linear, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
        // Both the bean and the position are captured by the watchers and listeners below, so a
        // callback always acts on the row as it was at bind time until the holder is bound again.
        final MaterialBean data = datas.get(position);
        //如果是新增item
        if (data.getNewItem()) {
            // Paths longer than 10 characters are loaded; a shorter or empty path on a new item
            // shows the default icon instead.
            if (data.getPath().length() > 10) {
                GlideUtils.INSTANCE.loadImage(data.getPath(), holder.iv_icon);
            } else {
                holder.iv_icon.setImageResource(R.drawable.materia_icon_default);
            }
            // New items hide the ll_hidden section, and existing items show it.
            holder.ll_hidden.setVisibility(View.GONE);
        } else {
            holder.ll_hidden.setVisibility(View.VISIBLE);
            GlideUtils.INSTANCE.loadImage(data.getPath(), holder.iv_icon);
        }
        if (data.getDeleteIconDisplay()) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the icon is hidden.
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
        // The edit flag both disables the fields and makes every watcher return early, so
        // read-only rows never write back.
        holder.tv_name.setEnabled(data.getEdit());
        holder.tv_power.setEnabled(data.getEdit());
        holder.tv_speed.setEnabled(data.getEdit());

        //移除复用的ViewHolder上之前绑定的监听器，避免重复添加
        if (holder.tv_name.getTag() instanceof TextWatcher) {
            holder.tv_name.removeTextChangedListener((TextWatcher) holder.tv_name.getTag());
        }
        if (holder.tv_power.getTag() instanceof TextWatcher) {
            holder.tv_power.removeTextChangedListener((TextWatcher) holder.tv_power.getTag());
        }
        if (holder.tv_speed.getTag() instanceof TextWatcher) {
            holder.tv_speed.removeTextChangedListener((TextWatcher) holder.tv_speed.getTag());
        }
        // Filled while no watcher is attached and before the new ones are added, so loading values
        // triggers no checks or toasts.
        holder.tv_name.setText(data.getName());
        holder.tv_power.setText(data.getPower());
        holder.tv_speed.setText(data.getSpeed());
        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    if (!data.getEdit()) {
                        return;
                    }
                    String trim = editable.toString();
                    // An empty name is stored as "" at once. The toast appears only for rows after
                    // the first, so clearing row 0 is silent.
                    if (trim.isEmpty()) {
                        if (position > 0) {
                            if (mContetx != null) {
                                ToastUtils.show(mContetx.getResources().getString(R.string.parameters_cannot_be_null));
                            }
                        }
                        data.setName("");
                        return;
                    } else if (trim.length() > 20) {
                        if (mContetx != null) {
                            ToastUtils.show(mContetx.getResources().getString(R.string.parameters_material_name));
                        }
                        return;
                    }
                    // The timestamp changes only when a value is accepted.
                    data.setUpdateTime(TimeUtils.getTimeStamp());
                    Log.i(TAG, "输入的内容1:" + editable.toString());
                    data.setName(editable.toString());
                    Log.i(TAG, "输入的内容2:" + data.getName());
            }
        };
        TextWatcher textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    if (!data.getEdit()) {

                        return;
                    }
                    Log.i(TAG, "输入的内容1:" + editable.toString());
                    if (editable.toString().isEmpty()) {
                        if (position > 0) {
                            if (mContetx != null) {
                                ToastUtils.show(mContetx.getResources().getString(R.string.parameters_cannot_be_null));
                            }
                        }
                        data.setPower("");
                        return;
                    }
                    // Out-of-range values are clamped and written back into the field. That
                    // setText fires this watcher again while it is still attached. For example,
                    // typing 150 stores "100", then the nested call sees 100, passes both checks,
                    // and stores "100" again with a new timestamp before the toast appears.
                    if (Integer.valueOf(editable.toString()) > 100) {
                        data.setPower("100");
                        holder.tv_power.setText("100");
                        if (mContetx != null) {
                            ToastUtils.show(mContetx.getResources().getString(R.string.power_cannot_exceed_100));
                        }
                        return;
                    }
                    // Zero or a negative number is raised to 1 the same way. For example, entering
                    // 0 stores "1", and the nested call stores "1" with a timestamp.
                    if (Integer.valueOf(editable.toString()) <= 0) {
                        data.setPower("1");
                        holder.tv_power.setText("1");
                        if (mContetx != null) {
                            ToastUtils.show(mContetx.getResources().getString(R.string.power_should_not_be_less_than_1));
                        }
                        return;
                    }
                    data.setUpdateTime(TimeUtils.getTimeStamp());
                    data.setPower(editable.toString());
                    Log.i(TAG, "输入的内容2:" + data.getPower() + "--position:" + position);

            }
        };
        TextWatcher textWatcher3 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    if (!data.getEdit()) {
                        return;
                    }
                    // Speed follows the same rules as power: empty is stored as "", and other
                    // values are kept within 1 to 100 with the same messages.
                    if (editable.toString().isEmpty()) {
                        if (position > 0) {
                            if (mContetx != null) {
                                ToastUtils.show(mContetx.getResources().getString(R.string.parameters_cannot_be_null));
                            }
                        }
                        data.setSpeed("");
                        return;
                    }
                    if (Integer.valueOf(editable.toString()) > 100) {
                        data.setSpeed("100");
                        holder.tv_speed.setText("100");
                        if (mContetx != null) {
                            ToastUtils.show(mContetx.getResources().getString(R.string.power_cannot_exceed_100));
                        }
                        return;
                    }
                    if (Integer.valueOf(editable.toString()) <= 0) {
                        data.setSpeed("1");
                        holder.tv_speed.setText("1");
                        if (mContetx != null) {
                            ToastUtils.show(mContetx.getResources().getString(R.string.power_should_not_be_less_than_1));
                        }
                        return;
                    }
                    data.setUpdateTime(TimeUtils.getTimeStamp());
                    data.setSpeed(editable.toString());
            }
        };
        // Each watcher is saved in its view's tag so the next bind of this holder can find and
        // remove it.
        holder.tv_name.addTextChangedListener(textWatcher1);
        holder.tv_name.setTag(textWatcher1);
        holder.tv_power.addTextChangedListener(textWatcher2);
        holder.tv_power.setTag(textWatcher2);
        holder.tv_speed.addTextChangedListener(textWatcher3);
        holder.tv_speed.setTag(textWatcher3);
        //单击事件
        holder.iv_icon.setOnClickListener(view -> {
            if (onItemClick != null) {
                // Always passes the bind-time position and an empty string as the data argument.
                onItemClick.onItemClick(position, "");
            }
        });
        //长按事件
        holder.iv_icon.setOnLongClickListener(view -> {
            if (onItemLongClick != null) {
                // Long presses on the first row are ignored. The method returns true either way,
                // so the press is consumed and no click follows it.
                if (position > 0) {
                    onItemLongClick.onItemLongClick(position, "");
                }
            }
            return true;
        });
    }

    /**
     * 获取数据条数
     */
    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return datas == null ? 0 : datas.size();
    }


    /**
     * 自定义ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_power;
        TextView tv_speed;
        ImageView iv_delete;
        LinearLayout ll_item;
        ImageView iv_icon;
        LinearLayout ll_hidden;

        /**
         * Looks up the row's child views once per inflated layout, so binding does not search the
         * view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_power = itemView.findViewById(R.id.tv_power);
            tv_speed = itemView.findViewById(R.id.tv_speed);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_hidden = itemView.findViewById(R.id.ll_hidden);
        }
    }

    /**
     * 点击事件的接口回调
     */
    public interface OnItemClick {
        /**
         * In this adapter, data is always passed as an empty string.
         */
        public void onItemClick(int position, String data);
    }

    /**
     * Replaces any earlier listener; with null, icon taps do nothing.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 长按事件的接口回调
     */
    public interface OnItemLongClick {
        /**
         * Fired only for positions greater than 0, with an empty string as data.
         */
        public void onItemLongClick(int position, String data);
    }

    /**
     * Replaces any earlier listener; with null, long presses are still consumed but reported to no
     * one.
     */
    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }
}
