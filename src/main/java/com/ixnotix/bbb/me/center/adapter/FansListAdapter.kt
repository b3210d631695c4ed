/*
 * A paged list adapter that shows either the users a given user follows or that user's fans,
 * depending on the mode. refreshWith sets the mode and reloads, and request picks the matching
 * service query using the base class's page and size. Results are handed to the base class through
 * onLoadSucc or onLoadError. Each row's follow button is styled from two flags. A click on it is
 * forwarded to the registered listener with the row user's id and the current follow state.
 */
package com.ixnotix.bbb.me.center.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.me.center.bean.UserFollowInfo
import com.telradex.baselib.data.BaseResultList
import com.ixnotix.bbb.me.center.net.ICenterService
import retrofit2.Call
import unnamed.showMsg
import unnamed.toBoolean

class FansListAdapter(
        var userId :Long,
        var context: Context?
) : BasePagerAdapter<UserFollowInfo, FansListAdapter.ItemViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called. Until then, follow clicks do nothing.
     */
    private var onItemClickListener : OnItemClickListener ?= null

    private var from=0 ; //0 关注， 1 粉丝

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.m_item_fans_list,parent,false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item=list[position]
        // Both flags together pick one of three button styles in setFollow.
        setFollow(holder, item.isfollow.toBoolean(),item.isfollowed.toBoolean())
        holder.iv_header.glide(item.userfans.imageurl)
        holder.iv_header.showV(item.uservip.isShowV())
        holder.iv_header.userId = item.userfans.userid
        holder.tv_name.text=item.userfans.username
        holder.tv_desc.text=item.uservip.descr
        holder.tv_fans.text="粉丝: "+item.userfans.fannum


        // The row position goes into the view's tag so the shared click handler can find which row
        // was tapped.
        holder.tv_follow.tag=position
        holder.tv_follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A missing tag falls back to row 0. The id comes from the tagged row, while the
                // follow state comes from the item captured at bind time.
                val i=view.tag as Int? ?:0
                val info= list[i]
                if (onItemClickListener != null) {
                    onItemClickListener!!.onFollowClick(info.userfans.userid, item.isfollow.toBoolean())
                }
            }
        })
    }


    /**
     * follow and followed gives "mutual". follow alone gives "followed". Every other combination
     * falls to the last branch. For example, follow=false and followed=true shows the plain follow
     * style with hint-colored text. context must be non-null here, or the color lookups throw.
     */
    private fun setFollow(holder: ItemViewHolder, follow:Boolean, followed:Boolean){

        if (follow&&followed){
            holder.tv_follow.text="相互关注"
            holder.tv_follow.setBackgroundResource(R.drawable.bg_blue_2)
            holder.tv_follow.setTextColor(context!!.resources.getColor(R.color.white))
        }else if (follow&&!followed){
            holder.tv_follow.text=context?.getText(R.string.m_followed)
            holder.tv_follow.setBackgroundResource(R.drawable.bg_blue_2)
            holder.tv_follow.setTextColor(context!!.resources.getColor(R.color.white))
        }else{
            holder.tv_follow.text=context?.getText(R.string.m_follow)
            holder.tv_follow.setBackgroundResource(R.drawable.bg_white_black_2)
            holder.tv_follow.setTextColor(context!!.resources.getColor(R.color.text_hint))
        }
    }

    /**
     * The mode is stored before refresh so that the following request sees it.
     */
    fun refreshWith(index :Int){
        from=index
        refresh()
    }

    override fun request() {
        var call: Call<BaseResultList<UserFollowInfo>> ?=null
        // Mode 0 queries "follow" and mode 1 queries "fans". Any other value leaves call null, so
        // enqueue is skipped and neither load callback fires.
        if (from==0){
            call=ICenterService.get().getUserFollowList(userId, UserUtil.instance.idIfLogin, "follow",page,size)
        }else if (from==1){
            call=ICenterService.get().getUserFollowList(userId, UserUtil.instance.idIfLogin, "fans",page,size)
        }
        call?.enqueue(object : ListCallback<UserFollowInfo>() {
            override fun succ(response: List<UserFollowInfo>?) {
                onLoadSucc(response)
            }

            // The failure goes to the base class's error handling first, and then the server
            // message is shown to the user.
            override fun fail(msg: String) {
                onLoadError()
                context.showMsg(msg)
            }
        })
    }

    /**
     * An index at or past the end gives 0, and so does a row whose user id is null.
     */
    override fun getID(index: Int): Long {
        if (index<list.size){
            return list[index].userfans.userid ?: 0
        }
        return 0
    }


    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var iv_header: HeaderView =itemView.findViewById(R.id.iv_header)
        var tv_name: TextView =itemView.findViewById(R.id.tv_name)
        var tv_desc: TextView =itemView.findViewById(R.id.tv_desc)
        var tv_fans: TextView =itemView.findViewById(R.id.tv_fans)
        var tv_follow: TextView =itemView.findViewById(R.id.tv_follow)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * hasFollow is the row's isfollow flag, so the listener can decide whether to follow or
     * unfollow.
     */
    interface OnItemClickListener {
        fun onFollowClick(id: Long?, hasFollow: Boolean)
    }
}
