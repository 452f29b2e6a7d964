/*
 * Lists stored messages from a list fixed at construction, each row showing the message's date and
 * text. The only interaction is the delete icon, which passes the row's adapter position to the
 * listener. That listener must be set before the icon is tapped, because reading the unset
 * lateinit field throws. Rows have no tap handler of their own.
 */
package com.tordevel.imtgo.presentation.browser.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.data.local.messages.MessagesModel
import com.tordevel.imtgo.databinding.MessagesCenterMessageItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessagesCenterMessageAdapter(
    private val messagesCenterMessages: List<MessagesModel>
) :
    RecyclerView.Adapter<MessagesCenterMessageAdapter.MessagesCenterMessageViewHolder>() {

    private lateinit var mOnMessageClickListeners: OnMessageClickListeners
    fun setOnItemClickListener(listeners: OnMessageClickListeners) {
        mOnMessageClickListeners = listeners
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesCenterMessageViewHolder {
        val binding =
            MessagesCenterMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessagesCenterMessageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MessagesCenterMessageViewHolder, position: Int) {
        holder.bind(messagesCenterMessages[position])
    }

    override fun getItemCount(): Int = messagesCenterMessages.size


    inner class MessagesCenterMessageViewHolder(private val binding: MessagesCenterMessageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ivDeleteMessage.setOnClickListener {
                mOnMessageClickListeners.onDeleteMessageClick(absoluteAdapterPosition)
            }
        }

        fun bind(messagesModel: MessagesModel) {
            // A new formatter is built on each bind in the device's default locale. messageDate is
            // read as epoch milliseconds and shown as day/month/year with a 24-hour time.
            val sdf = SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault())
            val formattedDate = sdf.format(Date(messagesModel.messageDate))
            binding.tvDateValue.text =  formattedDate
            binding.tvMessageValue.text = messagesModel.message
        }
    }


    /**
     * The position can be NO_POSITION (-1) if the icon is tapped while its row is being removed.
     */
    interface OnMessageClickListeners {
        fun onDeleteMessageClick(position: Int)
    }

}
