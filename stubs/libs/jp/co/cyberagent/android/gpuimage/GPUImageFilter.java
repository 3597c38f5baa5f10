/*
 * Stand-in for the GPUImage filter class jp.co.cyberagent.android.gpuimage.GPUImageFilter, in the
 * package of the copy bundled with the NetEase live-streaming SDK (no registry serves it): a plain
 * filter-type token for lsMediaCapture.setFilterType; no image is processed. This one means no
 * effect.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * No members, whereas GPUImage's GPUImageFilter compiles a pair of GL shaders and draws through
 * them.
 */
public class GPUImageFilter {
}
