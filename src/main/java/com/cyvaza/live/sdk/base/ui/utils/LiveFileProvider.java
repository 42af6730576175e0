/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything, so it behaves
 * exactly like FileProvider under its own class name.
 */
package com.cyvaza.live.sdk.base.ui.utils;

import androidx.core.content.FileProvider;

public class LiveFileProvider extends FileProvider {
}
