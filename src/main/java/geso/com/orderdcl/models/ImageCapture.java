package geso.com.orderdcl.models;

/**
 * A picture to show large: its name, the URL of the large image and when it was taken.
 */
public class ImageCapture {
    private String name = "";
    private String large = "";
    private String timestamp = "";

    public void setName(String name) {
        this.name = name;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
