/*
 * Writes media into shared storage through MediaStore and copies content into app storage.
 * saveImageToGallery stores a bitmap as a JPEG under DCIM, using RELATIVE_PATH on Android 10 and
 * later or an absolute DATA path before it. copyUriToTempFile copies a content Uri into the app's
 * external files. downloadFile starts a DownloadTask on a new thread. The task streams an HTTP GET
 * into a new Downloads entry, posts progress to UpdateManager and hands the resulting Uri to a
 * FileDownloadListener on the UI thread.
 */
package com.obbelor.driver.util2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.obbelor.driver.update.UpdateManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object MediaFileHelper {
    /**
     * The display name is the current time in milliseconds plus ".jpg", and the bitmap is written
     * at JPEG quality 100. The toast appears only when insert returns a Uri and the output stream
     * opens.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveImageToGallery(context: Context?, bitmap: Bitmap?) {
        //设置保存参数到ContentValues中
        val contentValues = ContentValues()
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // 设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // 兼容Android Q和以下版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android Q中不再使用DATA字段，而用RELATIVE_PATH代替
            // 设置文件存储相对路径
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        } else {
            // Before Android 10 the full target path goes into DATA, built as the external storage
            // root, then DCIM, then fileName.
            val external = Environment.getExternalStorageDirectory()
            contentValues.put(
                MediaStore.Images.Media.DATA,
                external.path + File.separator + Environment.DIRECTORY_DCIM + File.separator + fileName
            )
        }
        val mediaFileUri = context?.contentResolver?.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        val compressFormat = Bitmap.CompressFormat.JPEG
        if (mediaFileUri != null) {
            context?.contentResolver?.openOutputStream(mediaFileUri)?.apply {
                bitmap?.compress(compressFormat, 100, this)
                // The stream is closed before the toast, so the image is fully written when the
                // user sees it.
                close()
                showToast("已保存到相册")
            }
        }
    }

    /**
     * Returns the absolute path of the copy inside "temp_danjuan" under the app's external files
     * directory, or null when the input stream or that directory is unavailable. An existing file
     * of the same name is overwritten because FileOutputStream truncates by default.
     */
    fun copyUriToTempFile(context: Context?, uri: Uri?, fileName: String?): String? {
        val inputStream = context?.contentResolver?.openInputStream(uri!!)
        val outputDir = context?.getExternalFilesDir("temp_danjuan")
        if (inputStream == null || outputDir == null) return null
        val file = File("$outputDir/$fileName")
        val out = FileOutputStream(file)
        val bis = BufferedInputStream(inputStream)
        val bos = BufferedOutputStream(out)
        val buffer = ByteArray(1024)
        var len = bis.read(buffer)
        // The copy stops as soon as read returns 0 or less, and each 1 KB chunk is flushed as it
        // is written.
        while (len > 0) {
            bos.write(buffer, 0, len)
            bos.flush()
            len = bis.read(buffer)
        }
        bos.close()
        out.close()
        return file.absolutePath
    }


    /**
     * 文件下载到/storage/emulated/0/Download目录下（Android 10 or higher）
     */
    fun downloadFile(
        context: Context?, fileUrl: String, fileName: String, fileSize: Int?,
        loadFinishedListnerner: FileDownloadListener
    ) {
        // Below Android 10 only a toast is shown and no thread starts, so the listener is never
        // called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Toast.makeText(context, "You must use device running Android 10 or higher", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // DownloadTask is itself a () -> Unit, which lets it serve directly as the thread's block;
        // the thread starts at once.
        thread(block = DownloadTask(fileUrl, fileName, context, fileSize, loadFinishedListnerner))
    }

    /**
     * Carries everything one download needs onto its worker thread. All UI work is posted back
     * through context via runOnUiThread, so context has to be an Activity for progress and
     * completion to reach the screen.
     */
    private class DownloadTask(
        private val fileUrl: String,
        private val fileName: String,
        private val context: Context?,
        private val fileSize: Int?,
        private val listener: FileDownloadListener
    ) : () -> Unit {
        override fun invoke() {
            downloadToDownloads()
        }

        fun downloadToDownloads() {
            try {
                val downloadUrl = URL(fileUrl)
                val conn = downloadUrl.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                // Connect and read each time out after 8 seconds; a timeout lands in the catch, which
                // hands the listener a null Uri.
                conn.connectTimeout = 8000
                conn.readTimeout = 8000

                val inputStream = conn.inputStream
                val bis = BufferedInputStream(inputStream)

                //保存参数到ContentValues中
                val contentValues = ContentValues()
                // 设置文件名
                contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                // RELATIVE_PATH places the new entry in the shared Downloads directory.
                contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                val downloadFileUri: Uri? = context?.contentResolver?.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                if (downloadFileUri != null) {
                    val openOutputStream: OutputStream? = context?.contentResolver?.openOutputStream(downloadFileUri)
                    if (openOutputStream != null) {
                        val bufferedOutputStream = BufferedOutputStream(openOutputStream)
                        val buffer = ByteArray(1024)
                        var bytesRead = bis.read(buffer)
                        var progress = 0
                        var downloadingProgress = 0
                        // progress counts bytes written so far, and downloadingProgress counts how
                        // many 5% steps have been reported.
                        while (bytesRead >= 0) {
                            progress += bytesRead
                            bufferedOutputStream.write(buffer, 0, bytesRead)
                            bufferedOutputStream.flush()
                            bytesRead = bis.read(buffer)
                            // 每增加5%刷新一次进度
                            if (100L * progress / fileSize!! >= downloadingProgress * 5) {
                                downloadingProgress++
                                (context as Activity).runOnUiThread {
                                    // Passes a byte count, not a percent. The lambda reads the
                                    // captured variable when it runs on the UI thread, so it may
                                    // show a later count than the one that triggered the post.
                                    UpdateManager.getInstance().updateProgress(progress)
                                }
                            }
                        }
                        bufferedOutputStream.close()
                        (context as Activity).runOnUiThread {
                            // The listener gets the Uri only after the output stream is closed, so
                            // the entry is complete when it is used.
                            listener.onDownloaded(downloadFileUri)
                        }
                    }
                }
                // Also reached when insert or openOutputStream returns null; in that case the
                // input is closed and the listener is not called.
                bis.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed download reaches the listener as a null Uri.
                (context as? Activity)?.runOnUiThread { listener.onDownloaded(null) }
            }
        }
    }

    /**
     * Receives the MediaStore Uri of the new Downloads entry, or null when the download failed.
     */
    interface FileDownloadListener {
        fun onDownloaded(uri: Uri?)
    }
}
