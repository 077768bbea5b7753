// Stand-in for GiraffePlayer2's Option (tcking.github.com.giraffeplayer2, not served): one player option (category,
// name, value) carried by a VideoInfo. The stand-in plays through android.media.MediaPlayer, which has no such
// options, so they are only carried along.
package tcking.github.com.giraffeplayer2;

public class Option {
    final int category;
    final String name;
    final Long value;

    private Option(int category, String name, Long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }
}
