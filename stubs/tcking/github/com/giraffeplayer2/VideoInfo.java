// Stand-in for GiraffePlayer2's VideoInfo (tcking.github.com.giraffeplayer2, not served): what to play (the uri) and
// how, passed to the player activity as a Parcelable. Its fingerprint names the player that plays it.
package tcking.github.com.giraffeplayer2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoInfo implements Parcelable {
    private final Uri uri;
    private final String fingerprint;
    private final List<Option> options = new ArrayList<>();
    private int aspectRatio;
    private boolean portraitWhenFullScreen;
    private boolean showTopBar;
    private boolean fullScreenOnly;

    public VideoInfo(Uri uri) {
        this.uri = uri;
        this.fingerprint = UUID.randomUUID().toString();
    }

    private VideoInfo(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        fingerprint = in.readString();
        aspectRatio = in.readInt();
        portraitWhenFullScreen = in.readInt() != 0;
        showTopBar = in.readInt() != 0;
        fullScreenOnly = in.readInt() != 0;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int category = in.readInt();
            String name = in.readString();
            Long value = in.readInt() != 0 ? in.readLong() : null;
            options.add(Option.create(category, name, value));
        }
    }

    /** 0: the video keeps its own aspect ratio inside the view. */
    public VideoInfo setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    /**
     * In this stub portraitWhenFullScreen and showTopBar are only stored and written to the
     * parcel, and nothing reads them, so neither changes the screen, whereas GiraffePlayer2 uses
     * them for the orientation in full screen and for showing the top bar.
     */
    public VideoInfo setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
        this.portraitWhenFullScreen = portraitWhenFullScreen;
        return this;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public boolean isFullScreenOnly() {
        return fullScreenOnly;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public Uri getUri() {
        return uri;
    }

    int getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(fingerprint);
        dest.writeInt(aspectRatio);
        dest.writeInt(portraitWhenFullScreen ? 1 : 0);
        dest.writeInt(showTopBar ? 1 : 0);
        dest.writeInt(fullScreenOnly ? 1 : 0);
        dest.writeInt(options.size());
        for (Option option : options) {
            dest.writeInt(option.category);
            dest.writeString(option.name);
            dest.writeInt(option.value != null ? 1 : 0);
            if (option.value != null) {
                dest.writeLong(option.value);
            }
        }
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
