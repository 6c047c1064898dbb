package com.draralix.ps_wl;

import com.draralix.ps_wl.event_single_252.R;

// Attribute arrays for custom views that read by index; the order is pinned in res/values/public.xml.
public final class Styleables {
  public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
  public static final int[] TicketSellingWidget = R.styleable.TicketSellingWidget;
}
