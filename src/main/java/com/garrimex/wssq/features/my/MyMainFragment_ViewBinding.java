/*
 * Binds MyMainFragment's views from an inflated layout, wires its click handlers, and releases
 * both on unbind. The constructor looks up each view by id and assigns it into one of twelve
 * fragment fields. For eight of those views it also installs a click listener that forwards to a
 * fragment method, and it keeps its own reference to each of those eight so unbind can detach the
 * listeners later. unbind clears everything in one pass and throws if it is called a second time.
 */
package com.garrimex.wssq.features.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;

public class MyMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private MyMainFragment target;

  /**
   * Clickable views are held here as well as in the fragment so unbind can still reach them after
   * it has nulled the fragment's fields.
   */
  private View rl1View;
  private View rl2View;
  private View rl4View;
  private View rl6View;
  private View rl7View;
  private View rimageView;
  private View vimageView;
  private View yszcimageView;

  @UiThread
  public MyMainFragment_ViewBinding(final MyMainFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view in turn.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.tv_userinfo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo, "field 'tv_userinfo'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // Looked up as a plain View first because the same object becomes both the field value and the
    // listener host; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl1, "field 'rl1' and method 'AccountOnClick'");
    target.rl1 = Utils.castView(view, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    rl1View = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread runs its
    // next posted task, so a quick double tap calls AccountOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AccountOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'CertOnClick'");
    target.rl2 = Utils.castView(view, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.CertOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "field 'rl4' and method 'GdcaLoginOnClick'");
    target.rl4 = Utils.castView(view, R.id.rl4, "field 'rl4'", RelativeLayout.class);
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.GdcaLoginOnClick(clickedView);
      }
    });
    // rl5 is bound as a field only, with no click handler, so unbind nulls it but has no listener
    // of its to clear.
    target.rl5 = Utils.findRequiredViewAsType(source, R.id.rl5, "field 'rl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl6, "field 'rl6' and method 'UpdateGdcaPingOnClick'");
    target.rl6 = Utils.castView(view, R.id.rl6, "field 'rl6'", RelativeLayout.class);
    rl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UpdateGdcaPingOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl7, "field 'rl7' and method 'ResetGdcaPingOnClick'");
    target.rl7 = Utils.castView(view, R.id.rl7, "field 'rl7'", RelativeLayout.class);
    rl7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ResetGdcaPingOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rimage, "field 'rimage' and method 'MyImageOnClick'");
    target.rimage = Utils.castView(view, R.id.rimage, "field 'rimage'", RelativeLayout.class);
    rimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.MyImageOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.vimage, "field 'vimage' and method 'MyVersionOnClick'");
    target.vimage = Utils.castView(view, R.id.vimage, "field 'vimage'", RelativeLayout.class);
    vimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.MyVersionOnClick(clickedView);
      }
    });
    // jcxbb_text is a plain TextView field with no handler, like rl5.
    target.jcxbb_text = Utils.findRequiredViewAsType(source, R.id.jcxbb_text, "field 'jcxbb_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yszcimage, "field 'yszcimage' and method 'MyYSZCOnClick'");
    target.yszcimage = Utils.castView(view, R.id.yszcimage, "field 'yszcimage'", RelativeLayout.class);
    yszcimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.MyYSZCOnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the fragment's fields can still be cleared after this.target is
    // nulled.
    MyMainFragment target = this.target;
    // A second call fails here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views once the view hierarchy is gone.
    target.tv_userinfo = null;
    target.iv_head = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl4 = null;
    target.rl5 = null;
    target.rl6 = null;
    target.rl7 = null;
    target.rimage = null;
    target.vimage = null;
    target.jcxbb_text = null;
    target.yszcimage = null;

    // Each listener captures target, so it is detached to cut the view's link back to the
    // fragment.
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
    rl6View.setOnClickListener(null);
    rl6View = null;
    rl7View.setOnClickListener(null);
    rl7View = null;
    rimageView.setOnClickListener(null);
    rimageView = null;
    vimageView.setOnClickListener(null);
    vimageView = null;
    yszcimageView.setOnClickListener(null);
    yszcimageView = null;
  }
}
