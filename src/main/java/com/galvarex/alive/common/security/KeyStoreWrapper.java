/*
 * Loads and updates the truststore file, whose path and password come from the javax.net.ssl
 * system properties with fixed defaults. Every file access runs as a LockedFileOperation through
 * one shared helper while a process-wide ReentrantLock is held, so loads and writes within this
 * JVM never overlap. getKeyStore caches the loaded KeyStore and reloads only when the file's
 * modification time is newer than the last load. addCert writes a new certificate entry to disk,
 * runs a sync shell script, and removes the entry again if the script fails or times out.
 */
package com.galvarex.alive.common.security;

import com.galvarex.alive.common.util.LockedFileOperationHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Key Store Wrapper class is responsible to abstract most operations in Keystore that applications use in work flows that involve adding a custom certificate to a truststore for use in CIQ.
 * In particular, this class handles:
 * <UL>
 *   <LI>Locking keystore file so that only this class can write to it at a time</LI> 
 *   <LI>Loading the KeyStore file with appropriate credentials</LI> 
 *   <LI>Invoking a copy script</LI>
 *   <LI>Providing the modified instance of KeyStore to the caller</LI>
 * </UL>
 * 
 * 
 */
public final class KeyStoreWrapper {
	/**
	 * NOTE: Dependency On System Property
	 */
	private static final String DEF_KEY_STORE_LOCATION = "/usr/lib/vmware-vcops/user/conf/truststore";
	/**
	 * NOTE: Dependency On System Property
	 */
	private static final String DEF_KEY_STORE_PASS = "PLACEHOLDER_PASSWORD";
	private static final Log logger = LogFactory.getLog(KeyStoreWrapper.class);
	/**
	 * Wall-clock time of the last load or save, compared with the file's lastModified to decide
	 * whether the cached keyStore is stale.
	 */
	private static volatile long lastLoadTime = 0;
	private static volatile KeyStore keyStore = null;
	private KeyStoreWrapper(){}

	protected static String getKeyStoreFilePath(){
		return System.getProperty("javax.net.ssl.trustStore", DEF_KEY_STORE_LOCATION);
	}
	
	private abstract static class AbstractLockedFileInput
			implements
			LockedFileOperationHelper.LockedFileOperation {
		protected final File file;
		
		public AbstractLockedFileInput(String fileName) {
			this.file = new File(fileName);
		}

		/**
		 * Closes each item in turn, logging an IOException instead of throwing so one failed close
		 * does not stop the rest.
		 */
		public void close(Closeable... closeables) {
			if (closeables != null) {
				for (Closeable closeable : closeables) {
					try {
						closeable.close();
					} catch (IOException e) {
						logger.warn("Exception while trying close", e);
					}
				}
			}

		}
	}

	private static class LoadKeyStoreOperation
			extends
			AbstractLockedFileInput
	{
		protected KeyStore keyStore;

		private FileInputStream inputStream;

		public LoadKeyStoreOperation() {
			super(getKeyStoreFilePath());
		}

		/**
		 * Opens the stream that doWork reads, so doWork depends on this having run first; cleanup
		 * closes the same stream.
		 */
		public FileChannel getFileChannel() throws Exception {
			this.inputStream = new FileInputStream(this.file);
			return inputStream.getChannel();

		}

		public void doWork() throws Exception {
			keyStore = KeyStore.getInstance("JKS");
			keyStore.load(inputStream, getKeyStorePassword());
		}

		public void cleanup() throws IOException {
			this.inputStream.close();
		}

		public boolean isReadOnly() {
			return true;
		}
	}

	/**
	 * Two worker threads run the sync script so addCert can wait on it with a timeout; the
	 * shutdown hook below stops them.
	 */
	final private static ExecutorService jobPool = Executors
			.newFixedThreadPool(2);

	private static final int FILE_LOCK_TRIES = 20;
	private static final long FILE_LOCK_RETRY_SLEEP_TIME = 50L;

	private static final LockedFileOperationHelper helper;

	private static final Lock FILE_LOCK;

	static {
		// On JVM exit, running sync jobs get up to one second to finish, then whatever is left is
		// interrupted.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					jobPool.shutdown();
					jobPool.awaitTermination(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					jobPool.shutdownNow();
				}
			}

		});

		helper = new LockedFileOperationHelper(FILE_LOCK_TRIES,
				FILE_LOCK_RETRY_SLEEP_TIME);

		FILE_LOCK = new ReentrantLock();

	}

	private static class ExecRunner
			implements
			Callable<Integer> {
		final String cmd;

		public ExecRunner(final String cmd) {
			this.cmd = cmd;
		}

		/**
		 * Runs the script through sh with stderr merged into stdout, and reads all output before
		 * waitFor so the child cannot block on a full pipe; returns the exit code.
		 */
		public Integer call() throws Exception {
			logger.info("Starting sync_truststore rightaway...");
			final long before = System.currentTimeMillis();
			final ProcessBuilder bldr = new ProcessBuilder("sh", cmd);
			bldr.redirectErrorStream(true);
			Process process = bldr.start();

			logger.info("Started process, waiting for it to end");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String lineRead;
			while ((lineRead = br.readLine()) != null) {
				// Useful for debugging
				logger.info("From process:" + lineRead);
			}
			int result = process.waitFor();

			logger.info("Total time taken to sync truststore: "
					+ (System.currentTimeMillis() - before) + "ms");
			return result;
		}
	}

	private static class SaveKeyStoreOperation
			extends
			AbstractLockedFileInput {
		private RandomAccessFile randomAccessFile;
		private final String certAlias;
		private final Certificate cert;
		private KeyStore keyStore;
		// TODO put this in a config file
		private static final String COPY_CMD = "/usr/lib/vmware-vcops/user/conf/install/sync_trust.sh";

		public SaveKeyStoreOperation(String alias, Certificate cert) {
			super(getKeyStoreFilePath());
			this.cert = cert;
			this.certAlias = alias;
		}

		/**
		 * Writes the new entry first, then waits at most 45 seconds for the sync script. A nonzero
		 * exit, a timeout or an interruption all reach the catch, which deletes the entry,
		 * rewrites the file and rethrows.
		 */
		public void doWork() throws Exception {
			logger.info("Saving keystore to disk");
			updateKeyStore(true);

			try {
				final int result = jobPool.submit(new ExecRunner(COPY_CMD))
						.get(45l, TimeUnit.SECONDS);

				if (result != 0) {
					throw new RuntimeException(
							"Copying certificate failed. Copy command exited with error code = "
									+ result);
				}
			} catch (Exception e) { // catch all exceptions. Also interruption
				logger.info(
						"Sync job failed, rolling back the keystore to its previous state",
						e);
				updateKeyStore(false);
				throw e;
			}
		}

		/**
		 * With true, reads the whole file through the open RandomAccessFile, loads it and adds the
		 * certificate under certAlias; with false, removes that alias from the keyStore kept from
		 * the earlier call. Both branches then seek to the start and write the serialized store
		 * over the file, which is why the rollback works although the first write left the file
		 * pointer at the end.
		 */
		private void updateKeyStore(boolean addCertificateEntry) throws Exception {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
			if(addCertificateEntry) {
				int readCount = -1;
				byte[] temp = new byte[1024];
				while ((readCount = randomAccessFile.read(temp)) != -1) {
					bytes.write(temp, 0, readCount);
				}
	
				keyStore = KeyStore.getInstance("JKS");
				keyStore.load(new ByteArrayInputStream(bytes.toByteArray()),
						getKeyStorePassword());
				keyStore.setCertificateEntry(this.certAlias, cert);
			} else {
				logger.info("Is certificate part of the keystore? = " + keyStore.isCertificateEntry(certAlias));
				if(keyStore.isCertificateEntry(certAlias)) {
					keyStore.deleteEntry(certAlias);
				}
			}

			randomAccessFile.seek(0);
			bytes.reset();
			keyStore.store(bytes, getKeyStorePassword());

			randomAccessFile.write(bytes.toByteArray());

		}

		public void cleanup() throws IOException {
			super.close(this.randomAccessFile);
		}

		public boolean isReadOnly() {
			return false;
		}

		/**
		 * Opened read-write because doWork both reads the old store and writes the new one through
		 * this one file.
		 */
		public FileChannel getFileChannel() throws Exception {
			randomAccessFile = new RandomAccessFile(file, "rw");
			return this.randomAccessFile.getChannel();
		}
	}

	public static KeyStore getKeyStore() throws RuntimeException {
		try {
			final File file = new File(getKeyStoreFilePath());
			FILE_LOCK.lock();
			logger.info("getKeyStore() invoked. Keystore file last modified = " + file.lastModified() + ", lastLoadTime = " + lastLoadTime);
			// A missing file reports lastModified 0, which never exceeds lastLoadTime, so the
			// cached store, null before any load, is returned unchanged.
			if (file.lastModified() > lastLoadTime) {
				logger.info("Reloading keystore since it has changed since last load");
				final LoadKeyStoreOperation loadStore = new LoadKeyStoreOperation();
				helper.run(loadStore);
				keyStoreLoaded(loadStore.keyStore);
				logger.info("Completed loading keystore");
			}
			return keyStore;
		} finally {
			FILE_LOCK.unlock();
		}

	}

	/**
	 * Stamping the current time after addCert means the file it just wrote is normally not
	 * reloaded by the next getKeyStore call.
	 */
	protected static void keyStoreLoaded(KeyStore ks) {
		keyStore = ks;
		lastLoadTime = System.currentTimeMillis();
	}

	protected static char[] getKeyStorePassword() {
		return System.getProperty("javax.net.ssl.trustStorePassword",
				DEF_KEY_STORE_PASS).toCharArray();
	}

	/**
	 * Returns the in-memory store holding the new entry, which also becomes the cached store.
	 */
	public static KeyStore addCert(String alias, Certificate cert)
			throws RuntimeException {
		try {
			FILE_LOCK.lock();
			final SaveKeyStoreOperation keyStoreOperation = new SaveKeyStoreOperation(
					alias, cert);
			helper.run(keyStoreOperation);
			keyStoreLoaded(keyStoreOperation.keyStore);
			return keyStoreOperation.keyStore;
		} finally {
			FILE_LOCK.unlock();
		}

	}
}
