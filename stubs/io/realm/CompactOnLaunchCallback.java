package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. Asked by Realm whether to compact a file when it is first opened; the in-memory store has
 * no file, so it is kept in the configuration but not asked.
 */
public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
