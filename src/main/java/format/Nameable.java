package format;

/**
 * Something with a name that goes into a link as its last path segment, such as a transcoding
 * recipe of the alternate (media) API.
 */
public interface Nameable {

    /** Video as the alternate API streams it. */
    Nameable VIDEO = Rendition.VIDEO;

    /** Audio as the alternate API streams it. */
    Nameable AUDIO = Rendition.AUDIO;

    /** Video transcoded to MPEG-4, the service's default transcoding recipe. */
    Nameable MPEG4 = Rendition.MPEG4;

    /**
     * @return the name, or null when there is none
     */
    String getName();

    /**
     * The fixed renditions above.
     */
    enum Rendition implements Nameable {
        VIDEO("video"),
        AUDIO("audio"),
        MPEG4("MPEG4w480f20h360AAC");

        private final String name;

        Rendition(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
