package com.velbeno.gifshow.image.common;

/**
 * What an image's cache key is made of: the whole URL, its path only (the same picture from any
 * CDN host), or the path plus the requested size.
 */
public enum CacheKeyOptions {
    URL,
    PATH,
    PATH_CDN_SIZE
}
