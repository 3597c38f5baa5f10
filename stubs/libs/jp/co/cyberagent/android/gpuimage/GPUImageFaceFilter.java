/*
 * Stand-in for GPUImageFaceFilter (jp.co.cyberagent.android.gpuimage), the face-beautifying
 * filter of the GPUImage copy bundled with the NetEase live-streaming SDK (no registry serves
 * it): a plain filter-type token for lsMediaCapture.setFilterType; no image is processed.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFaceFilter extends GPUImageFilter {
}
