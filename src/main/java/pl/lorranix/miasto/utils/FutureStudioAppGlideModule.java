package pl.lorranix.miasto.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide configuration
 */
public class FutureStudioAppGlideModule extends AppGlideModule
{
}
