/*
 * Holds one video's file path, title, resolution, size, modified time, duration and an editable
 * location; only title and location can change after construction.
 */
package cn.vellanex;

public class VideoInfo {


    public  long getModified() {
        return modified;
    }

    public  long getDuration() {
        return duration;
    }

    public  String getLocation() {
        return location;
    }

    public  void setLocation(String location) {
        this.location = location;
    }

    public  void setTitle(String title) {
        this.title = title;
    }

    public  String getTitle() {
        return title;
    }

    private int kind;

    /**
     * Starts empty so the adapter shows its location prompt until one is set.
     */
    private  String location = "";

    public  String getPath() {
        return path;
    }

    private String path;

    private String title;

    private String resolution;


    public String getResolution() {
        return resolution;
    }



    public long getSize() {
        return size;
    }

    private long size;
    /**
     * Read by the adapter as seconds and scaled to milliseconds for Date.
     */
    private long modified;
    private long duration;


    /**
     * Leaves size, modified and duration at 0 and resolution null.
     */
    public VideoInfo(String path, String title) {
        super();
        this.path = path;
        this.title = title;
    }
    public VideoInfo(int kind, String path, String title, String resolution,long size, long modified, long duration) {
        super();
        this.kind = kind;
        this.path = path;
        this.title = title;
        this.resolution = resolution;
        this.size = size;
        this.modified = modified;
        this.duration = duration;
    }


}
