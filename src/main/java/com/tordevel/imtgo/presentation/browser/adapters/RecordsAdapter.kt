/*
 * Shows a list of RecordsModel entries as RecyclerView rows, each with a favicon, the record's
 * url, a locale-formatted time, a bar whose drawable marks the record as allowed or denied, and a
 * delete icon. Whether the delete icon shows depends on both the record's allowed flag and the
 * global ApiProvider.apiAllowDeleteRecordsLevel. A tap on the row body or on the delete icon is
 * passed on as the row's absolute adapter position to the OnRecordClickListeners given to
 * setOnItemClickListener. The adapter keeps a reference to the list it was given and only reads
 * from it.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.databinding.RecordItemBinding
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import java.util.Locale

class RecordsAdapter(
    context: Context,
    recordsList: List<RecordsModel>
) :
    RecyclerView.Adapter<RecordsAdapter.RecordsViewHolder>() {
    private val recordsList: List<RecordsModel>
    private val context: Context
    /**
     * lateinit with no default, so setOnItemClickListener must run before the first tap; otherwise
     * the click lambdas throw UninitializedPropertyAccessException.
     */
    private lateinit var mOnRecordClickListeners: OnRecordClickListeners

    init {
        this.recordsList = recordsList
        this.context = context
    }

    interface OnRecordClickListeners {
        fun onRecordItemClick(position: Int)
        fun onDeleteRecordClick(position: Int)
    }

    fun setOnItemClickListener(listeners: OnRecordClickListeners) {
        mOnRecordClickListeners = listeners
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): RecordsViewHolder {
        val recordItemBinding: RecordItemBinding =
            RecordItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return RecordsViewHolder(recordItemBinding)
    }

    override fun onBindViewHolder(
        @NonNull holder: RecordsViewHolder,
        position: Int
    ) {
        val records = recordsList[position]
        holder.bind(records)
    }

    override fun getItemCount(): Int {
        return recordsList.size
    }

    inner class RecordsViewHolder(@NonNull recordItemBinding: RecordItemBinding) :
        RecyclerView.ViewHolder(recordItemBinding.root) {
        private val recordItemBinding: RecordItemBinding

        init {
            this.recordItemBinding = recordItemBinding
            // Listeners are attached once per holder and read absoluteAdapterPosition at click
            // time, so a recycled holder reports the row it currently shows, not the one it was
            // created for.
            this.recordItemBinding.clRecordItemData.setOnClickListener { view: View? ->
                mOnRecordClickListeners.onRecordItemClick(
                    absoluteAdapterPosition
                )
            }
            this.recordItemBinding.ivRecordItemDelete
                .setOnClickListener { view: View? ->
                    mOnRecordClickListeners.onDeleteRecordClick(
                        absoluteAdapterPosition
                    )
                }
        }

        fun bind(recordsItem: RecordsModel) {
            // Every branch sets both the delete icon's visibility and the bar's background,
            // because a recycled holder would otherwise keep the previous record's state.
            if (recordsItem.allowed) {
                // Allowed records can be deleted at level TWO or THREE. For example, at level TWO
                // an allowed row shows the icon and a denied row hides it.
                if (ApiAllowDeleteRecordsLevel.TWO == ApiProvider.apiAllowDeleteRecordsLevel ||
                    ApiAllowDeleteRecordsLevel.THREE == ApiProvider.apiAllowDeleteRecordsLevel
                ) {
                    recordItemBinding.ivRecordItemDelete.visibility = View.VISIBLE
                } else {
                    recordItemBinding.ivRecordItemDelete.visibility = View.GONE
                }
                recordItemBinding.vRecordItemAllowed
                    .background = AppCompatResources.getDrawable(context, R.drawable.allow_bar)
            } else {
                // Denied records are deletable only at the highest level, THREE.
                if (ApiAllowDeleteRecordsLevel.THREE == ApiProvider.apiAllowDeleteRecordsLevel) {
                    recordItemBinding.ivRecordItemDelete.visibility = View.VISIBLE
                } else {
                    recordItemBinding.ivRecordItemDelete.visibility = View.GONE
                }
                recordItemBinding.vRecordItemAllowed.background =
                    AppCompatResources.getDrawable(context, R.drawable.deny_bar)
            }

            val faviconUrl = BrowserUtils.getFaviconUrl(recordsItem.url)

            // With no favicon URL, the gallery icon is set directly. Otherwise Glide shows the
            // same icon while loading and if the load fails, so a row never keeps a recycled
            // favicon.
            if (faviconUrl.isNotEmpty()) {
                Glide.with(context)
                    .load(faviconUrl)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_gallery)
                    .circleCrop()
                    .into(recordItemBinding.ivRecordItemFavicon)
            } else {
                recordItemBinding.ivRecordItemFavicon
                    .setImageResource(android.R.drawable.ic_menu_gallery)
            }

            recordItemBinding.tvRecordItemUrl.text = recordsItem.url

            // getBestDateTimePattern reorders the day, month, year and 24-hour time fields of the
            // skeleton to suit the default locale, so the separators and order can differ from the
            // literal pattern.
            recordItemBinding.tvRecordItemTime.text = DateFormat.format(
                DateFormat.getBestDateTimePattern(
                    Locale.getDefault(),
                    "dd/MM/yyyy HH:mm:ss"
                ),
                recordsItem.date
            )
        }
    }
}
