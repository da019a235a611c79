package com.dalderia.mall.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoModel implements Parcelable {

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
    @JSONField(name = "mId")
    private int mId;
    @JSONField(name = "mUrl")
    private String mUrl;
    @JSONField(name = "mDescription")
    private String mDescription;

    public PhotoModel() {
    }

    private PhotoModel(Parcel in) {
        this.mId = in.readInt();
        this.mUrl = in.readString();
        this.mDescription = in.readString();
    }

    public PhotoModel(String mUrl) {
        this.mUrl = mUrl;
    }

    public PhotoModel(int mId, String mUrl, String mDescription) {
        this.mId = mId;
        this.mUrl = mUrl;
        this.mDescription = mDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {

        this.mDescription = mDescription;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mUrl);
        dest.writeString(mDescription);
    }


    public static final class PhotoUrlBuilder {

        public static final int MODE_FIXED = 0, MODE_SCALE = 1;
        public static final String FORMAT_PNG = "png", FORMAT_JPG = "jpg", FORMAT_JPEG = "jpeg", FORMAT_BMP = "bmp", FORMAT_WEBP = "webp";
        /**
         * Starts at 1, so build() adds "1x_" to every sized URL unless setScale sets 0 or less.
         */
        private int scale = 1;
        private int edge;
        private int width, height;
        /**
         * 0, the default, leaves quality out of the URL.
         */
        private int quality;
        private boolean cutting, immobilize;
        private boolean lossless;
        private boolean orient;
        /**
         * A sized URL ends in ".webp" unless setFormat changes this.
         */
        private String format = FORMAT_WEBP;
        private String url;

        @Retention(RetentionPolicy.SOURCE)
        public @interface ImageModeHint {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface ImageFormatHint {
        }

        public PhotoUrlBuilder(String url) {
            this.url = url;
        }

        public PhotoUrlBuilder(PhotoModel model) {
            this.url = model.getUrl();
        }

        public PhotoUrlBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public PhotoUrlBuilder setHeight(int height) {
            this.height = height;
            return this;

        }

        public PhotoUrlBuilder setQuality(int quality, boolean lossless) {
            this.quality = quality;
            this.lossless = lossless;
            return this;

        }

        public PhotoUrlBuilder setScale(int scale) {
            this.scale = scale;
            return this;
        }

        public PhotoUrlBuilder setCutting(boolean cutting) {
            this.cutting = cutting;
            return this;
        }

        public PhotoUrlBuilder setImmobilize(boolean immobilize) {
            this.immobilize = immobilize;
            return this;
        }

        public PhotoUrlBuilder setEdge(int edge) {
            this.edge = edge;
            return this;
        }

        public PhotoUrlBuilder setFormat(String format) {
            this.format = format;
            return this;
        }

        public PhotoUrlBuilder setOrient(boolean orient) {
            this.orient = orient;
            return this;
        }

        /**
         * Converts dp to pixels with the display density and truncates, e.g. 48dp at density 2.75
         * gives 132 and 10.5dp at 1.5 gives 15.
         */
        public PhotoUrlBuilder setWidthInDp(Context context, float widthInDp) {
            this.width = (int) (widthInDp * context.getResources().getDisplayMetrics().density);
            return this;
        }

        public PhotoUrlBuilder setHeightInDp(Context context, float heightInDp) {
            this.height = (int) (heightInDp * context.getResources().getDisplayMetrics().density);
            return this;
        }

        public String build() {
            if (url == null)
                return null;

            if (height == 0 && width == 0)
                return url;

            StringBuilder sb = new StringBuilder(url);
            sb.append('@');
            if (width > 0)
                sb.append(width).append('w').append('_');
            if (height > 0)
                sb.append(height).append('h').append('_');
            if (quality > 0) {
                sb.append(quality);
                // Lowercase q marks lossless, uppercase Q lossy.
                if (lossless)
                    sb.append('q');
                else
                    sb.append('Q');
                sb.append('_');
            }
            if (scale > 0)
                sb.append(scale).append('x').append('_');
            // 1i_ needs immobilize, cutting and both sizes positive, while 1c_ below needs
            // cutting, both sizes and either an edge or immobilize.
            if (immobilize && cutting && height > 0 && width > 0)
                sb.append("1i_");
            // These two checks are independent: this one adds 1e_ whenever immobilize is off and
            // edge is non-zero, at any size, and the later one adds it when edge is non-zero and
            // both sizes are positive.
            if (immobilize == false && edge != 0)
                sb.append("1e_");
            if (cutting && height > 0 && width > 0 && (edge != 0 || immobilize == true))
                sb.append("1c_");
            if (edge != 0 && height > 0 && width > 0)
                sb.append("1e_");
            if (orient)
                sb.append("1o_");
            // The format follows a '.', directly after the last token's '_'.
            sb.append('.').append(format);
            return sb.toString();
        }
    }


}
