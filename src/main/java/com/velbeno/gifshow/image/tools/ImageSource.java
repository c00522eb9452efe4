package com.velbeno.gifshow.image.tools;

/**
 * Where an image came from, carried by ImageInfo. No caller names a value yet.
 */
public enum ImageSource {
}
