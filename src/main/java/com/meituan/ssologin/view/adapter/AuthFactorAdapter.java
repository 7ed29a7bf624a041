/*
 * Shows a list of authentication factors, each row with a name and an icon, and reports which row
 * the user tapped. Callers fill it through replaceFactors and register a FactorClickListener.
 * RecyclerView's create and bind calls go through inflateViewHolder and bindFactor, and the
 * adapter's own factor list is the state that binding and click handlers share.
 */
package com.meituan.ssologin.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.AuthFactor;

import java.util.ArrayList;
import java.util.List;

/**
 * 多因子二次授权认证列表的列表数据适配器
 */
public class AuthFactorAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * May stay null, in which case taps are ignored.
     */
    private FactorClickListener listener;
    /**
     * Filled only through replaceFactors, so later changes to the caller's list do not reach the
     * rows.
     */
    private List<AuthFactor> factors = new ArrayList<>();

    public AuthFactorAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * The list is cleared and refilled, then every row is redrawn because no finer change notice
     * is sent.
     */
    public void replaceFactors(List<AuthFactor> mFactors) {
        factors.clear();
        factors.addAll(mFactors);
        notifyDataSetChanged();
    }

    public void setListener(FactorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFactor((AuthFactorViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return factors.size();
    }

    public AuthFactorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_list_new_item, parent, false);
        return new AuthFactorViewHolder(itemView);
    }

    public void bindFactor(AuthFactorViewHolder authFactorViewHolder, final int finalPosition) {
        final AuthFactor factor = factors.get(finalPosition);
        authFactorViewHolder.nameText.setText(factor.getName());
        // Glide shows the auth_icon drawable until the factor's icon has loaded.
        Glide.with(context).load(factor.getIcon()).placeholder(R.drawable.auth_icon).into(authFactorViewHolder.iconView);
        authFactorViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index was captured at bind time. The bounds check stops a tap from reading
                // past the end after the list has shrunk, and the factor is read again, so the
                // listener gets whatever sits at that index now.
                if (listener != null && finalPosition >= 0 && finalPosition < factors.size()) {
                    AuthFactor factor = factors.get(finalPosition);
                    listener.onFactorClick(finalPosition, factor);
                }
            }
        });
    }

    /**
     * The three row views are looked up once, when the row is created, so binding only sets their
     * contents.
     */
    class AuthFactorViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView iconView;
        public View container;

        public AuthFactorViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.auth_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.auth_type_icon);
            container = itemView.findViewById(R.id.content_container);
        }
    }

    public interface FactorClickListener {
        void onFactorClick(int position, AuthFactor factor);
    }
}
