/*
 * Stand-in for the NetEase live-streaming SDK's lsMediaCapture (com.netease.LSMediaCapture), which
 * no registry serves. There is no camera, encoder or stream push in this build: the preview shows
 * nothing, initLiveStream answers false (the stream cannot be set up), and the other calls only
 * keep the settings they are given. No status messages are sent to the handler.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class lsMediaCapture {

    private final lsMessageHandler handler;
    private final Context context;
    private final int videoWidth;
    private final int videoHeight;
    private int traceLevel;
    private String tracePath;
    private GPUImageFilter filter;
    private int filterStrength;

    public lsMediaCapture(lsMessageHandler handler, Context context, int videoWidth, int videoHeight,
            boolean useFilter) {
        this.handler = handler;
        this.context = context;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setTraceLevel(int level, String path) {
        traceLevel = level;
        tracePath = path;
    }

    public void startVideoPreviewOpenGL(View surfaceView, int cameraPosition) {
    }

    public boolean initLiveStream(String url, LSLiveStreamingParaCtx paraCtx) {
        return false;
    }

    public void startLiveStreaming() {
    }

    public void stopLiveStreaming() {
    }

    public void stopVideoPreview() {
    }

    public void destroyVideoPreview() {
    }

    public void uninitLsMediaCapture(boolean flag) {
    }

    public void switchCamera() {
    }

    public void setFilterType(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilterStrength(int strength) {
        filterStrength = strength;
    }

    public class Statistics {
    }

    public class LSLiveStreamingParaCtx {

        public HardWareEncEnable eHaraWareEncType;
        public OutputFormatType eOutFormatType;
        public OutputStreamType eOutStreamType;
        public LSAudioParaCtx sLSAudioParaCtx;
        public LSVideoParaCtx sLSVideoParaCtx;
        public LSQoSParaCtx sLSQoSParaCtx;

        public class HardWareEncEnable {
            public boolean hardWareEncEnable;
        }

        public class OutputFormatType {
            public int outputFormatType;
        }

        public class OutputStreamType {
            public int outputStreamType;
        }

        public class LSAudioParaCtx {
            public int samplerate;
            public int bitrate;
            public int frameSize;
            public int audioEncoding;
            public int channelConfig;
            public LSAudioCodecType codec;

            public class LSAudioCodecType {
                public int audioCODECType;
            }
        }

        public class LSVideoParaCtx {
            public int fps;
            public int bitrate;
            public int width;
            public int height;
            public LSVideoCodecType codec;
            public CameraPosition cameraPosition;
            public CameraOrientation interfaceOrientation;

            public class LSVideoCodecType {
                public int videoCODECType;
            }

            public class CameraPosition {
                public int cameraPosition;
            }

            public class CameraOrientation {
            }
        }

        public class LSQoSParaCtx {
            public int qosType;
        }
    }
}
