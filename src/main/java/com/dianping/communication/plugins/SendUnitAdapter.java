/*
 * Binds a list of ImSendUnitDo records to list rows of three layouts, chosen by each record's
 * imSendUnitType. A list view calls getCount, getItemViewType and getView. getView either inflates
 * a layout and caches its child views in a holder stored as a keyed tag, or reuses a recycled
 * row's holder. It then fills in the title, prices, description and cover image. setItems swaps
 * the backing list and triggers a redraw. The constructor and every method except getItemId and
 * getViewTypeCount first ask PatchProxy whether a replacement is registered for their key; if so,
 * they return the dispatched result without running their own body.
 */
package com.dianping.communication.plugins;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.ui.NumberFormatUtil;
import com.dianping.models.ImSendUnitDo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SendUnitAdapter extends BaseAdapter
{
  /**
   * Shared by every instance and passed to each PatchProxy check as the redirect to consult;
   * nothing in this class assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public Context context;
  public LinearLayout footerView;
  /**
   * Backing list, held by reference: changes the caller makes to the same ArrayList show up here,
   * but the list view redraws only after setItems or notifyDataSetChanged.
   */
  private ArrayList<ImSendUnitDo> items;
  public LayoutInflater inflater;
  /**
   * Type numbers for the three row layouts, set in the constructor. getItemViewType, getView and
   * getViewTypeCount use the literals 0, 1, 2 and 3 instead of reading these fields, so both must
   * change together.
   */
  public int caseViewType;
  public int taocanViewType;
  public int tuanViewType;
  public int viewTypeCount;

  public SendUnitAdapter(Context context, ArrayList<ImSendUnitDo> items)
  {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = context;
    arrayOfObject[1] = items;
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    // If PatchProxy supports this call, the dispatched code replaces the whole constructor body
    // and none of the fields below is set.
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "4defd4e84d9ac1c16a8b8142c47b54f2", 6917529027641081856L);
    if (bool)
    {
      PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "4defd4e84d9ac1c16a8b8142c47b54f2");
      return;
    }
    this.footerView = null;
    // This empty list is replaced at the end of the constructor by the caller's list.
    this.items = new ArrayList();
    this.viewTypeCount = 3;
    this.tuanViewType = 0;
    this.taocanViewType = 1;
    this.caseViewType = 2;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
  }

  public void setItems(ArrayList<ImSendUnitDo> items)
  {
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = items;
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "78502ba349daca3146495e6bb5a5a634", 4611686018427387904L);
    if (bool)
    {
      PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "78502ba349daca3146495e6bb5a5a634");
      return;
    }
    // The new list is kept without copying; notifyDataSetChanged makes the attached list view call
    // getCount and getView again for the visible rows.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    Object[] arrayOfObject = new Object[0];
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "bd739e9852db5d9a3227c0a0855b2a03", 4611686018427387904L);
    if (bool)
      return ((Integer)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "bd739e9852db5d9a3227c0a0855b2a03")).intValue();
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = new Integer(position);
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "2be9c4e7f7e8662efc7acc22e5a1207e", 4611686018427387904L);
    if (bool)
      return PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "2be9c4e7f7e8662efc7acc22e5a1207e");
    // position must be in 0..getCount()-1; otherwise ArrayList.get throws
    // IndexOutOfBoundsException.
    return (ImSendUnitDo)this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so an id names a slot rather than a record and changes when
    // setItems reorders the data.
    return position;
  }

  @Override
  public int getItemViewType(int position)
  {
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = new Integer(position);
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "14b0db94909b0c2f9139ac5fd86468be", 4611686018427387904L);
    if (bool)
      return ((Integer)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "14b0db94909b0c2f9139ac5fd86468be")).intValue();
    ImSendUnitDo localImSendUnitDo = (ImSendUnitDo)this.items.get(position);
    // view types: 0 = tuan, 1 = taocan, 2 = case
    int viewType;
    // Example: a record with imSendUnitType 7 gets view type 2 and is drawn with
    // select_case_layout. An unlisted type such as 5 falls to the default 0 and gets the tuan
    // layout with its price fields.
    switch (localImSendUnitDo.imSendUnitType)
    {
    case 3:
      viewType = 1;
      break;
    case 4:
    case 7:
      viewType = 2;
      break;
    default:
      viewType = 0;
      break;
    }
    return viewType;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must exceed every value getItemViewType returns (0 to 2). The list view sizes its recycler
    // by this count and hands back a convertView only for the same view type.
    return 3;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = new Integer(position);
    arrayOfObject[1] = convertView;
    arrayOfObject[2] = parent;
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "d174c820e729663f40f6e84a188b3501", 4611686018427387904L);
    if (bool)
      return (View)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "d174c820e729663f40f6e84a188b3501");
    ImSendUnitDo localImSendUnitDo = (ImSendUnitDo)this.items.get(position);
    // Computed once here; both the inflate branch and the reuse branch below switch on it, so the
    // holder type matches the layout.
    int viewType = getItemViewType(position);
    TuanViewHolder localTuanViewHolder = null;
    TaoCanViewHolder localTaoCanViewHolder = null;
    CaseViewHolder localCaseViewHolder = null;
    // localView starts as the recycled row and is replaced only when a new layout is inflated.
    View localView = convertView;
    if (convertView == null)
    {
      switch (viewType)
      {
      case 0:
        localTuanViewHolder = new TuanViewHolder();
        localView = this.inflater.inflate(R.layout.select_tuanitem_layout, null);
        localTuanViewHolder.coverImage = (ImageView)localView.findViewById(R.id.tuancoverimage);
        localTuanViewHolder.nameText = (TextView)localView.findViewById(R.id.tuan_nametv);
        localTuanViewHolder.marketPriceText = (TextView)localView.findViewById(R.id.tuan_maketprice);
        localTuanViewHolder.originPriceText = (TextView)localView.findViewById(R.id.tuan_originprice);
        // The holder is stored under a view ID used as the tag key. The reuse branch must read it
        // with the same ID, and each layout uses a different key.
        localView.setTag(R.id.tuan_maketprice, localTuanViewHolder);
        break;
      case 1:
        localTaoCanViewHolder = new TaoCanViewHolder();
        localView = this.inflater.inflate(R.layout.select_taocan_item_layout, null);
        localTaoCanViewHolder.coverImage = (ImageView)localView.findViewById(R.id.taocan_coverimage);
        localTaoCanViewHolder.nameText = (TextView)localView.findViewById(R.id.taocan_nametv);
        localTaoCanViewHolder.marketPriceText = (TextView)localView.findViewById(R.id.taocan_maketprice);
        localTaoCanViewHolder.originPriceText = (TextView)localView.findViewById(R.id.taocan_originprice);
        localTaoCanViewHolder.descText = (TextView)localView.findViewById(R.id.taocan_des_tv);
        localView.setTag(R.id.taocan_coverimage, localTaoCanViewHolder);
        break;
      case 2:
        localCaseViewHolder = new CaseViewHolder();
        localView = this.inflater.inflate(R.layout.select_case_layout, null);
        localCaseViewHolder.coverImage = (ImageView)localView.findViewById(R.id.select_case_coverimage);
        localCaseViewHolder.nameText = (TextView)localView.findViewById(R.id.select_case_nametv);
        localCaseViewHolder.descText = (TextView)localView.findViewById(R.id.case_des_tv);
        localView.setTag(R.id.select_case_coverimage, localCaseViewHolder);
        break;
      default:
        break;
      }
    }
    else
    {
      switch (viewType)
      {
      case 0:
        // The cast holds because the list view recycles a row only into a position of the same
        // view type, so this row was built by the case 0 branch above.
        localTuanViewHolder = (TuanViewHolder)convertView.getTag(R.id.tuan_maketprice);
        break;
      case 1:
        localTaoCanViewHolder = (TaoCanViewHolder)convertView.getTag(R.id.taocan_coverimage);
        break;
      case 2:
        localCaseViewHolder = (CaseViewHolder)convertView.getTag(R.id.select_case_coverimage);
        break;
      default:
        break;
      }
    }
    // All three cases set every field they show, because a recycled row still carries the text and
    // image of the record it last displayed.
    switch (viewType)
    {
    case 0:
      localTuanViewHolder.nameText.setText(localImSendUnitDo.title);
      // Sale price with ¥ and no space, shown on every tuan row, including when salePrice is 0.
      localTuanViewHolder.marketPriceText.setText("¥" + NumberFormatUtil.formatNumber(Double.valueOf(localImSendUnitDo.salePrice)));
      // The struck-through market price is shown only when salePrice is above zero; a zero or
      // negative sale price hides it.
      if (localImSendUnitDo.salePrice > 0.0D)
      {
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
        SpannableString localSpannableString = new SpannableString("¥ " + NumberFormatUtil.formatNumber(Double.valueOf(localImSendUnitDo.marketPrice)));
        // The strikethrough starts at index 1, so the ¥ is not struck. If formatNumber returns
        // "128", the text is "¥ 128" and the strike covers " 128" from index 1 to 5.
        localSpannableString.setSpan(new StrikethroughSpan(), 1, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size and color spans cover the whole text, ¥ included, giving the original price the
        // hint text size and a light gray color.
        localSpannableString.setSpan(new AbsoluteSizeSpan(this.context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.parrot_light_gray)), 0, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableStringBuilder.append(localSpannableString);
        localTuanViewHolder.originPriceText.setText(localSpannableString);
        localTuanViewHolder.originPriceText.setVisibility(View.VISIBLE);
      }
      else
      {
        // INVISIBLE: the price is hidden but keeps its space. It must be set on every
        // bind, because a recycled row may still show it.
        localTuanViewHolder.originPriceText.setVisibility(View.INVISIBLE);
      }
      // Loads the cover from imageUrl and shows placeholder_error if the load fails. Picasso
      // cancels any earlier request for the same ImageView, so a recycled row does not receive its
      // previous record's image.
      Picasso.with(this.context).load(localImSendUnitDo.imageUrl).error(R.drawable.placeholder_error).into(localTuanViewHolder.coverImage);
      break;
    case 1:
      localTaoCanViewHolder.nameText.setText(localImSendUnitDo.title);
      localTaoCanViewHolder.marketPriceText.setText("¥" + NumberFormatUtil.formatNumber(Double.valueOf(localImSendUnitDo.salePrice)));
      // Same price rules as the tuan row: the original price is shown struck through only when
      // salePrice is above zero.
      if (localImSendUnitDo.salePrice > 0.0D)
      {
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
        SpannableString localSpannableString = new SpannableString("¥ " + NumberFormatUtil.formatNumber(Double.valueOf(localImSendUnitDo.marketPrice)));
        localSpannableString.setSpan(new StrikethroughSpan(), 1, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString.setSpan(new AbsoluteSizeSpan(this.context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.parrot_light_gray)), 0, localSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableStringBuilder.append(localSpannableString);
        localTaoCanViewHolder.originPriceText.setText(localSpannableString);
        localTaoCanViewHolder.originPriceText.setVisibility(View.VISIBLE);
      }
      else
      {
        localTaoCanViewHolder.originPriceText.setVisibility(View.INVISIBLE);
      }
      // Only taocan and case rows have a description field; tuan rows ignore desc.
      localTaoCanViewHolder.descText.setText(localImSendUnitDo.desc);
      Picasso.with(this.context).load(localImSendUnitDo.imageUrl).error(R.drawable.placeholder_error).into(localTaoCanViewHolder.coverImage);
      break;
    case 2:
      // Case rows show no prices, only the title, description and cover image.
      localCaseViewHolder.nameText.setText(localImSendUnitDo.title);
      localCaseViewHolder.descText.setText(localImSendUnitDo.desc);
      Picasso.with(this.context).load(localImSendUnitDo.imageUrl).error(R.drawable.placeholder_error).into(localCaseViewHolder.coverImage);
      break;
    default:
      break;
    }
    return localView;
  }

  /**
   * Caches the five child views of select_taocan_item_layout so a recycled row is refilled without
   * findViewById; it is stored on the row under the taocan_coverimage tag key.
   */
  static class TaoCanViewHolder
  {
    private ImageView coverImage;
    private TextView descText;
    private TextView marketPriceText;
    private TextView nameText;
    private TextView originPriceText;

    TaoCanViewHolder()
    {
    }
  }

  /**
   * Caches the four child views of select_tuanitem_layout; it is stored on the row under the
   * tuan_maketprice tag key.
   */
  static class TuanViewHolder
  {
    private ImageView coverImage;
    private TextView marketPriceText;
    private TextView nameText;
    private TextView originPriceText;

    TuanViewHolder()
    {
    }
  }

  /**
   * Caches the three child views of select_case_layout; it is stored under the
   * select_case_coverimage tag key.
   */
  static class CaseViewHolder
  {
    private ImageView coverImage;
    private TextView descText;
    private TextView nameText;

    CaseViewHolder()
    {
    }
  }
}
