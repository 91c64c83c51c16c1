/*
 * Decides, per content type, whether a media item or a content URI should be left out. It matches
 * the lowercased path against include and exclude rules, then applies a size check. loadRules
 * builds a ContentRules pair of lists for each ContentType from mask strings taken from
 * BackupPathHelper and ConfigManager, and parseRules turns each mask into a PathRule subclass.
 * Masks relative to a root are expanded once for every storage root that DataStorage reports.
 * isItemExcluded and isUriExcluded load the rules lazily and run the same three-stage test. All
 * three public methods are synchronized on the helper, so a reload cannot interleave with a check.
 */
package com.bridato.syncdrive.android.model.configuration;

import android.net.Uri;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.Logger;

import app.asset.ContentItem;
import app.config4.ConfigManager;
import app.description.list.FileTransferController;
import app.mediastore.MediaStoreHelper;
import app.util2.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExcludePathsHelper {
    private static final String TAG = "ExcludePathsHelper";

    private BackupPathHelper backupPathHelper;
    /**
     * The constructor fills this with an empty ContentRules for every ContentType, so the get
     * calls in the checks never return null.
     */
    private final HashMap<ContentType, ContentRules> rulesByType;
    private final Logger logger;
    private final ConfigManager settings;
    private final DataStorage configProvider;
    private final FileTransferController storageChecker;
    /**
     * Set only at the end of loadRules; while it is false, the first exclusion check triggers a
     * load.
     */
    private boolean rulesLoaded;

    public enum ContentType {
        PICTURES,
        VIDEOS,
        MUSIC,
        DOCUMENTS
    }

    /**
     * Include and exclude lists for one content type. The has flags are recomputed from list
     * emptiness after each parse, so a check can skip an empty stage.
     */
    private static class ContentRules {
        private final List<PathRule> includeRules = new ArrayList<>();
        private final List<PathRule> excludeRules = new ArrayList<>();
        private boolean hasIncludeRules;
        private boolean hasExcludeRules;
    }

    /**
     * One parsed mask. pattern holds the lowercased mask and callers pass lowercased paths, so
     * matching ignores case. Include rules are stored in negated form, so matches returns true
     * when the path lies outside the included location.
     */
    protected static abstract class PathRule {
        final String pattern;
        final boolean include;
        final boolean anchoredAtStart;
        final boolean anchoredAtEnd;
        final boolean countsSlashes;
        final int slashCount;

        PathRule(String mask, boolean include, boolean anchoredAtStart, boolean countsSlashes,
                 boolean anchoredAtEnd) {
            this.pattern = mask.toLowerCase();
            this.include = include;
            this.anchoredAtStart = anchoredAtStart;
            this.countsSlashes = countsSlashes;
            this.anchoredAtEnd = anchoredAtEnd;
            // Number of '/' characters in the mask, used only by directory rules; for example
            // "/sdcard/dcim/" gives 3.
            this.slashCount = countsSlashes ? mask.length() - mask.replace("/", "").length() : 0;
        }

        public abstract boolean matches(String subject);

        @Override
        public boolean equals(Object o) {
            // Compares identity first, then field by field, which lets parseRules drop a rule that
            // duplicates one already built for another root.
            boolean result = super.equals(o);
            if (!result && o instanceof PathRule) {
                PathRule rule = (PathRule) o;
                result = rule.include == include &&
                        rule.anchoredAtStart == anchoredAtStart &&
                        rule.countsSlashes == countsSlashes &&
                        rule.anchoredAtEnd == anchoredAtEnd &&
                        rule.pattern.equals(pattern);
            }
            
            return result;
        }

        @Override
        public String toString() {
            return String.format("%s[mask=%s]", getClass().getSimpleName(), pattern);
        }
    }

    private static abstract class SubstringRule extends PathRule {
        public SubstringRule(String mask, boolean include) {
            super(mask, include, false, false, false);
        }

        @Override
        public boolean matches(String subject) {
            // An empty subject counts as a match, so the exclude form excludes it and the negated
            // form does not.
            return TextUtils.isEmpty(subject) || subject.contains(pattern);
        }
    }

    private static class ExcludeSubstringRule extends SubstringRule {
        public ExcludeSubstringRule(String mask) {
            super(mask, false);
        }
    }

    private static class NegatedSubstringRule extends SubstringRule {
        public NegatedSubstringRule(String mask) {
            super(mask, true);
        }

        @Override
        public boolean matches(String subject) {
            return !super.matches(subject);
        }
    }

    private static abstract class RootRule extends PathRule {
        public RootRule(String mask, boolean include) {
            super(mask, include, true, false, false);
        }
    }

    /**
     * Extra include rule added for the mask "//." when scoped storage is on. For that pattern it
     * returns false when the subject holds exactly one slash: "/a.jpg" is treated as inside the
     * include set, while "/dcim/a.jpg", with two slashes, returns true. For any other pattern it
     * always returns true.
     */
    static class RootDirectoryRule extends RootRule {
        public RootDirectoryRule(String mask) {
            super(mask, true);
        }

        @Override
        public boolean matches(String subject) {
            boolean result = true;
            if ("//.".equals(pattern)) {
                int slashCount = 0;
                for (char symbol : subject.toCharArray()) {
                    if (symbol == '/') {
                        slashCount++;
                    }
                }

                if (slashCount == 1) {
                    result = false;
                }
            }

            return result;
        }
    }
    
    private static abstract class PrefixRule extends PathRule {
        public PrefixRule(String mask, boolean include) {
            super(mask, include, true, false, false);
        }

        @Override
        public boolean matches(String subject) {
            // A plain startsWith test, so the pattern "/sdcard/dcim" also matches
            // "/sdcard/dcim2/x.jpg".
            return TextUtils.isEmpty(subject) || subject.startsWith(pattern);
        }
    }

    private static class ExcludePrefixRule extends PrefixRule {
        public ExcludePrefixRule(String mask) {
            super(mask, false);
        }
    }

    static class NegatedPrefixRule extends PrefixRule {
        public NegatedPrefixRule(String mask) {
            super(mask, true);
        }

        @Override
        public boolean matches(String subject) {
            return !super.matches(subject);
        }
    }

    private static abstract class SuffixRule extends PathRule {
        public SuffixRule(String mask, boolean include) {
            super(mask, include, false, false, true);
        }

        @Override
        public boolean matches(String subject) {
            // Built from "*.ext" masks: the pattern ".jpg" matches any path ending in ".jpg".
            return TextUtils.isEmpty(subject) || subject.endsWith(pattern);
        }
    }

    private static class ExcludeSuffixRule extends SuffixRule {
        public ExcludeSuffixRule(String mask) {
            super(mask, false);
        }
    }

    private static class NegatedSuffixRule extends SuffixRule {
        public NegatedSuffixRule(String mask) {
            super(mask, true);
        }

        @Override
        public boolean matches(String subject) {
            return !super.matches(subject);
        }
    }

    /**
     * Matches files directly inside a directory but not in its subdirectories: the subject must
     * start with the pattern and hold the same number of slashes. With the pattern "/sdcard/dcim/"
     * (3 slashes), "/sdcard/dcim/a.jpg" matches and "/sdcard/dcim/x/a.jpg" (4 slashes) does not.
     */
    private static abstract class DirectoryPathRule extends PathRule {
        public DirectoryPathRule(String mask, boolean include) {
            super(mask, include, true, true, false);
        }

        @Override
        public boolean matches(String subject) {
            return TextUtils.isEmpty(subject) ||
                    subject.startsWith(pattern) && slashCount == subject.length() - subject.replace("/", "").length();
        }
    }

    static class ExcludeDirectoryRule extends DirectoryPathRule {
        public ExcludeDirectoryRule(String mask) {
            super(mask, false);
        }
    }

    static class NegatedDirectoryRule extends DirectoryPathRule {
        public NegatedDirectoryRule(String mask) {
            super(mask, true);
        }

        @Override
        public boolean matches(String subject) {
            return !super.matches(subject);
        }
    }

    public ExcludePathsHelper(Logger logger,
            ConfigManager config, FileTransferController checker,
            BackupPathHelper backupPathHelper, DataStorage configProvider) {
        this.logger = logger;
        settings = config;
        storageChecker = checker;
        this.backupPathHelper = backupPathHelper;
        this.configProvider = configProvider;
        rulesByType = new HashMap<>();
        for (ContentType type: ContentType.values()) {
            rulesByType.put(type, new ContentRules());
        }
    }

    /**
     * Replaces targetList with rules parsed from the masks, skipping null or empty ones. A mask
     * starting with "//" is relative to each root, and a trailing "/." makes it a directory rule:
     * "//DCIM/." becomes "DCIM/" and "//DCIM" becomes "DCIM", each then combined with every root.
     * A "*.ext" mask becomes a suffix rule on ".ext", and any other mask becomes a substring rule.
     * Include masks produce the negated variants.
     */
    private void parseRules(List<PathRule> targetList,
                            boolean includeRule, String[] roots, String[] rules) {
        targetList.clear();
        if (rules != null && rules.length > 0) {
            for (String mask : rules) {
                if (!TextUtils.isEmpty(mask)) {
                    if (mask.startsWith("//")) {
                        // When scoped storage is on, an include "//." also adds a root-directory
                        // rule, separately from the root-based rules below.
                        if (includeRule && isFilterEnabled() && "//.".equals(mask)) {
                            targetList.add(new RootDirectoryRule(mask));
                        }

                        // With null or empty roots, a root-relative mask produces no root-based
                        // rule.
                        if (roots != null && roots.length > 0) {
                            boolean directoryRule = mask.endsWith("/.");
                            boolean failure = false;
                            try {
                                if (directoryRule) {
                                    mask = mask.substring(2, mask.length() - 1);
                                } else {
                                    mask = mask.substring(2);
                                }
                            } catch (Exception e) {
                                // A parse failure is logged and only this mask is skipped; the
                                // remaining masks are still processed.
                                logger.error(TAG, "Failed to parse path", e);
                                failure = true;
                            }

                            if (!failure) {
                                for (String root: roots) {
                                    PathRule rule;
                                    if (includeRule) {
                                        if (directoryRule) {
                                            rule = new NegatedDirectoryRule(PathUtils.combine(root, mask));
                                        } else {
                                            rule = new NegatedPrefixRule(PathUtils.combine(root, mask));
                                        }
                                    } else if (directoryRule) {
                                        rule = new ExcludeDirectoryRule(PathUtils.combine(root, mask));
                                    } else {
                                        rule = new ExcludePrefixRule(PathUtils.combine(root, mask));
                                    }
                                    // Only root-based rules are de-duplicated, through
                                    // PathRule.equals; suffix and substring rules are added
                                    // exactly as given.
                                    if (!targetList.contains(rule)) {
                                        targetList.add(rule);
                                    }
                                }
                            } else {
                                logger.debug(TAG, " - could not add rule for: %s", mask);
                            }
                        }
                    } else {
                        if (mask.startsWith("*.")) {
                            if (includeRule) {
                                targetList.add(new NegatedSuffixRule(mask.substring(1)));
                            } else {
                                targetList.add(new ExcludeSuffixRule(mask.substring(1)));
                            }
                        } else {
                            if (includeRule) {
                                targetList.add(new NegatedSubstringRule(mask));
                            } else {
                                targetList.add(new ExcludeSubstringRule(mask));
                            }
                        }
                    }
                }
            }
        }
    }

    boolean isFilterEnabled() {
        return MediaStoreHelper.isScopedStorage();
    }

    private void addRulesForContentType(ContentType contentType,
                                        String[] roots, String[] includeRules, String[] excludeRules) {
        logger.debug(TAG, "addRulesForContentType: contentType=%s, " +
                        "includeRuleDefs=%s, excludeRuleDefs=%s",
                contentType, includeRules, excludeRules);
        ContentRules rules = rulesByType.get(contentType);

        parseRules(rules.includeRules, true, roots, includeRules);
        parseRules(rules.excludeRules, false, roots, excludeRules);
        rules.hasIncludeRules = !rules.includeRules.isEmpty();
        rules.hasExcludeRules = !rules.excludeRules.isEmpty();
    }

    /**
     * Returns true only for an existing file whose length the storage checker rejects. A missing
     * file, or a null answer from the checker, leaves the file not excluded.
     */
    boolean isFileExcludedBySize(File file) {
        boolean result = false;

        if (file.exists()) {
            Boolean checkResult = storageChecker.checkLocalFileSize(file.length());
            if (checkResult != null) {
                result = !checkResult;
            }
        }

        return result;
    }

    /**
     * Tests the lowercased local path in three stages. The item is excluded if include rules exist
     * and the path lies outside all of them; failing that, if any exclude rule matches; failing
     * that, by size. Example with the single include rule NegatedPrefixRule("/sdcard/dcim"):
     * "/sdcard/music/a.mp3" matches the negated rule and is excluded, while "/sdcard/dcim/a.jpg"
     * does not match, so result becomes false and the exclude rules are checked next.
     */
    public synchronized boolean isItemExcluded(DescriptionItem item, ContentType contentType) {
        if (!rulesLoaded) {
            loadRules();
        }

        String path = item.getLocalFilePath();
        ContentRules rules = rulesByType.get(contentType);
        boolean result = rules.hasIncludeRules;
        String lowerCasePath = path.toLowerCase();

        // Include rules are negated, so the item is excluded only when it lies outside every include path
        if (result) {
            for (PathRule rule : rules.includeRules) {
                if (!rule.matches(lowerCasePath)) {
                    result = false;
                    break;
                }
            }
        }
        
        if (!result && rules.hasExcludeRules) {
            for (PathRule rule : rules.excludeRules) {
                if (rule.matches(lowerCasePath)) {
                    result = true;
                    break;
                }
            }
        }

        // Size stage: without scoped storage the file on disk is measured; with scoped storage the
        // size the item reports is checked, and a null answer from the checker keeps the item.
        if (!result) {
            if (!isFilterEnabled()) {
                result = isFileExcludedBySize(new File(path));
            } else {
                Boolean checkResult = storageChecker.checkLocalFileSize(item.getSize());
                if (checkResult != null) {
                    result = !checkResult;
                }
            }
        }

        return result;
    }

    /**
     * Runs the same three stages as isItemExcluded on the lowercased URI string, and a null URI is
     * never excluded. Without scoped storage the URI string is used as a file path for the size
     * check; if no file exists at that path, isFileExcludedBySize returns false.
     */
    public synchronized boolean isUriExcluded(ContentItem contentItem, ContentType contentType) {
        if (!rulesLoaded) {
            loadRules();
        }

        Uri uri = contentItem.getUri();
        boolean result = false;

        if (uri != null) {
            ContentRules rules = rulesByType.get(contentType);
            String path = uri.toString().toLowerCase();

            result = rules.hasIncludeRules;
            // Include rules are negated, so the item is excluded only when it lies outside every include path
            if (result) {
                for (PathRule rule : rules.includeRules) {
                    if (!rule.matches(path)) {
                        result = false;
                        break;
                    }
                }
            }

            if (!result && rules.hasExcludeRules) {
                for (PathRule rule : rules.excludeRules) {
                    if (rule.matches(path)) {
                        result = true;
                        break;
                    }
                }
            }

            if (!result) {
                if (!isFilterEnabled()) {
                    result = isFileExcludedBySize(new File(uri.toString()));
                } else {
                    Boolean checkResult = storageChecker.checkLocalFileSize(contentItem.getSize());
                    if (checkResult != null) {
                        result = !checkResult;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the storage roots once and rebuilds the rules for all four types. Documents take their
     * include masks from ConfigManager; the other types take them from BackupPathHelper. Calling
     * it again replaces earlier rules, because parseRules clears each list first.
     */
    public synchronized void loadRules() {
        String[] roots = configProvider.getStorageRoots();
        addRulesForContentType(ContentType.PICTURES, roots,
                backupPathHelper.getPicturePaths(), settings.getSearchExcludePictures());
        addRulesForContentType(ContentType.VIDEOS, roots,
                backupPathHelper.getVideoPaths(), settings.getSearchExcludeVideos());
        addRulesForContentType(ContentType.MUSIC, roots,
                backupPathHelper.getMusicPaths(), settings.getSearchExcludeMusic());
        addRulesForContentType(ContentType.DOCUMENTS, roots,
                settings.getSearchIncludeDocuments(), settings.getSearchExcludeDocuments());

        rulesLoaded = true;
    }
}
