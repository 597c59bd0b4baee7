/*
 * Reads image rows from the device's MediaStore and turns each into an Image holding its id,
 * bucket name and content URI. getAllFromMediaStore fills a cached list that getImagesByDirectory
 * later filters, so getAllFromMediaStore must run first or the filter sees an empty list.
 * getDirectoryList runs its own query, groups the rows by bucket and builds labels with counts,
 * headed by one label for all images.
 */
package com.melranor.walkon.v2.page.image.adapter

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils

class ImageRepository(application: Application) {
    private val context: Context = application.applicationContext
    /**
     * From Android Q on, the collection is taken from the "external" volume by name; earlier
     * versions use the fixed external URI. Ids are appended to this same URI, so each built
     * content URI points into the queried collection.
     */
    private val collection: Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.getContentUri("external")
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val projection: Array<String> =
        arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE
        )
    /**
     * Newest photos come first, by date taken.
     */
    private val sortOrder: String = MediaStore.Images.Media.DATE_TAKEN + " DESC"

    val defaultDirectory: String = "모든 사진"
    private val unknownDirectory: String = "알 수 없음"

    /**
     * Cache of the last getAllFromMediaStore result; it stays empty until that method runs.
     */
    private var imageListFromMediaStore: List<Image> = ArrayList()

    fun getAllFromMediaStore(): List<Image> {
        val images = mutableListOf<Image>()
        // A null cursor leaves the result empty; use closes the cursor after the loop.
        context.contentResolver.query(
            collection,
            projection,
            null,
            null,
            sortOrder
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                // Rows without a bucket name are grouped under unknownDirectory.
                val fileUri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    ?: unknownDirectory
                val contentUri: Uri = ContentUris.withAppendedId(
                    collection,
                    id
                )
                images.add(Image(id, fileUri, contentUri))
            }
        }
        imageListFromMediaStore = images

        return images.toList()
    }

    /**
     * Reads the cursor's current row; any failure is reported and logged, and the null return
     * makes the caller skip that row.
     */
    private fun getImage(cursor: Cursor): Image? {
        return try {
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            val bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: unknownDirectory
            val contentUri = ContentUris.withAppendedId(collection, id)
            Image(id, bucketDisplayName, contentUri)
        } catch (e: Exception) {
            val className = ImageRepository::class.java.simpleName
            val errorTag = "@getImageFromCursor"
            WalkOnMaintenanceUtils.sendErrorReport(context, "$className$errorTag", e.message?:"")
            e.printStackTrace()
            null
        }
    }

    fun getDirectoryList(): List<String> {
        val cursor = context.contentResolver.query(
            collection,
            projection,
            null,
            null,
            sortOrder
        )
        val albumList = cursor?.run {
            // The sequence hands out the same cursor at each step and stops when moveToNext fails;
            // because it is lazy, getImage reads each row before the cursor moves on.
            val imagesOfAllDirectory = generateSequence {
                if (moveToNext()) this else null
            }
                .map { getImage(it) }
                .filterNotNull()
                .toList()

            // One list per bucket, in row order. The buckets are then sorted ignoring case, with a
            // case-sensitive fallback, so "Album" and "album" stay separate keys ("Album" first)
            // instead of being merged by a zero result.
            val imagesByDirectory = mutableMapOf<String, MutableList<Image>>()
            imagesOfAllDirectory.forEach {
                imagesByDirectory.getOrPut(it.bucketName, ::mutableListOf).add(it)
            }
            // "Camera" is ordered ahead of the album it is compared with
            val sortedByDirectoryName = imagesByDirectory.toSortedMap { oldD, newD ->
                if (oldD == newD) 0
                else if (oldD == "Camera") -1
                else if (newD == "Camera") 1
                else oldD.compareTo(newD, true).takeIf { it != 0 } ?: oldD.compareTo(newD)
            }
            // The first entry covers every image read: 120 images give "<defaultDirectory> (120) "
            // with a trailing space. Each bucket follows as "name (count)".
            val list = mutableListOf<String>(
                "$defaultDirectory (${imagesOfAllDirectory.size}) "
            )
            list.addAll(
                sortedByDirectoryName.map {
                    "${it.key} (${it.value.size})"
                }
            )
            list
        } ?: emptyList()
        // Closed by hand here, since this query is not wrapped in use.
        cursor?.close()
        return albumList
    }

    /**
     * Matches bucket names exactly against the cached list; a null or unknown name gives an empty
     * list.
     */
    fun getImagesByDirectory(directoryName: String?): List<Image> {
        val images = mutableListOf<Image>()

        imageListFromMediaStore.forEach { if (it.bucketName == directoryName) images.add(it) }

        return images
    }
}
