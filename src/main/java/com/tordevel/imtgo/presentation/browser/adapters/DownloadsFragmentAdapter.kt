/*
 * Shows a list of downloaded files, one row per DownloadFileInfo, with its local date and time, a
 * file name taken from a Content-Disposition style value, and its size in megabytes. The list is
 * fixed at construction, and the adapter only reads it by position. Taps on a row or on its delete
 * icon send the row's adapter position to the listener given to setOnItemClickListener, which must
 * be set before any row is tapped.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.remote.models.DownloadFileInfo
import com.tordevel.imtgo.databinding.DownloadItemBinding
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.mail.internet.MimeUtility

class DownloadsFragmentAdapter(
    private val downloadsList: List<DownloadFileInfo>,
    private val context: Context
) :
    RecyclerView.Adapter<DownloadsFragmentAdapter.ViewHolder>() {

    // Takes the part after the last "filename=" of a decoded Content-Disposition value
    private fun extractFilename(contentDisposition: String): String {
        // MIME encoded-words are decoded first. For attachment; filename="a.pdf" the split gives
        // two parts, and the last one, "a.pdf", has its quotes stripped to a.pdf. If there is no
        // filename= the whole decoded text comes back without quotes, and a decoding exception
        // yields unknown.
        return try {
            val decoded = MimeUtility.decodeText(contentDisposition)
            val prefix = "filename="
            decoded.split(prefix).lastOrNull()?.replace("\"", "") ?: "unknown"
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown"
        }
    }

    /**
     * This is lateinit, so a tap before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnDownloadItemClickListener: OnDownloadItemClickListener
    fun setOnItemClickListener(listener: OnDownloadItemClickListener) {
        mOnDownloadItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            DownloadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(downloadsList[position])
    }

    override fun getItemCount(): Int = downloadsList.size

    inner class ViewHolder(private val binding: DownloadItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {

            // The position is read at tap time, so it follows moved rows. It is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            binding.ivDeleteFileDownloadItem.setOnClickListener {
                mOnDownloadItemClickListener.onMenuItemClick(absoluteAdapterPosition)
            }

            binding.root.setOnClickListener {
                mOnDownloadItemClickListener.onDownloadItemClick(absoluteAdapterPosition)
            }

        }

        fun bind(downloadModel: DownloadFileInfo) {
            // epoch is read as milliseconds and shown in the device's time zone, day first, with a
            // 24-hour clock.
            val localDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(downloadModel.epoch), ZoneId.systemDefault())
            val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
            val formattedDate: String = localDate.format(formatter)

            binding.tvFileDateDownloadItem.text = formattedDate
            binding.tvFileNameDownloadItem.text = extractFilename(downloadModel.filename)
            // Divides by 1024 × 1024, so a size of 3145728 gives 3.0, which is passed as the
            // format argument of the string resource.
            val fileSize: Double = downloadModel.size / (1024.0 * 1024.0)
            binding.tvFileSizeDownloadItem.text =
                context.getString(R.string.file_size_format_to_mb,fileSize)


        }
    }


    interface OnDownloadItemClickListener {
        fun onDownloadItemClick(position: Int)
        fun onMenuItemClick(position: Int)
    }
}
