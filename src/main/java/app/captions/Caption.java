/*
 * Holds one text track entry (file, kind, label and default flag), built through Builder and
 * compared by value over all four raw fields. Unset fields stay null inside the object, and
 * getKind and isDefault put in CAPTIONS and false only when read. Parceling writes the caption as
 * one JSON string through CaptionParser, and CREATOR parses that string back into a new Caption.
 */
package app.captions;

import android.os.Parcel;
import android.os.Parcelable;

import parsers.CaptionParser;

import org.json.JSONException;

public class Caption implements Parcelable
{
    /**
     * Returned by getKind when kind was never set; equals and hashCode still see the null.
     */
    private static final TrackType defaultKind = TrackType.CAPTIONS;

    private final String file;
    private final TrackType kind;
    private final String label;
    /**
     * Boxed so that an unset flag (null) stays distinct from false, while isDefault() reports both
     * as false.
     */
    private final Boolean isDefault;

    protected Caption(Builder builder)
    {
        this.file = builder.file;
        this.kind = builder.kind;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Caption)) return false;
        Caption o = (Caption) other;

        boolean thisIsDefaultNull = this.isDefault == null;
        boolean oIsDefaultNull = o.isDefault == null;
        // Null-safe match: two nulls are equal, and a null against a value is not.
        boolean isDefaultEqual = thisIsDefaultNull ? oIsDefaultNull : this.isDefault.equals(o.isDefault);

        boolean thisLabelNull = this.label == null;
        boolean oLabelNull = o.label == null;
        boolean labelEqual = thisLabelNull ? oLabelNull : this.label.equals(o.label);

        boolean thisFileNull = this.file == null;
        boolean oFileNull = o.file == null;
        boolean fileEqual = thisFileNull ? oFileNull : this.file.equals(o.file);


        boolean thisKindNull = this.kind == null;
        boolean oKindNull = o.kind == null;
        boolean kindEqual = thisKindNull ? oKindNull : this.kind.equals(o.kind);

        // Raw fields are compared, so a caption with kind null does not equal one with kind
        // CAPTIONS, although getKind returns CAPTIONS for both.
        return isDefaultEqual &&
                labelEqual &&
                fileEqual &&
                kindEqual;
    }

    public String getFile()
    {
        return file;
    }

    @Override
    public int hashCode()
    {
        int fileHash = (this.file == null ? 0 : this.file.hashCode());
        // Folds the four fields with offset 77 and factor 11. For a caption with every field null
        // this gives 77*11=847, then 9317, then 102487, and it treats nulls as values just as
        // equals does.
        int hash = (fileHash + 77) * 11;
        hash += this.label == null ? 0 : this.label.hashCode();
        hash = hash * 11;
        hash += this.isDefault == null ? 0 : this.isDefault.hashCode();
        hash = hash * 11;
        hash += this.kind == null ? 0 : this.kind.hashCode();
        return hash;
    }
    public TrackType getKind()
    {
        return this.kind != null ? this.kind : Caption.defaultKind;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isDefault()
    {
        return this.isDefault != null ? this.isDefault : false;
    }

    /**
     * Every field starts null, so anything not set stays null in the built Caption; setDefault
     * boxes its primitive into a non-null flag.
     */
    public static class Builder {
        private String file;
        private TrackType kind;
        private String label;
        private Boolean isDefault;

        public Caption build()
        {
            return new Caption(this);
        }

        public Builder setFile(String file)
        {
            this.file = file;
            return this;
        }

        public Builder setDefault(boolean isDefault)
        {
            this.isDefault = isDefault;
            return this;
        }

        public Builder setKind(TrackType kind)
        {
            this.kind = kind;
            return this;
        }

        public Builder setLabel(String label)
        {
            this.label = label;
            return this;
        }

        public Builder(){}

        /**
         * Copies the raw fields, nulls included, so build() on an unchanged copy yields a caption
         * equal to the source.
         */
        public Builder(Caption caption)
        {
            this.file = caption.file;
            this.kind = caption.kind;
            this.label = caption.label;
            this.isDefault = caption.isDefault;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CaptionParser parser = new CaptionParser();
        // The caption goes into the parcel as a single string, which readCaption reads back with
        // one readString.
        String json = parser.toJson(this).toString();
        dest.writeString(json);
    }

    public static final Parcelable.Creator<Caption> CREATOR = new Parcelable.Creator<Caption>() {
        private Caption readCaption(Parcel in) {
            CaptionParser parser = new CaptionParser();
            // Starts from an all-null caption, so a JSONException yields that empty caption
            // instead of null.
            Caption caption = new Caption.Builder().build();
            String json = in.readString();
            try {
                caption = parser.parseJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return caption;
        }

        @Override
        public Caption createFromParcel(Parcel in) {
            return readCaption(in);
        }

        @Override
        public Caption[] newArray(int size) {
            return new Caption[size];
        }
    };
}
