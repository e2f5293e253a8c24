// Stand-in for the UCloud live SDK (com.ucloud.live): the capture, encoding and publish settings
// (only those the stand-in streaming uses are kept).
package com.ucloud.live;

public class UStreamingProfile {

    int captureWidth, captureHeight, encodingBitrate;
    Stream stream;

    public static class Stream {

        final String publishHost;
        final String streamId;

        public Stream(String publishHost, String streamId) {
            this.publishHost = publishHost;
            this.streamId = streamId;
        }
    }

    public static class Builder {

        private final UStreamingProfile profile = new UStreamingProfile();

        public Builder setVideoCaptureWidth(int width) {
            profile.captureWidth = width;
            return this;
        }

        public Builder setVideoCaptureHeight(int height) {
            profile.captureHeight = height;
            return this;
        }

        /**
         * The output size, encoding size and frame rate setters ignore their argument in this
         * stub, while UCloud's profile keeps these values for its encoder.
         */
        public Builder setVideoOutputWidth(int width) {
            return this;
        }

        public Builder setVideoOutputHeight(int height) {
            return this;
        }

        public Builder setVideoEncondingWidth(int width) {
            return this;
        }

        public Builder setVideoEncodingHeight(int height) {
            return this;
        }

        public Builder setVideoEncodingBitrate(int bitrate) {
            profile.encodingBitrate = bitrate;
            return this;
        }

        public Builder setVideoEncodingFrameRate(int frameRate) {
            return this;
        }

        public Builder setStream(Stream stream) {
            profile.stream = stream;
            return this;
        }

        public UStreamingProfile build() {
            return profile;
        }
    }
}
