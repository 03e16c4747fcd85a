package pl.lorranix.miasto.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide configuration
 */
@GlideModule
public class FutureStudioAppGlideModule extends AppGlideModule
{
}
