/*
 * Holds one resume's upload details, plus an optional set of page layout values, and is built
 * through the nested Builder. The Builder fixes six identity fields from either a ResumeMetadata
 * or explicit arguments, and its chained setters fill groups of layout values. build hands the
 * Builder to the package-private constructor, which always copies the identity fields but copies
 * the layout fields only when state is 1. getUploadedAgo turns the stored upload timestamp into a
 * short English phrase relative to the current clock. setModule, setState and setStatus change the
 * object after it is built.
 */
package resume.upload;

import com.prilelia.resume.resumehistory.data.ResumeMetadata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ResumeInfo {
    private long resumeId;
    private String filename;
    private String status;
    private String module;
    private String lastUploadedTime;
    private boolean expired;

    /**
     * Decides at construction whether the layout fields below get values; for any state other than
     * 1 they keep the Java defaults of 0, false and null.
     */
    private int state;
    private int pageWidth;
    private int pageHeight;
    private int pageDepth;
    private int offsetX;
    private int offsetY;
    private int offsetZ;
    private int scaleX;
    private int scaleY;
    private int scaleZ;
    private int zoom;
    private String previewUrl;
    private boolean landscape;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * Only reached through Builder.build, so every instance starts from a Builder's current
     * values.
     */
    ResumeInfo(Builder stateBuilder) {
        this.resumeId = stateBuilder.getResumeId();
        this.filename = stateBuilder.getFilename();
        this.status = stateBuilder.getStatus();
        this.module = stateBuilder.getModule();
        this.lastUploadedTime = stateBuilder.getLastUploadedTime();
        this.expired = stateBuilder.isExpired();
        this.state = stateBuilder.getState();

        // the detail values are only taken over when the state is 1
        if(this.state == 1) {
            this.pageWidth = stateBuilder.getPageWidth();
            this.pageHeight = stateBuilder.getPageHeight();
            this.pageDepth = stateBuilder.getPageDepth();
            this.offsetX = stateBuilder.getOffsetX();
            this.offsetY = stateBuilder.getOffsetY();
            this.offsetZ = stateBuilder.getOffsetZ();
            this.scaleX = stateBuilder.getScaleX();
            this.scaleY = stateBuilder.getScaleY();
            this.scaleZ = stateBuilder.getScaleZ();
            this.zoom = stateBuilder.getZoom();
            this.previewUrl = stateBuilder.getPreviewUrl();
            this.landscape = stateBuilder.isLandscape();
            this.marginTop = stateBuilder.getMarginTop();
            this.marginRight = stateBuilder.getMarginRight();
            this.marginBottom = stateBuilder.getMarginBottom();
        }
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getScaleZ() {
        return scaleZ;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    public String getFilename() {
        return filename;
    }

    public int getPageDepth() {
        return pageDepth;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public String getModule() {
        return module;
    }

    public int getScaleY() {
        return scaleY;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public long getResumeId() {
        return resumeId;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * One formatter shared by every ResumeInfo; getUploadedAgo changes its time zone on each call,
     * so other code using it sees whichever zone was set last.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public String getLastUploadedTime() {
        return lastUploadedTime;
    }

    /**
     * Describes the upload time (parsed as UTC) relative to now; uploads older
     * than 30 days show the day and month instead.
     */
    public String getUploadedAgo() {
        // Setting UTC before parsing makes the stored string be read as a UTC time; each call sets
        // it again, so the zone left by an earlier call does not change this result.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date lastDate = dateFormat.parse(lastUploadedTime);
            dateFormat.setTimeZone(TimeZone.getDefault());
            long then = lastDate.getTime();
            long now = System.currentTimeMillis();
            // If the stored time is later than now, timeDiff is negative, every total below is
            // zero or negative, no branch matches, and the method falls through to the just-now
            // text.
            long timeDiff = now - then;
            // Each total is the whole difference truncated to that unit, not a remainder; 90
            // minutes gives totalHours 1 and totalMinutes 90, so the hours branch wins with "1
            // hour ago".
            long totalDay = TimeUnit.MILLISECONDS.toDays(timeDiff);
            long totalHours = TimeUnit.MILLISECONDS.toHours(timeDiff);
            long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);

            // Integer division: 13 days gives 1 week and 14 days gives 2, so 7 to 13 days read as
            // "1 week ago".
            long totalWeeks = totalDay / 7;
            // The calendar uses UTC so the day and month shown match the UTC reading of the stored
            // string; the month name still follows the default locale.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Strictly more than 30, so 31 or more days show the day of month and the short month
            // name; at 30 days weeks is 4 and the result is "uploaded 4 weeks ago".
            if (totalDay > 30) {
                calendar.setTimeInMillis(then);
                return "uploaded on " + (calendar.get(Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            } else if (totalWeeks > 1) {
                return "uploaded " + totalWeeks + " weeks ago";
            } else if (totalWeeks == 1) {
                return "uploaded " + totalWeeks + " week ago";
            } else if (totalDay > 1) {
                return "uploaded " + totalDay + " days ago";
            } else if (totalDay == 1) {
                return "uploaded " + totalDay + " day ago";
            } else if (totalHours > 1) {
                return "uploaded " + totalHours + " hours ago";
            } else if (totalHours == 1) {
                return "uploaded " + totalHours + " hour ago";
            } else if (totalMinutes > 1) {
                return "uploaded " + totalMinutes + " minutes ago";
            } else if (totalMinutes == 1) {
                return "uploaded " + totalMinutes + " minute ago";
            } else if (totalSeconds > 1) {
                return "uploaded " + totalSeconds + " seconds ago";
            }
            return "uploaded " + " just now";
        } catch (ParseException e) {
            e.printStackTrace();
            return lastUploadedTime;
        }
    }


    public boolean isExpired() {
        return expired;
    }


    public boolean isLandscape() {
        return landscape;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Only the number changes; layout fields are not copied or cleared, so they stay as the
     * constructor left them.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The six final fields are fixed by the chosen constructor, and the rest start at defaults
     * until a setter runs. Setters return this so they can be chained in any order before build.
     */
    public static class Builder {
        private final long resumeId;
        private final String filename;
        private final String status;
        private final String module;
        private final String lastUploadedTime;
        private final boolean expired;

        private int state;
        private int pageWidth;
        private int pageHeight;
        private int pageDepth;
        private int offsetX;
        private int offsetY;
        private int offsetZ;
        private int scaleX;
        private int scaleY;
        private int scaleZ;
        private int zoom;
        private String previewUrl;
        private boolean landscape;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        /**
         * Copies id, filename, status, module, upload time and expired flag from the metadata.
         */
        public Builder(ResumeMetadata metadata) {
            this.resumeId = metadata.getId();
            this.filename = metadata.getFilename();
            this.status = metadata.getStatus();
            this.module = metadata.getModule();
            this.lastUploadedTime = metadata.getResumeLastUploadedTime();
            this.expired = metadata.isExpired();
        }

        public Builder(long resumeId, String filename, String status, String module, String resumeLastUploadedTime, boolean expired) {
            this.resumeId = resumeId;
            this.filename = filename;
            this.status = status;
            this.module = module;
            this.lastUploadedTime = resumeLastUploadedTime;
            this.expired = expired;
        }

        /**
         * These package-private getters exist for the ResumeInfo constructor to read the builder's
         * values.
         */
        int getState() {
            return state;
        }

        int getPageWidth() {
            return pageWidth;
        }

        int getPageHeight() {
            return pageHeight;
        }

        int getPageDepth() {
            return pageDepth;
        }

        int getOffsetX() {
            return offsetX;
        }

        int getOffsetY() {
            return offsetY;
        }

        int getOffsetZ() {
            return offsetZ;
        }

        int getScaleX() {
            return scaleX;
        }

        int getScaleY() {
            return scaleY;
        }

        int getScaleZ() {
            return scaleZ;
        }

        int getZoom() {
            return zoom;
        }

        String getPreviewUrl() {
            return previewUrl;
        }

        boolean isLandscape() {
            return landscape;
        }

        int getMarginTop() {
            return marginTop;
        }

        int getMarginRight() {
            return marginRight;
        }

        int getMarginBottom() {
            return marginBottom;
        }

        long getResumeId() {
            return resumeId;
        }

        String getFilename() {
            return filename;
        }

        String getStatus() {
            return status;
        }

        String getModule() {
            return module;
        }

        String getLastUploadedTime() {
            return lastUploadedTime;
        }

        boolean isExpired() {
            return expired;
        }

        /**
         * Each group setter overwrites the whole group; calling it twice keeps only the last
         * values.
         */
        public Builder setScale(int scaleX, int scaleY, int scaleZ, int zoom) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.scaleZ = scaleZ;
            this.zoom = zoom;
            return this;
        }

        public Builder setOffset(int offsetX, int offsetY, int offsetZ) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.offsetZ = offsetZ;
            return this;
        }

        public Builder setPageSize(int pageWidth, int pageHeight, int pageDepth) {
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.pageDepth = pageDepth;
            return this;
        }

        public Builder setMargins(int top, int right, int bottom) {
            this.marginTop = top;
            this.marginRight = right;
            this.marginBottom = bottom;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape =landscape ;
            return this;
        }

        /**
         * Only state 1 makes build keep the layout values; with any other state, values set
         * through setScale, setOffset, setPageSize, setMargins, setLandscape and setPreviewUrl are
         * dropped.
         */
        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
            return this;
        }


        /**
         * Each call makes a new ResumeInfo from the builder's current values, so one builder can
         * produce several instances.
         */
        public ResumeInfo build() {
            return new ResumeInfo(this);
        }
    }


}
