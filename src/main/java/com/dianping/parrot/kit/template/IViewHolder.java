/*
 * Contract through which each generated view holder class appends its model to a list that the
 * caller owns.
 */
package com.dianping.parrot.kit.template;

import com.dianping.parrot.annotation.model.ViewHolderModel;

import java.util.List;

/**
 * Implemented by each generated *_ViewHolder class: adds its plugin's view holder model.
 */
public interface IViewHolder {
    void loadViewHolder(List<ViewHolderModel> list);
}
