/*
 * Renders a list of Topic items as feed cards, each showing the author, time, city, emoji-expanded
 * text, a three-column photo grid and support/reply buttons. Binding fills the card through
 * MyHolder.setContent, stores the position in each clickable view's tag and routes every click
 * through this adapter's onClick. onClick turns the view id into one of the three
 * OnTopicActionListener callbacks. Photo taps come back from the nested TopicPhoto2Adapter and
 * open a full-screen Mojito viewer, while a tap on the photo grid itself opens the topic detail.
 * The listener must be set through setOnTopicActionListener, or clicks are ignored.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Photo
import com.talsatix.ttxcclub.model.Topic
import com.talsatix.ttxcclub.util.EmojiUtil
import com.talsatix.ttxcclub.util.EmojiUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.impl.CircleIndexIndicator
import net.mikaelzero.mojito.impl.DefaultPercentProgress
import net.mikaelzero.mojito.interfaces.IProgress
import net.mikaelzero.mojito.loader.InstanceLoader

class Topic2Adapter(context: Context, data: MutableList<Topic>) : RecyclerView.Adapter<Topic2Adapter.MyHolder>(), View.OnClickListener {
    private var mContext = context
    private var mData = data

    /**
     * Avatar options: the default avatar is shown while loading, for an empty URI and on failure.
     * RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
     */
    private var options: DisplayImageOptions = DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.ic_avatar_default)
        .showImageForEmptyUri(R.mipmap.ic_avatar_default)
        .showImageOnFail(R.mipmap.ic_avatar_default)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build()

    private var mListener: OnTopicActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_topic_2, parent, false
            )
        )
    }

    override fun getItemCount() = mData.size

    /**
     * The position is written into each clickable view's tag, so the single onClick can tell which
     * topic was hit without a listener per row.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData[position])
        holder.imgAvatar.tag = position
        holder.imgAvatar.setOnClickListener(this)
        holder.tvUsername.tag = position
        holder.tvUsername.setOnClickListener(this)
        holder.tvTime.tag = position
        holder.tvTime.setOnClickListener(this)
        holder.btnSupport.tag = position
        holder.btnSupport.setOnClickListener(this)
        holder.btnReply.tag = position
        holder.btnReply.setOnClickListener(this)
        holder.llContent.tag = position;
        holder.llContent.setOnClickListener(this)

        // These locals are captured by the touch listener below, so each bind gets its own pair,
        // holding the ACTION_DOWN point until ACTION_UP.
        var mPervious_x = 0f
        var mPervious_y = 0f
        holder.rvPhoto.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mPervious_x = event.x
                    mPervious_y = event.y
                } else if (event.action == MotionEvent.ACTION_UP) {
                    if (v?.id != 0) {
                        //也是一种捕获点击事件的方法，
                        // 最朴素的方法，手指move，手指的位移与手指的原始位置超过指定的距离，则表示手指做了move事件
                        if (Math.abs(mPervious_x - event.x) <= 5 && Math.abs(mPervious_y - event.y) <= 5) {
                            mListener?.onTopicDetail(position)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still gets its
                // normal touch handling and scrolling.
                return false
            }

        })
    }

    override fun onClick(v: View?) {
        // The tag was set in onBindViewHolder to the adapter position of the bound topic.
        val pos = v?.tag as Int
        when (v?.id) {
            // Avatar, name and time all lead to the author. Reply and the content area both open
            // the topic. Any other id does nothing.
            R.id.item_topic_img_avatar, R.id.item_topic_tv_username, R.id.item_topic_tv_time -> {
                mListener?.onUserDetail(pos)
            }
            R.id.item_topic_btn_support -> {
                mListener?.onTopicSupport(pos)
            }
            R.id.item_topic_btn_reply, R.id.item_topic_ll_content -> {
                mListener?.onTopicDetail(pos)
            }
        }
    }

    /**
     * Until this is called, mListener is null and every click and tap is dropped by the safe
     * calls.
     */
    fun setOnTopicActionListener(listener: OnTopicActionListener) {
        mListener = listener
    }

    /**
     * Holds the card's views, looked up once when the holder is created. setContent is called
     * again on every bind, so it must reset every view it touches.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llContent: View = itemView.findViewById(R.id.item_topic_ll_content)
        var imgAvatar: RoundedImageView = itemView.findViewById(R.id.item_topic_img_avatar)
        var tvUsername: TextView = itemView.findViewById(R.id.item_topic_tv_username)
        var tvTime: TextView = itemView.findViewById(R.id.item_topic_tv_time)
        var tvLocation: TextView = itemView.findViewById(R.id.item_topic_tv_location)
        var tvContent: TextView = itemView.findViewById(R.id.item_topic_tv_content)
        var rvPhoto: RecyclerView = itemView.findViewById(R.id.item_topic_rv_photo)
        var btnSupport: TextView = itemView.findViewById(R.id.item_topic_btn_support)
        var btnReply: TextView = itemView.findViewById(R.id.item_topic_btn_reply)

        fun setContent(item: Topic) {
            // With no user, an empty URI is passed so the options show the default avatar, and the
            // name is cleared so a recycled row keeps no stale name.
            item.user?.let {
                ImageLoaderUtil.display(it.avatar, imgAvatar, options)
                tvUsername.text = it.name
            } ?: run {
                ImageLoaderUtil.display("", imgAvatar, options)
                tvUsername.text = ""
            }
            tvTime.text = item.modifiedDescription
            tvLocation.text = item.lbsCity.toString()
            // TextUtils.isEmpty is true for both null and "". In either case the label is hidden
            // with INVISIBLE, which keeps its space in the layout.
            tvLocation.visibility = if (TextUtils.isEmpty(item.lbsCity)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            var content = item.getContent(0)
            // A top-pinned topic gets a marker prefix, which is then overlaid with an image span;
            // other topics get only the emoji expansion.
            if (item.isTopAtTopicPlate) {
                content = "[setTop] $content"
                val spannableString = EmojiUtil.getExpressionString(mContext, EmojiUtils.unicode2Emoji(content))
                val drawable: Drawable = mContext.resources.getDrawable(R.mipmap.img_set_top)
                // The icon is scaled to 88% of its intrinsic size, for example 50×40 becomes 44×35
                // after truncation.
                drawable.setBounds(
                    0,
                    0,
                    (drawable.intrinsicWidth * 0.88).toInt(),
                    (drawable.intrinsicHeight * 0.88).toInt()
                )
                val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                // replace the "[setTop]" prefix (8 chars) with the top icon
                spannableString!!.setSpan(span, 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                tvContent.text = spannableString
            } else {
                tvContent.text = EmojiUtil.getExpressionString(mContext, EmojiUtils.unicode2Emoji(content))
            }
            // A new three-column grid manager and a new photo adapter are made on every bind, so a
            // recycled row always shows this topic's images.
            rvPhoto.layoutManager = GridLayoutManager(mContext, 3)
            val adapter = TopicPhoto2Adapter(mContext, item.images)
            // Photo taps are passed to displayAlbumPhoto with the topic's full photo list and the
            // tapped index.
            adapter.setOnTopicPhotoClickListener(object : TopicPhoto2Adapter.OnTopicPhotoClickListener {
                override fun onTopicPhotoClick(data: MutableList<Photo>, position: Int) {
                    displayAlbumPhoto(data, position)
                }
            })
            rvPhoto.adapter = adapter
            // A count of zero shows a fixed label instead of the count text; the reply button
            // follows the same rule below.
            btnSupport.text = if (item.supportCount > 0) {
                item.supportCountTxt
            } else {
                "点赞"
            }
            // The left drawable reflects whether the logged-in user has already voted. The zeros
            // leave top, right and bottom empty.
            btnSupport.setCompoundDrawablesWithIntrinsicBounds(
                if (item.isVotedByLoginUser) {
                    R.mipmap.ic_topic_voted
                } else {
                    R.mipmap.ic_topic_vote
                }, 0, 0, 0
            )
            btnReply.text = if (item.replyCount > 0) {
                item.replyCountTxt
            } else {
                "留言"
            }
        }

        /**
         * Builds full-size URLs in list order, so the index of a tapped thumbnail is also its
         * index among the viewer's pages.
         */
        private fun displayAlbumPhoto(imgUrls: MutableList<Photo>, position: Int) {
            val list = ArrayList<String>()
            var photo: Photo
            for (i in 0..(imgUrls.size - 1)) {
                photo = imgUrls[i]
                list.add(photo.url)
            }
            // rvPhoto and the tile image id are passed so the viewer can find the thumbnail views.
            // It adds a percent progress view and a circle page indicator.
            Mojito.with(mContext)
                .urls(list)
                .position(position)
                .views(rvPhoto, R.id.item_topic_img_photo)
                .autoLoadTarget(false)
                .setProgressLoader(object : InstanceLoader<IProgress> {
                    override fun providerInstance(): IProgress {
                        return DefaultPercentProgress()
                    }
                })
                .setIndicator(CircleIndexIndicator())
                .start()
        }
    }

    /**
     * Every callback receives the adapter position of the topic involved.
     */
    interface OnTopicActionListener {
        fun onUserDetail(position: Int)
        fun onTopicSupport(position: Int)
        fun onTopicDetail(position: Int)
    }
}
