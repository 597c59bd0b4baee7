/*
 * Abstract binding for a filter chip item: it holds the Chip that is the layout root and two
 * bindable variables, a click listener and a filter, which a subclass applies to that chip.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter;

abstract public class ChallengeFilterItemBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected ChallengeFilter mFilterItem;
    @NonNull
    public final Chip chip;

    public ChallengeFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Chip chip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chip = chip;
    }

}
