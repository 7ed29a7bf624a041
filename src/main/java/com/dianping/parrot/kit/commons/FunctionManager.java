/*
 * Keeps the ordered list of IFunction items, shared through a lazily created instance.
 * loadFunctionItem replaces the list's contents, has each item load its resources, sorts the items
 * by getOrder and pads the list with EmptyFunction items to a multiple of 8; getFunctionItems
 * hands out that same list.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.commons.function.EmptyFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * function 数据管理器
 *
 */
public class FunctionManager {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Created on demand by getInstance; the constructor is public, so other instances with their own
   * lists can exist as well.
   */
  private static FunctionManager instance;

  private List<IFunction> functionItems;

  public FunctionManager() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50bae04b15b55b9e3f6ee448e4206829", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50bae04b15b55b9e3f6ee448e4206829");
      return;
    }
    functionItems = new ArrayList<>();
  }

  public static FunctionManager getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c2d57634720e0921b9a5d104992fadbd", 4611686018427387904L)) {
      return (FunctionManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c2d57634720e0921b9a5d104992fadbd");
    }
    // Checked again inside the lock so that two threads arriving together create only one
    // instance.
    if (instance == null) {
      synchronized (FunctionManager.class) {
        if (instance == null) {
          instance = new FunctionManager();
        }
      }
    }
    return instance;
  }

  public void loadFunctionItem(List<IFunction> functions) {
    if (PatchProxy.isSupport(new Object[]{functions}, this, changeQuickRedirect, false, "c9ebdd6105dd2313ee5ea7fa73453106", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{functions}, this, changeQuickRedirect, false, "c9ebdd6105dd2313ee5ea7fa73453106");
      return;
    }
    // Clearing first means a null or empty argument leaves an empty list with no padding.
    functionItems.clear();
    if (functions == null || functions.size() == 0) {
      return;
    }
    for (IFunction function : functions) {
      functionItems.add(function);
      // Resources are loaded in the caller's order, before sorting.
      function.loadResource();
    }

    Collections.sort(functionItems, new Comparator<IFunction>() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public int compare(IFunction o1, IFunction o2) {
        if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "b945b525c0d402ae85c2e6a39bea8735", 4611686018427387904L)) {
          return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "b945b525c0d402ae85c2e6a39bea8735")).intValue();
        }
        // Sorts ascending by getOrder; Collections.sort is stable, so items with equal orders keep
        // their input order.
        return o1.getOrder() - o2.getOrder();
      }
    });

    // Pads the last page to 8 entries, e.g. 11 items give page 1 and itemNum 3, so 5 EmptyFunction
    // items are added for a total of 16; a multiple of 8 is left as is.
    if (functionItems.size() % 8 != 0) {
      int page = functionItems.size() / 8;
      int itemNum = functionItems.size() - page * 8;
      for (int i = 0; i < 8 - itemNum; i++) {
        functionItems.add(new EmptyFunction());
      }
    }
  }

  /**
   * Returns the internal list itself, so a later call to loadFunctionItem changes what earlier
   * callers hold.
   */
  public List<IFunction> getFunctionItems() {
    return functionItems;
  }

}
