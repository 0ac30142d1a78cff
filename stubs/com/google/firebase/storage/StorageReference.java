// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage, not served here):
// a path under the local data folder of FirebaseStorage. getBytes reads the file; a missing file
// or one larger than maxDownloadSizeBytes fails the Task. Equal paths are equal references, and
// toString is the gs:// address, so image loaders can key their caches on it.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String childPath = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(storage, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = new File(storage.getRoot(), path);
        // Failures here are plain IO exceptions, where Firebase fails getBytes with a
        // StorageException.
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + this));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("the maximum allowed buffer size was exceeded: " + this));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
