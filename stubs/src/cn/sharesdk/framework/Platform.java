// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (Mob ShareSDK, not served by any registry
// here). A third-party sign-in and share service that can't be had on this machine: authorize()
// never grants (it reports an error to the listener), and share() reports a failure, each with the
// exception the platform gives when its client app is missing. Callbacks are made at once, on the
// calling thread, as the SDK's own background callbacks would be.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The error this platform reports when its service or client app can't be reached. */
    protected Throwable unavailable() {
        return new Throwable(getName() + " is not available on this device");
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Nobody is ever signed in through the stand-in. */
    public boolean isAuthValid() {
        return false;
    }

    /** Whether to sign in through the client app: there is none here, so it changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** No account is ever stored, so there is nothing to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    /** Sign-in never grants: the listener hears an error for ACTION_AUTHORIZING. */
    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, unavailable());
        }
    }

    /** Nothing is shared: the listener hears an error for ACTION_SHARE. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, unavailable());
        }
    }

    /** What a share sends. Only the fields the app sets are kept. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String titleUrl;
        private String siteUrl;
        private String site;
        private String address;
        private android.graphics.Bitmap imageData;
        private int shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public android.graphics.Bitmap getImageData() { return imageData; }
        public void setImageData(android.graphics.Bitmap imageData) { this.imageData = imageData; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getSiteUrl() { return siteUrl; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
