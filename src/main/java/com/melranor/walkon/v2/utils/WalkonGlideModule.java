package com.melranor.walkon.v2.utils;

import com.bumptech.glide.annotation.GlideModule;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor picks this module up; its setup comes from AppGlideModule.
 */
@GlideModule
public final class WalkonGlideModule extends AppGlideModule {}
