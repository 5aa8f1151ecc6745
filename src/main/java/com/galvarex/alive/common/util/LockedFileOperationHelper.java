package com.galvarex.alive.common.util;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Helper that runs an operation and ensures that the associated file channel is
 * locked during the operation and is closed afterwards.
 *
 */
public class LockedFileOperationHelper {
    private final int fileLockTries;

    private final long fileLockRetrySleepTime;

    private static final Log logger = LogFactory.getLog(LockedFileOperationHelper.class);

    public LockedFileOperationHelper(int fileLockTries, long retryTime) {
        this.fileLockRetrySleepTime = retryTime;
        this.fileLockTries = fileLockTries;
    }

    /**
     * ensures file channel is open and is locked to perform work and then
     * closes file channel and releases lock.
     *
     * @param fileInput
     */
    public final void run(LockedFileOperation fileInput) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;

        int retries = 0;

        try {
            fileChannel = fileInput.getFileChannel();

            while ((fileLock = lockFile(fileChannel, fileInput)) == null) {

                if (retries++ > fileLockTries) {
                    throw new RuntimeException("Unable to obtain lock");
                }

                try {
                    Thread.sleep(fileLockRetrySleepTime);
                } catch (InterruptedException e) {
                    logger.warn("Interrupted while trying to get lock", e);
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Unable to obtain lock", e);
                }
            }

            fileInput.doWork();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (fileLock != null)
                    fileLock.release();
            } catch (Exception e) {
                logger.warn("Exception while trying release lock", e);
            } finally {
                try {
                    fileInput.cleanup();
                } catch (Exception e) {
                    logger.warn(e);
                }
            }

            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (Exception e) {
                    logger.warn("Exception while trying close fileChannel", e);
                }
            }
        }
    }

    /**
     * locks the file for a given file channel
     *
     * @param fileChannel
     * @param fileInput
     * @return lock object if success, otherwise null
     * @throws IOException
     */
    private FileLock lockFile(FileChannel fileChannel, LockedFileOperation fileInput) throws IOException {
        if (fileInput.isReadOnly())
            return fileChannel.tryLock(0, Long.MAX_VALUE, true);

        return fileChannel.tryLock();
    }

    public interface LockedFileOperation {
        public FileChannel getFileChannel() throws Exception;

        public void doWork() throws Exception;

        public void cleanup() throws Exception;

        public boolean isReadOnly();
    }
}
