package server;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * The vault store the services share: per user (any lcid, created on first use) its repositories, each with its files,
 * an eTag that changes on every change and a journal of the paths each change touched, from which {@link #changes}
 * answers a delta sync. A seed folder ({@link #seed(Path)}) is loaded into each new user's "Mobile" repository.
 */
public final class Vault {

    /** The storage each user is allowed, in bytes (the usage service's "allowed"). */
    public static final long QUOTA = 5L * 1024 * 1024 * 1024;

    public static final String MOBILE = "Mobile";

    /**
     * A stored file. Its system attributes hold Mime-Type, Timeline-Date and whatever else is known (Width, Height); its
     * author is the user who stored it (the owner of the repository it went into). Every file has a timeline date: the
     * capture or creation date where the client gave one (FileService), else the time it was stored. The app's timeline
     * takes a file without one at its "unknown" date (the configuration's timelineDateUnknown, in the year -90), whose
     * month it can't read back.
     */
    public static final class File {
        public final String path;
        public final String author;
        public final byte[] bytes;
        public final String mimeType;
        public final Map<String, String> attributes;
        public final String checksum;
        public final String contentToken;
        public final String versionCreated;

        File(String path, String author, byte[] bytes, String mimeType, Map<String, String> attributes) {
            this.path = path;
            this.author = author;
            this.bytes = bytes;
            this.mimeType = mimeType;
            this.attributes = new TreeMap<>(attributes);
            this.attributes.put("Mime-Type", mimeType);
            this.checksum = sha256(bytes);
            this.contentToken = UUID.randomUUID().toString();
            this.versionCreated = date(new Date());
            this.attributes.putIfAbsent("Timeline-Date", versionCreated);
        }

        public long size() {
            return bytes.length;
        }
    }

    /** A repository: its files by path, its version (the eTag's number) and the journal of changed paths. */
    public static final class Repository {
        public final String name;
        public final String type;
        public final String owner;
        /** Keeps eTags unique across server runs: an eTag of another run is unknown, not equal. */
        private final String run = UUID.randomUUID().toString().substring(0, 8);
        private final Map<String, File> files = new TreeMap<>();
        private final List<String> journal = new ArrayList<>();
        private String lastModified = date(new Date());

        Repository(String name, String type, String owner) {
            this.name = name;
            this.type = type;
            this.owner = owner;
        }

        public String eTag() {
            return run + "-" + journal.size();
        }

        public String lastModified() {
            return lastModified;
        }

        public Collection<File> files() {
            return files.values();
        }

        public File file(String path) {
            return files.get(path);
        }

        public long usage() {
            return files.values().stream().mapToLong(File::size).sum();
        }

        private void changed(String path) {
            journal.add(path);
            lastModified = date(new Date());
        }
    }

    private final Map<String, Map<String, Repository>> users = new HashMap<>();

    /** Per user, when the user opted in to the automatic emptying of the trash (the user profile's autoTrashCleaningDate). */
    private final Map<String, String> autoTrashCleaning = new HashMap<>();

    private Path seed;

    /** The folder whose files each new user's "Mobile" repository starts with (its paths below the folder). */
    public synchronized void seed(Path folder) {
        seed = folder;
    }

    /** The user's repositories by name; a new user gets "Mobile" with the seed folder's files when one is set. */
    public synchronized Map<String, Repository> repositories(String lcid) {
        Map<String, Repository> repositories = users.get(lcid);
        if (repositories == null) {
            repositories = new LinkedHashMap<>();
            users.put(lcid, repositories);
            if (seed != null) {
                load(create(lcid, MOBILE, null), seed);
            }
        }
        return repositories;
    }

    public synchronized Repository repository(String lcid, String name) {
        return repositories(lcid).get(name);
    }

    /** Creates the repository unless the user has it already; either way returns it. */
    public synchronized Repository create(String lcid, String name, String type) {
        return repositories(lcid).computeIfAbsent(name, n -> new Repository(n, type, lcid));
    }

    /** Stores (or replaces) a file; its mime type, when null, follows its name. */
    public synchronized File put(Repository repository, String path, byte[] bytes, String mimeType,
                                 Map<String, String> attributes) {
        File file = new File(path, repository.owner, bytes, mimeType != null ? mimeType : mimeType(path), attributes);
        repository.files.put(path, file);
        repository.changed(path);
        return file;
    }

    /** Removes a file; returns it, or null when there was none. */
    public synchronized File delete(Repository repository, String path) {
        File file = repository.files.remove(path);
        if (file != null) {
            repository.changed(path);
        }
        return file;
    }

    /**
     * Sets (or, with a null value, removes) a system attribute of a stored file; the file's content stays. The service
     * keeps a system attribute under its own name, each word capitalised (a client's "favorite" is "Favorite"), the name
     * its sync answers give.
     */
    public synchronized void attribute(Repository repository, String path, String name, String value) {
        File file = repository.files.get(path);
        name = systemName(name);
        if (value == null) {
            file.attributes.remove(name);
        } else {
            file.attributes.put(name, value);
        }
        repository.changed(path);
    }

    /** The file of any user that holds this content token, or null. */
    public synchronized File byContentToken(String contentToken) {
        for (Map<String, Repository> repositories : users.values()) {
            for (Repository repository : repositories.values()) {
                for (File file : repository.files.values()) {
                    if (file.contentToken.equals(contentToken)) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /** When the user opted in to the automatic emptying of the trash, or null while the user has not. */
    public synchronized String autoTrashCleaningDate(String lcid) {
        return autoTrashCleaning.get(lcid);
    }

    /** Opts the user in to the automatic emptying of the trash; an earlier opt-in keeps its date. */
    public synchronized void enableAutoTrashCleaning(String lcid) {
        autoTrashCleaning.putIfAbsent(lcid, date(new Date()));
    }

    /** The bytes the user stores, over all repositories. */
    public synchronized long usage(String lcid) {
        return repositories(lcid).values().stream().mapToLong(Repository::usage).sum();
    }

    /**
     * The paths changed since the given eTag, each with its file now (null: deleted), in the order of their last change;
     * null when the eTag is not one of this repository's.
     */
    public synchronized Map<String, File> changes(Repository repository, String eTag) {
        int dash = eTag == null ? -1 : eTag.lastIndexOf('-');
        int since;
        try {
            since = dash < 0 || !repository.run.equals(eTag.substring(0, dash)) ? -1 : Integer.parseInt(eTag.substring(dash + 1));
        } catch (NumberFormatException e) {
            since = -1;
        }
        if (since < 0 || since > repository.journal.size()) {
            return null;
        }
        Map<String, File> changes = new LinkedHashMap<>();
        for (String path : repository.journal.subList(since, repository.journal.size())) {
            changes.remove(path);
            changes.put(path, repository.files.get(path));
        }
        return changes;
    }

    private void load(Repository repository, Path folder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) paths.filter(Files::isRegularFile).sorted()::iterator) {
                byte[] bytes = Files.readAllBytes(file);
                Map<String, String> attributes = new HashMap<>();
                attributes.put("Timeline-Date", date(new Date(Files.getLastModifiedTime(file).toMillis())));
                BufferedImage image = ImageIO.read(file.toFile());
                if (image != null) {
                    attributes.put("Width", String.valueOf(image.getWidth()));
                    attributes.put("Height", String.valueOf(image.getHeight()));
                }
                put(repository, "/" + folder.relativize(file).toString().replace('\\', '/'), bytes, null, attributes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("can't load the seed folder " + folder, e);
        }
    }

    /** A system attribute's name as the service keeps it: each of its words (between hyphens) capitalised. */
    static String systemName(String name) {
        StringBuilder canonical = new StringBuilder(name);
        for (int i = 0; i < canonical.length(); i++) {
            if (i == 0 || canonical.charAt(i - 1) == '-') {
                canonical.setCharAt(i, Character.toUpperCase(canonical.charAt(i)));
            }
        }
        return canonical.toString();
    }

    /** The mime type of a file name: the common media and document types, else the JDK's table. */
    public static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "heic": return "image/heic";
            case "mp4": case "m4v": return "video/mp4";
            case "mov": return "video/quicktime";
            case "3gp": return "video/3gpp";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain";
            default:
                String guessed = URLConnection.guessContentTypeFromName(name);
                return guessed != null ? guessed : "application/octet-stream";
        }
    }

    /** The server's date format (UTC), which the app's parsers read. */
    public static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
