/*
 * A ButterKnife binding for CertManageActivity. The constructor finds each bound view by id under
 * the source view, which is the window's decor view by default. It casts each view to its field's
 * type, and the required-view lookups fail if an id is absent. The delete text gets a debouncing
 * click listener that calls delete. unbind reverses this: it clears target, nulls every bound
 * field, and detaches and forgets the click listener before the base unbind.
 */
package com.garrimex.wssq.features.cert;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity_ViewBinding;

public class CertManageActivity_ViewBinding
        extends AbstractActivity_ViewBinding {
    private CertManageActivity target;

    /**
     * Kept so unbind can remove the click listener from the delete view.
     */
    private View view2131755281;

    @UiThread
    public CertManageActivity_ViewBinding(CertManageActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public CertManageActivity_ViewBinding(final CertManageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.iv_shaoma = Utils.findRequiredViewAsType(source, R.id.iv_shaoma, "field 'iv_shaoma'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'delete'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        view2131755281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.delete(view);
            }
        });
    }

    @Override
    public void unbind() {
        CertManageActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_name = null;
        target.rl1 = null;
        target.line1 = null;
        target.iv_shaoma = null;
        target.tv_delete = null;

        view2131755281.setOnClickListener(null);
        view2131755281 = null;

        super.unbind();
    }
}
