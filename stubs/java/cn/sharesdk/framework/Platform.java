// Stand-in for the ShareSDK platform class, written from the app's callers; no network.
package cn.sharesdk.framework;

/** A share target, known only by its name ("Wechat", "WechatMoments", "SinaWeibo", "TencentWeibo"). */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is shared to one platform. */
    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imagePath;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
