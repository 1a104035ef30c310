package com.evlalia.android.activity.post.view.list.posts;

import androidx.lifecycle.f0;
import androidx.lifecycle.q;

import com.evlalia.android.activity.user.UserViewModel;

import kotlin.v.d.c0;
import kotlin.v.d.m;

// resolves the UserViewModel for the given owner when first requested
public final class ViewModelInitializer extends m implements kotlin.v.c.a {

    final q owner;
    final k.a.c.j.a qualifier;
    final kotlin.v.c.a parameters;

    @Override
    public final f0 invoke() {
        // Qualifier and parameters are passed through unchanged. ProfilePostsFragment supplies
        // null for both.
        q owner = this.owner;
        k.a.c.j.a qualifier = this.qualifier;
        kotlin.v.c.a parameters = this.parameters;
        return k.a.b.a.d.a.b.b(owner, c0.b(UserViewModel.class), qualifier, parameters);
    }

    public ViewModelInitializer(q owner, k.a.c.j.a qualifier, kotlin.v.c.a parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
