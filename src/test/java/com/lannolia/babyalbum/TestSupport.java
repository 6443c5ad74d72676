/*
 * Sets up the device state the activities need: mounted external storage with free space, a saved
 * profile, JPEG files on disk and photo rows in the "album" database. Everything is made through
 * the app's own ProfileStore, AppPaths and PhotoDatabase, so the activities read it just as they
 * would read data the app wrote itself. All members are static.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ProfileStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's part in tests: mounted storage with free space, a saved profile, photo files and
 * their database rows, made through the app's own classes.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Mounts external storage with 400 MB free (4 KB blocks), as a phone with an SD card. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the storage root 100000 blocks in total, free and available alike, so free-space
        // checks on it pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Saves a profile as the start-up screen does; birth is yyyyMMdd, gender "male"/"female". */
    public static Album saveProfile(String nick, String birth, String gender) {
        Album profile = new Album();
        profile.setName(nick);
        profile.setBirthday(birth);
        profile.setGender(gender);
        // Marking the profile initialized is what makes StartUpActivity forward straight to the
        // album instead of showing the form.
        profile.setInitialized(true);
        ProfileStore.saveProfile(context(), profile);
        return profile;
    }

    /** Writes a solid-colour JPEG of the given size, making its folder. */
    public static File writeJpeg(String path, int width, int height, int color) throws IOException {
        File file = new File(path);
        // Creates missing folders under the app paths; mkdirs' result is ignored, and a folder
        // that still cannot be made shows up as an exception from the stream below.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is closed by try-with-resources even if compress throws; decoders read
            // back the exact width and height, which tests check.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Stores a photo as the album keeps it: the file in photosDir, a small copy in photosSmallDir
     * and a database row dated yyyyMMdd.
     */
    public static Photo addPhoto(String fileName, String date, String time) throws IOException {
        // The full photo is 64x48 and the small copy 32x24, both under the same file name in their
        // two folders.
        writeJpeg(AppPaths.photosDir + fileName, 64, 48, Color.BLUE);
        writeJpeg(AppPaths.photosSmallDir + fileName, 32, 24, Color.BLUE);
        Photo photo = new Photo();
        photo.setTitle(fileName);
        photo.setDate(date);
        photo.setTime(time);
        // Opens a new PhotoDatabase on "album" per call; the timeline tests delete that database
        // in setUp so each starts empty.
        new PhotoDatabase(context(), "album").insertPhoto(photo);
        return photo;
    }
}
