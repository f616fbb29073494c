package com.mivorio.dev692039.app718263;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        // Prefers ARGB_8888 decoding: four bytes per pixel with full color and alpha.
        builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
}
