// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served here):
// the bucket is a local data folder named by the system property crosswords.storage.dir
// (default stubs/storage, relative to the working directory), read at each request so that a run
// may point it at another folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private long maxUploadRetryTimeMillis = 600000;
    private long maxDownloadRetryTimeMillis = 600000;
    private long maxOperationRetryTimeMillis = 120000;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File getRoot() {
        return new File(System.getProperty("crosswords.storage.dir", "stubs/storage"));
    }

    // Retry times are kept only so they can be set and read back; local reads never retry.
    public long getMaxUploadRetryTimeMillis() {
        return maxUploadRetryTimeMillis;
    }

    public void setMaxUploadRetryTimeMillis(long millis) {
        maxUploadRetryTimeMillis = millis;
    }

    public long getMaxDownloadRetryTimeMillis() {
        return maxDownloadRetryTimeMillis;
    }

    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    public long getMaxOperationRetryTimeMillis() {
        return maxOperationRetryTimeMillis;
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
        maxOperationRetryTimeMillis = millis;
    }
}
