/*
 * Read-only snapshot of server settings: main, social, video-teaching and car-appointment service
 * URLs, a launch notice, an evaluation prompt interval, the live video chat server, a separate API
 * address, a version-display flag and video upload limits. The two nested classes group the live
 * chat and upload settings; both fields are null unless filled, so code reading nested values must
 * check them first. No setters exist, and nothing here checks any value.
 */
package com.talsatix.ttxcclub.model;

/** The reply of DEVICE_ENVIRONMENT_GET: the server addresses and settings the app keeps in F. */
public class DeviceEnvironment {
    private String serviceUrl;
    private String snsServiceUrl;
    private String videoTeachingServiceUrl;
    private String carApptServiceUrl;
    private String launchNotice;
    /**
     * Reads 0 when not filled, since int fields default to 0.
     */
    private int evaluationPromptIntervalMinutes;
    private LiveVideoChatServer liveVideoChatServer;
    private String neutvApiAddress;
    private boolean showAppVersion;
    private VodVideoSetting vodVideoSetting;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getSnsServiceUrl() {
        return snsServiceUrl;
    }

    public String getVideoTeachingServiceUrl() {
        return videoTeachingServiceUrl;
    }

    public String getCarApptServiceUrl() {
        return carApptServiceUrl;
    }

    public String getLaunchNotice() {
        return launchNotice;
    }

    public int getEvaluationPromptIntervalMinutes() {
        return evaluationPromptIntervalMinutes;
    }

    public LiveVideoChatServer getLiveVideoChatServer() {
        return liveVideoChatServer;
    }

    public String getNeutvApiAddress() {
        return neutvApiAddress;
    }

    public boolean isShowAppVersion() {
        return showAppVersion;
    }

    public VodVideoSetting getVodVideoSetting() {
        return vodVideoSetting;
    }

    public static class LiveVideoChatServer {
        private String address;
        /**
         * Neither maxChatLength nor heartbeatInterval carries a unit here; both read 0 when not
         * filled.
         */
        private int maxChatLength;
        private int heartbeatInterval;
        private String auditPrompt;

        public String getAddress() {
            return address;
        }

        public int getMaxChatLength() {
            return maxChatLength;
        }

        public int getHeartbeatInterval() {
            return heartbeatInterval;
        }

        public String getAuditPrompt() {
            return auditPrompt;
        }
    }

    public static class VodVideoSetting {
        /**
         * The upload limits carry no unit in this class, and format is free text that nothing here
         * checks.
         */
        private int maxUploadSize;
        private int maxUploadDuration;
        private String format;

        public int getMaxUploadSize() {
            return maxUploadSize;
        }

        public int getMaxUploadDuration() {
            return maxUploadDuration;
        }

        public String getFormat() {
            return format;
        }
    }
}
