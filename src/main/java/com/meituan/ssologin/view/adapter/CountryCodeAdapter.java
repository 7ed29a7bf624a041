/*
 * Lists country dialing codes, each row showing a name and the code with a leading plus sign. The
 * caller's list is kept by reference, and one click listener serves all rows. Each row carries its
 * CountryCode as the view tag so that listener can tell which country was picked.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter
    extends RecyclerView.Adapter {
  public List<? extends CountryCode> countries;
  private View.OnClickListener       itemClickListener;

  public CountryCodeAdapter(List<? extends CountryCode> countries,
      View.OnClickListener itemClickListener) {
    this.countries = countries;
    this.itemClickListener = itemClickListener;
    // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
    if (this.countries == null) {
      this.countries = new ArrayList<>();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindCountry((CountryCodeViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return countries.size();
  }

  public CountryCodeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_country_code, parent, false);
    return new CountryCodeViewHolder(itemView);
  }

  public void bindCountry(CountryCodeViewHolder holder, int position) {
    holder.bind(countries.get(position));
  }

  class CountryCodeViewHolder
      extends RecyclerView.ViewHolder {

    public TextView countryNameText;
    public TextView codeText;
    public View rowView;

    public CountryCodeViewHolder(View itemView) {
      super(itemView);
      countryNameText = (TextView) itemView.findViewById(R.id.mCountryNameText);
      codeText = (TextView) itemView.findViewById(R.id.mCodeText);
      rowView = itemView.findViewById(R.id.mItem);
    }

    /**
     * A null entry leaves the row's views as they were.
     */
    public void bind(CountryCode country) {
      if (country != null) {
        countryNameText.setText(country.getZh());
        // A code of 86 shows as "+86".
        codeText.setText("+" + country.getCode());
        // The shared listener receives only the clicked row view, so this tag is how it finds the
        // selected country.
        rowView.setTag(country);
        rowView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (itemClickListener != null) {
              itemClickListener.onClick(view);
            }
          }
        });
      }
    }
  }
}
