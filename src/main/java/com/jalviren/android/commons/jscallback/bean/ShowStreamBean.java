/*
 * Live-stream request parameters in nested JSON: advice.width, videoSize.height, an options object
 * with the push address, service and room name, and a numeric ratio. Gson maps each nested object
 * onto the matching static class. A missing object makes its getter return null, and a missing
 * ratio reads as 0.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 直播参数
 */
public class ShowStreamBean extends JSActionParamBean {

    private Advice advice;

    private VideoSize videoSize;

    private Options options;

    // 高度与屏幕宽度的比例
    private double ratio;

    public Advice getAdvice() {
        return advice;
    }

    public VideoSize getVideoSize() {
        return videoSize;
    }

    public Options getOptions() {
        return options;
    }

    public double getRatio() {
        return ratio;
    }

    public static class Advice {
        private int width;

        public int getWidth() {
            return width;
        }
    }

    public static class VideoSize {
        private int height;

        public int getHeight() {
            return height;
        }
    }

    public static class Options {
        // 推流地址
        private String rtmp;
        // 推流服务
        private String hub;
        // 房间名
        private String title;

        public String getRtmp() {
            return rtmp;
        }

        public String getHub() {
            return hub;
        }

        public String getTitle() {
            return title;
        }
    }
}
