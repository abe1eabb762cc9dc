/*
 * Binds MainFragment's views from an inflated layout and routes both grids' item clicks to the
 * fragment's handlers. The constructor finds each required view by id and casts it into the target
 * field. For the two grids it also keeps the view so unbind can detach the listener later. unbind
 * works once: it drops the target, nulls every bound field and removes both listeners, and a
 * second call throws IllegalStateException.
 */
package com.garrimex.wssq.features.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Held only so unbind can remove the click listener after the fragment's own field has been
   * nulled.
   */
  private View wangqianGridView;

  private View wangbaoGridView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Fails if the id is absent from the layout. The description string names the field and method
    // for that error.
    View wangqianView = Utils.findRequiredView(source, R.id.wangqian_grid, "field 'wangqianGrid' and method 'onGrid1ItemClick'");
    target.wangqianGrid = Utils.castView(wangqianView, R.id.wangqian_grid, "field 'wangqianGrid'", GridView.class);
    wangqianGridView = wangqianView;
    ((AdapterView<?>) wangqianView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGrid1ItemClick(p0, p1, p2, p3);
      }
    });
    View wangbaoView = Utils.findRequiredView(source, R.id.wangbao_grid, "field 'wangbaoGrid' and method 'onGrid2ItemClick'");
    target.wangbaoGrid = Utils.castView(wangbaoView, R.id.wangbao_grid, "field 'wangbaoGrid'", GridView.class);
    wangbaoGridView = wangbaoView;
    ((AdapterView<?>) wangbaoView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGrid2ItemClick(p0, p1, p2, p3);
      }
    });
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_username'", TextView.class);
    target.tv_classname = Utils.findRequiredViewAsType(source, R.id.name2, "field 'tv_classname'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'iv_head'", ImageView.class);
    target.tb_main = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tb_main'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated unbind hits the check above.
    this.target = null;

    target.wangqianGrid = null;
    target.wangbaoGrid = null;
    target.tv_username = null;
    target.tv_classname = null;
    target.iv_head = null;
    target.tb_main = null;

    ((AdapterView<?>) wangqianGridView).setOnItemClickListener(null);
    wangqianGridView = null;
    ((AdapterView<?>) wangbaoGridView).setOnItemClickListener(null);
    wangbaoGridView = null;
  }
}
